/*
 * Declares an empty package-private class with no fields, methods or behavior.
 */
package com.fennolor.xfial;

class ReservedPlaceholder {
}
