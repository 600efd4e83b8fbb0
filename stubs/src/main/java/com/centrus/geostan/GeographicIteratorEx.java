/*
 * Stand-in for the GeoStan engine's GeographicIteratorEx (com.centrus.geostan): not the real engine.
 */
package com.centrus.geostan;

import java.util.Iterator;
import java.util.List;

/**
 * Iterates the geographic-level results, city first, then county, then state.
 */
public class GeographicIteratorEx {

    private final Iterator<GeographicQueryEx> results;

    GeographicIteratorEx(List<GeographicQueryEx> results) {
        this.results = results.iterator();
    }

    public boolean hasNext() {
        return results.hasNext();
    }

    public Object next() {
        return results.next();
    }
}
