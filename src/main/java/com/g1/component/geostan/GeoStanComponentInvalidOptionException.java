/*
 * Builds a GeoStanComponentException message that names the option and its rejected value, plus
 * the allowed minimum and maximum when the int form is used.
 */
package com.g1.component.geostan;

public class GeoStanComponentInvalidOptionException extends GeoStanComponentException {

    public GeoStanComponentInvalidOptionException (String optionName, String value) {
        super("Input option '" + optionName + "' has invalid value: " + value);
    }

    public GeoStanComponentInvalidOptionException (String optionName, int value, int minValue, int maxValue) {
        super("Input option '" + optionName + "' has invalid value: " + value +
            " (not in range: " + minValue + " - " + maxValue + ")");
    }
}
