/*
 * Turns a ReverseGeocodeOptions object into a fresh FindProps set for the GeoStan engine. It
 * resets the properties, then copies the offset, datum, casing flag, squeeze, search distance and
 * the find flags into numeric property ids.
 */
package com.g1.component.geostan.reversegeocode;

import com.centrus.geostan.FindProps;
import com.centrus.geostan.GeoStanException;
import com.g1.component.geostan.Casing;
import com.g1.component.geostan.geocode.Datum;

public class ReverseGeocodeOptionsHelper {
    public static FindProps getFindProps(ReverseGeocodeOptions options) throws GeoStanException {
        FindProps findProps = new FindProps();
        findProps.reset();

        // The offset needs to be an integer value at this point. 
        int offsetFloor = (int) (options.getOffset() + 0.5);
        findProps.set(1016, offsetFloor);
        // The datum is always NAD83, and the casing flag is true only when the output casing is
        // Mixed.
        findProps.set(1024, Datum.NAD83.name());
        findProps.set(1038, options.getOutputCasing().equals(Casing.Mixed));

        findProps.set(1017, options.getSqueeze());
        findProps.set(1015, options.getSearchDist());
        findProps.set(1049, options.isFindApproximatePbKey());

        findProps.set(1011, options.isFindNearestAddress());
        findProps.set(1012, options.isFindNearestIntersection());
        findProps.set(1013, options.isFindNearestUnranged());
        findProps.set(1048, options.isFindClosestPoint());

        return findProps;
    }
}
