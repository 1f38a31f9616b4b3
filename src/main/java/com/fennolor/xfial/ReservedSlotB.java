/*
 * Declares an empty package-private class with no members.
 */
package com.fennolor.xfial;

class ReservedSlotB {}
