package com.fennolor.xfial;

/**
 * Declares no methods. Implementing it only tags a type.
 */
public interface StateMarker { // Marker interface
}
