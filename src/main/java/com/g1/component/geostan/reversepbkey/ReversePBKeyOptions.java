/*
 * Holds the reverse key lookup options. It adds no fields of its own and builds either empty or
 * from a context map through AbstractGeoStanOptions, which also handles its external
 * serialization.
 */
package com.g1.component.geostan.reversepbkey;

import com.g1.component.geostan.AbstractGeoStanOptions;
import com.g1.component.geostan.GeoStanComponentException;

import java.io.Externalizable;
import java.util.Map;

public class ReversePBKeyOptions extends AbstractGeoStanOptions implements Externalizable {

	public ReversePBKeyOptions() {
		super();
	}

	public ReversePBKeyOptions(Map<String, String> context) throws GeoStanComponentException {
		super(context);
	}

}
