/*
 * Builds the GeoStan FindProps for a reverse APN lookup. It resets the new property set, then sets
 * three properties. The last one is true only when the options ask for Mixed output casing.
 */
package com.g1.component.geostan.reverseapnlookup;

import com.centrus.geostan.FindProps;
import com.centrus.geostan.GeoStanException;
import com.g1.component.geostan.Casing;
import com.g1.component.geostan.geocode.Datum;

public class ReverseAPNOptionsHelper {
   public static FindProps getFindProps(ReverseAPNOptions options) throws GeoStanException {
      FindProps findProps = new FindProps();

      findProps.reset();
      findProps.set(1007, true);
      findProps.set(1024, Datum.NAD83.name());       // Lat/Lng Datum
      findProps.set(1038, options.getOutputCasing().equals(Casing.Mixed));
      return findProps;
   }
}
