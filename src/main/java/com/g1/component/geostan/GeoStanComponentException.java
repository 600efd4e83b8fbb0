package com.g1.component.geostan;

/**
 * Base exception for all the GeoStan specific exceptions.
 *
 */
public class GeoStanComponentException extends Exception {

    /**
     * Construct a Geo exception with a Message
     *
     * @param message
     */
    public GeoStanComponentException(String message) {
        super(message);
    }

    /**
     * Construct a Geo exception with a Message and an Exception
     *
     * @param message
     * @param cause
     */
    public GeoStanComponentException(String message, Throwable cause) {
        // Keeping the cause lets the stack trace show the underlying failure.
        super(message, cause);
    }

    /**
     * Construct a Geo exception with a an Exception
     *
     * @param cause
     */
    public GeoStanComponentException(Throwable cause) {
        super(cause);
    }
}
