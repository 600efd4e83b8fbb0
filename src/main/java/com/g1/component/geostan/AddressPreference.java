package com.g1.component.geostan;

/**
 * Represents the preference inputs for the address parsing.
 */
public enum AddressPreference {
	PreferBottom((short)-1),
	PreferStreetAddress((short)512),
	PreferPOBox((short)256);

	private short code = 0;
	
	private AddressPreference(short code) {
		this.code = code;
	}


	/**
	 * The short code for this preference; PreferBottom, the default, uses -1.
	 */
	public short getCode() {
		return code;
	}
	
	public static AddressPreference getDefault() {
		return PreferBottom;
	}
}
