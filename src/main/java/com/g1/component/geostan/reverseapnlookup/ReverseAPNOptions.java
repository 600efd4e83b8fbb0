/*
 * Options for the reverse APN stage. All reading of the context map is left to
 * AbstractGeoStanOptions, and the no-argument constructor is the one Externalizable needs.
 */
package com.g1.component.geostan.reverseapnlookup;

import com.g1.component.geostan.AbstractGeoStanOptions;
import com.g1.component.geostan.GeoStanComponentException;

import java.io.Externalizable;
import java.util.Map;

public class ReverseAPNOptions extends AbstractGeoStanOptions implements Externalizable {
   public ReverseAPNOptions() {
   }

   public ReverseAPNOptions(Map<String, String> context) throws GeoStanComponentException {
      super(context);
   }
}
