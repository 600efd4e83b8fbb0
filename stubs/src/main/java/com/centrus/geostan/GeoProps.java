/*
 * Stand-in for the GeoStan engine's property sets (com.centrus.geostan): not the real engine.
 */
package com.centrus.geostan;

import java.util.Map;
import java.util.TreeMap;

/**
 * Engine properties, each value kept under its numeric code.
 */
public class GeoProps {

    private final Map<Integer, Object> values = new TreeMap<Integer, Object>();

    public void set(int code, Object value) {
        values.put(code, value);
    }

    public Object get(int code) {
        return values.get(code);
    }

    public boolean contains(int code) {
        return values.containsKey(code);
    }

    public boolean getBool(int code) {
        return Boolean.TRUE.equals(values.get(code));
    }

    public void reset() {
        values.clear();
    }

    /**
     * Prints the properties as code=value pairs.
     */
    public void write(Object target, StringBuffer buffer) {
        for (Map.Entry<Integer, Object> entry : values.entrySet()) {
            buffer.append(' ').append(entry.getKey()).append('=').append(entry.getValue());
        }
    }
}
