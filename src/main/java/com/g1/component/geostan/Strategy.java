package com.g1.component.geostan;

import com.centrus.geostan.GeoStan;
import com.centrus.geostan.GeoStanException;

/**
 * Implementations choose which result a field is read from; MultipleDataGetStrategy reads one
 * candidate by index, and its two-argument getData is the same as passing true for formatFields.
 */
public interface Strategy {
	
	/**
	 * Gets the value for the specified field.
	 * 
	 * @param geoStan
	 * @param code
	 *            Field
	 * @return the field value
	 * @throws GeoStanException
	 */
	public String getData(GeoStan geoStan, int code)
			throws GeoStanException;

	/**
	 * Gets the value for the specified field. 
	 * 
	 * @param geoStan
	 * @param code Field
	 * @param formatFields if false then the input data is returned 
	 * @return the field value
	 * @throws GeoStanException
	 */
	public String getData(GeoStan geoStan, int code, boolean formatFields)
			throws GeoStanException;

	/**
	 * Tells whether the specified field was filled in by the match.
	 * 
	 * @param geostan
	 * @param field
	 * @return true if the field was filled
	 */
	public boolean wasFieldFilled(GeoStan geostan, int field);

}
