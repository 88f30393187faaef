/*
 * Declares an empty package-private class that holds no state and defines no behavior.
 */
package com.bea.workshop.netui.core.expression;

class ELHelper$1 {
}
