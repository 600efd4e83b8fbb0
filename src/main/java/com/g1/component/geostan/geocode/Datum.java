package com.g1.component.geostan.geocode;

/**
 * Available datums for coordinate values.
 *
 */
public enum Datum {

    /**
     * North American Datum 1927
     */
    NAD27((short)0),

    /**
     * North American Datum 1983
     */
    NAD83((short)1);

    private short value;

    Datum(final short value) {
        this.value = value;
    }

    /**
     * The options helper sends the constant's name, not this value, so renaming a constant changes
     * the datum sent.
     */
    public short getValue() {
        return value;
    }

    /**
     * Default Datum option: NAD83.
     * 
     * @return Default Datum
     */
    public static Datum getDefault() {
        return Datum.NAD83;
    }
}
