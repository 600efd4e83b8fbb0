/*
 * Reads GeoStan field values for one of several results, chosen by an index fixed at construction.
 * Formatted reads take the indexed result, unformatted reads take the input data, and each call is
 * timed by a performance monitor.
 */
package com.g1.component.geostan;

import com.centrus.geostan.GeoStan;
import com.centrus.geostan.GeoStanException;
import com.g1.dcg.server.perfmon.Monitor;
import com.g1.dcg.server.perfmon.MonitorFactory;

public class MultipleDataGetStrategy implements Strategy {
	
	/**
	 * Passed as the result index to getMultipleData on every formatted read.
	 */
	private short currentIndex = 0;
	
	public MultipleDataGetStrategy(short index) {
		currentIndex = index;
	}	
		
	/* (non-Javadoc)
	 * @see com.g1.component.geostan.Strategy#getData(com.centrus.geostan.GeoStan, int)
	 */
	public String getData(GeoStan geoStan, int code) throws GeoStanException {
		return getData(geoStan, code, true);
	}
	
	/* (non-Javadoc)
	 * @see com.g1.component.geostan.Strategy#getData(com.centrus.geostan.GeoStan, int, boolean)
	 */
	public String getData(GeoStan geostan, int code, boolean formatFields) throws GeoStanException {
		// Formatted reads return the indexed result's value. Otherwise the field's input data is
		// returned, and the index plays no part. Either way the value is trimmed and null stays
		// null.
		if (formatFields) {
		    Monitor getDataMonitor = MonitorFactory.start("geostan.remote.GeoStanOutput.getData");
	        String value = geostan.getMultipleData(code, currentIndex);	        
	        getDataMonitor.stop();
			return (value != null) ? value.trim() : null; 
		}
		Monitor getDataMonitor = MonitorFactory.start("geostan.remote.GeoStanOutput.getInputData");
		String value = geostan.getInputData(code);
        getDataMonitor.stop();
		return (value != null) ? value.trim() : null;
	}
	
	/* (non-Javadoc)
	 * @see com.g1.component.geostan.Strategy#wasFieldFilled(com.centrus.geostan.GeoStan, int)
	 */
	public boolean wasFieldFilled(GeoStan geostan, int field) {
		// Returns true only when the field's input is null or blank and the indexed result has a
		// non-blank value for it. Input that is present, or any exception, gives false.
		try {
			String input = geostan.getInputData(field);
			if (input == null || input.trim().length() == 0) {
				String output = geostan.getMultipleData(field, currentIndex);
				return (output != null && output.trim().length() > 0);
			}
		} catch (Exception ex) {
			return false;
		}
		return false;
	}

}
