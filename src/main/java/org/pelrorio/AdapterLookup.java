/*
 * Declares one lookup operation that returns a TypeAdapter for a given class.
 */
package org.pelrorio;

public interface AdapterLookup {
    TypeAdapter findAdapter(Class<?> classToLookup);
}
