/*
 * Walks a freshly built structure tree against the live model, one level at a time. It reuses
 * matched objects, creates new ones and collects the rest for removal. update starts from the
 * model's top-level objects with the root sets, the recursion covers each lower level, and
 * removeLeftovers runs once at the very end. _kept and _leftovers are shared by the whole walk, so
 * an object kept anywhere in the tree is never removed, even if another level listed it as a
 * leftover.
 */
package com.bea.workshop.common.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Applies the result of a build to a model, one level of objects at a time. For each update set of
 * a parent, every structure is matched with the first existing object that
 * {@link AbstractModelObject#isMatch matches} it, which is then updated; a structure no object
 * matches gets a new object from the set's factory (Added). Only when all the sets of a parent are
 * done does the updater go down into the children of each object, so that the objects a child
 * refers to (e.g. the destination of a forward) exist by then.
 * <p>
 * The old objects no structure matched, with their children, are removed at the end (Removed),
 * unless they {@link AbstractModelObject#vetoRemoval veto} it; since a veto may depend on other
 * objects (links that still point to it), the remaining ones are asked again until nothing more
 * can be removed.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class BaseModelUpdater {

    private final AbstractComponentModel<?> _model;
    // An identity set: objects count as kept by reference, whatever their equals method says.
    private final Set<AbstractModelObject> _kept = Collections.newSetFromMap(new IdentityHashMap<AbstractModelObject, Boolean>());
    // Keeps insertion order and collapses duplicates. Since addLeftover adds children before their
    // parent, removal runs children first.
    private final Set<AbstractModelObject> _leftovers = new LinkedHashSet<AbstractModelObject>();

    BaseModelUpdater(AbstractComponentModel<?> model) {
        _model = model;
    }

    /**
     * Copies a list of model interfaces into a list of their implementation class, e.g. to give
     * the existing objects of a kind to a {@link ChildUpdateSet}.
     */
    public static <T> List<T> castToModelObjectList(List<?> list, Class<T> clazz) {
        // clazz.cast throws ClassCastException as soon as an element is not of the class, so a
        // mixed list fails rather than being filtered.
        List<T> result = new ArrayList<T>(list.size());
        for (Object obj : list) {
            result.add(clazz.cast(obj));
        }
        return result;
    }

    void update(List<ChildUpdateSet> rootUpdateSets) {
        updateChildren((List) _model.getTopLevelObjects(), rootUpdateSets);
        removeLeftovers();
    }

    private void updateChildren(List<IModelObject> oldChildren, List<ChildUpdateSet> updateSets) {
        List<AbstractModelObject> objects = new ArrayList<AbstractModelObject>();
        List<Object> structs = new ArrayList<Object>();

        for (ChildUpdateSet updateSet : updateSets) {
            // A copy, so each existing object is matched at most once. With existing [a, b] and
            // structures [s1, s2, s3], if a and b both match s1, then s1 takes a, s2 can only take
            // b, and s3 gets a new object from the factory.
            List<AbstractModelObject> unmatched = new ArrayList<AbstractModelObject>(updateSet.getExisting());
            for (Object struct : updateSet.getStructures()) {
                AbstractModelObject obj = findMatch(unmatched, struct);
                if (obj != null) {
                    unmatched.remove(obj);
                    obj.update(struct);
                } else {
                    obj = (AbstractModelObject) updateSet.getFactory().create(_model, struct);
                    _model.addModelObject(obj);
                }
                _kept.add(obj);
                objects.add(obj);
                structs.add(struct);
            }
            for (AbstractModelObject obj : unmatched) {
                addLeftover(obj);
            }
        }
        // Old children that no set kept also become leftovers, e.g. those of a kind for which no
        // set was given this time.
        for (IModelObject child : oldChildren) {
            if (!_kept.contains(child)) {
                addLeftover((AbstractModelObject) child);
            }
        }

        // objects and structs are parallel lists, so entry i of each is an object and the
        // structure it was just updated or made from.
        for (int i = 0; i < objects.size(); i++) {
            AbstractModelObject obj = objects.get(i);
            updateChildren(obj.getChildren(), obj.getChildUpdateSets(structs.get(i)));
        }
    }

    private AbstractModelObject findMatch(List<AbstractModelObject> candidates, Object struct) {
        for (AbstractModelObject obj : candidates) {
            if (obj.isMatch(struct)) {
                return obj;
            }
        }
        return null;
    }

    /**
     * An object no structure stands for any more, and its children (which got no structures
     * either), children first.
     */
    private void addLeftover(AbstractModelObject obj) {
        for (IModelObject child : (List<IModelObject>) obj.getChildren()) {
            addLeftover((AbstractModelObject) child);
        }
        _leftovers.add(obj);
    }

    private void removeLeftovers() {
        boolean removed = true;
        while (removed) {
            removed = false;
            for (Iterator<AbstractModelObject> it = _leftovers.iterator(); it.hasNext();) {
                AbstractModelObject obj = it.next();
                // Drops entries that are no longer in the model, or that some other level kept.
                if (!obj.isLive() || _kept.contains(obj)) {
                    it.remove();
                } else if (!obj.vetoRemoval()) {
                    _model.removeModelObject(obj);
                    it.remove();
                    removed = true;
                }
            }
        }
    }
}
