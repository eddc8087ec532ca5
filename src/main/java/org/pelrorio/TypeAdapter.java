package org.pelrorio;

/**
 * Marker for an adapter that handles values of some class.
 */
public interface TypeAdapter {
}
