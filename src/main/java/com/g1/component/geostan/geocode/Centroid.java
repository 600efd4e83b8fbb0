package com.g1.component.geostan.geocode;

/**
 * Centroid options.
 *
 */
public enum Centroid {

    /**
     * Do not use centroids other than exact address matches.
     */
    NoCentroids,

    /**
     * If there is no exact address match use AddressPoint,
     * If there is no AddressPoint use ZipPlus4 Centroid,
     * If there is no ZipPlus4 Centroid use ZipCode Centroid,
     * If there is no ZipCode Centroid use City Centroid,
     * If there is no City Centroid - No Match
     */
    AddressUnavailable,

    /**
     * Always use AddressPoint,
     * If there is no AddressPoint using AddressRanges, use ZipPlus4 Centroid,
     * if there is no ZipPlus4 Centroid, use ZipCode Centroid,
     * If there is no ZipCode Centroid, use City Centroid,
     * if there is no City Centroid - No Match
     */
    AllCentroids,

    /**
     * Do not use centroids, ever.
     */
    None;

    /**
     * Default Centroid option: AddressUnavailable.
     * 
     * @return Default Centroid
     */
    public static Centroid getDefault() {
        // Under this default the options helper turns on ZIP centroids and keeps ZIP address
        // geocodes, and unlike AllCentroids it also allows street centroid fallback when
        // requested.
        return Centroid.AddressUnavailable;
    }
}
