/*
 * Builds the engine find properties for a reverse key lookup. After a reset, it turns on
 * properties 1000 and 1014. Property 1038 is turned on only when the options ask for Mixed output
 * casing; any other casing leaves it false.
 */
package com.g1.component.geostan.reversepbkey;

import com.centrus.geostan.FindProps;
import com.centrus.geostan.GeoStanException;
import com.g1.component.geostan.Casing;

public class ReversePBKeyOptionsHelper {

	public static FindProps getFindProps(ReversePBKeyOptions options) throws GeoStanException {
		FindProps findProps = new FindProps();
		findProps.reset();

		findProps.set(1000, true);

		findProps.set(1014, true);

		// Get Mixed Case out
		findProps.set(1038, options.getOutputCasing().equals(Casing.Mixed));

		return findProps;
	}

}
