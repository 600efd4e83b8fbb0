/*
 * Stand-in for the GeoStan engine's CASS false-positive records (com.centrus.geostan): not the real engine.
 */
package com.centrus.geostan;

/**
 * Seed (false positive) address records.
 */
public class CASS {

    /**
     * The data set a seed address was found in.
     */
    public static class FalsePositiveHeader {
        public String dataSetName;
        public String dataSetDate;
    }

    /**
     * The seed address itself.
     */
    public static class FalsePositiveDetail {
        public String addressLine;
        public String city;
        public String state;
        public String postalCode;
        public String postalCodeAddOn;
    }
}
