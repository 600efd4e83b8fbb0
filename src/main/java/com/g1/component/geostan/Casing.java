package com.g1.component.geostan;

/**
 * Represents the casing to use for the output of the geocoded data
 */
public enum Casing {
	Mixed,
	Upper;
	
	/**
	 * Returns the casing given a string representation. Must be one of the
	 * enumerated string values or shorten versions of the enumerated values.
	 * I.e. Mixed or M for Mixed and Upper or U for upper casing.
	 * 
	 * @param value the casing name or its one-letter abbreviation
	 * @return casing corresponding to the value
	 * @throws IllegalArgumentException if the value is not one of the enumerated names
	 */
	public static Casing getCasing(String value) {
		// The assertion runs only when assertions are enabled. Otherwise a null value fails with
		// NullPointerException at equals.
		assert value != null : "value cannot be null for casing";
		
		// Matching is case-sensitive, so "m" or "upper" are rejected.
		if (value.equals("M") || value.equals("Mixed")) {
			return Mixed;
		} else if (value.equals("U") || value.equals("Upper")) {
			return Upper;
		}
		throw new IllegalArgumentException("Invalid value for casing enumeration: " + value);
	}
	
	/**
	 * Returns the default Casing
	 * 
	 * @return the default casing Mixed
	 */
	public static Casing getDefault() {
		return Mixed;
	}
}
