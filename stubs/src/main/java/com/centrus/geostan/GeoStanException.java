/*
 * Stand-in for the GeoStan engine's exception (com.centrus.geostan): not the real engine.
 */
package com.centrus.geostan;

/**
 * Thrown by the engine stand-in when a call fails.
 */
public class GeoStanException extends Exception {

    public GeoStanException(String message) {
        super(message);
    }
}
