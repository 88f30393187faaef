/*
 * A TreeMap keyed through OrderComparator, which ranks each name by its position in the order
 * array. Ties in rank, which among distinct names only unlisted ones can have, are broken
 * alphabetically.
 */
package com.bea.workshop.common.ast;

import java.util.Comparator;
import java.util.TreeMap;

/**
 * Map of annotation attribute names to values whose iteration follows a given attribute order, so
 * a new annotation gets its attributes written in that order. Names missing from the order come
 * after the listed ones, alphabetically.
 */
public class OrderedAttributeMap extends TreeMap<String, String> {

    private static final long serialVersionUID = 1L;

    public OrderedAttributeMap(String[] order) {
        super(new OrderComparator(order));
    }

    private static class OrderComparator implements Comparator<String> {
        private final String[] _order;

        OrderComparator(String[] order) {
            _order = order;
        }

        public int compare(String a, String b) {
            int diff = indexOf(a) - indexOf(b);
            return diff != 0 ? diff : a.compareTo(b);
        }

        private int indexOf(String name) {
            for (int i = 0; i < _order.length; i++) {
                if (_order[i].equals(name)) {
                    return i;
                }
            }
            // Every unlisted name gets the rank order.length, after all listed names; with order
            // {"name", "path"}, "path" ranks 1, while "a" and "z" both rank 2 and "a" comes first.
            return _order.length;
        }
    }
}
