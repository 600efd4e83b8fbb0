package com.g1.component.geostan;

import com.centrus.geostan.GeoStan;
import com.centrus.geostan.GeoStanException;

/**
 * Base for output builders. Field reads go through strategy, which defaults to the shared
 * DataGetStrategy.
 */
public abstract class AbstractGeoStanOutput {

    public static final short DATASET_DAYS_LEFT = 135;
    public static final short CASS_DAYS_LEFT = 105;
    public static final String COUNTRY_VALUE = "United States of America";
    public static final String COUNTRY_LEVEL_VALUE = "A";

    protected static final DataGetStrategy GET_DATA_STRATEGY = new DataGetStrategy();

    protected Strategy strategy = GET_DATA_STRATEGY;

	/**
	 * Sets the match confidence for the match code.
	 * 
	 * @param geostan the geocoding source to use for getting the value
	 * @param address the GeoStanRecord in which the match confidence
	 *                will be set.
	 * @return true or false depending whether geocoding can proceed
	 * @throws GeoStanException if there is a problem getting fields from the source
	 */
	protected boolean setMatchConfidence(GeoStan geostan, GeoStanRecord address) throws GeoStanException {
		// An empty match code gives confidence "0" and lets geocoding proceed.
		if (address.matchCode.equals("")) {
			address.confidence = "0";
			return true;
		}

		boolean checkZip = false;
		double dblConfidence = 100.0; // dblConfidence confidence as a double

		try {
			// E stops geocoding with "0.0". Z and N return fixed values with one decimal place,
			// unlike the integer string computed below.
			char letter = address.matchCode.charAt(0);
			if (letter == 'E') {
				address.confidence = "0.0";
				return false;
			} else if (letter == 'Z') {
				address.confidence = "50.0";
				return true;
			} else if (letter == 'N') {
				address.confidence = "100.0";
				return true;
			}

			// Second and third match code characters are hex bit flags
			String hexDigit = String.valueOf(address.matchCode.charAt(1));
			// Each set bit subtracts a penalty, halved when wasFieldFilled is true. The 8 and 1
			// bits of this digit only request the ZIP check. Example: digit 6 sets the 4 and 2
			// bits; with neither field filled, 100 - 7.5 - 5.0 = 87.5.
			int num = Integer.parseInt(hexDigit, 16);

			if (num > 7) {
				checkZip = true;
			}

			if (num % 8 >= 4) {
				if (wasFieldFilled(geostan, 26)) {
					dblConfidence -= 3.75;
				} else {
					dblConfidence -= 7.5;
				}
			}
			if (num % 4 >= 2) {
				if (wasFieldFilled(geostan, 5)) {
					dblConfidence -= 2.5;
				} else {
					dblConfidence -= 5.0;
				}
			}
			if (num % 2 == 1) {
				checkZip = true;
			}

			hexDigit = String.valueOf(address.matchCode.charAt(2));
			num = Integer.parseInt(hexDigit, 16);

			if (num > 7) {
				if (wasFieldFilled(geostan, 20)) {
					dblConfidence -= 3.75;
				} else {
					dblConfidence -= 7.5;
				}
			}
			if (num % 8 >= 4) {
				if (wasFieldFilled(geostan, 22)) {
					dblConfidence -= 1.25;
				} else {
					dblConfidence -= 2.5;
				}
			}
			if (num % 4 >= 2) {
				if (wasFieldFilled(geostan, 24)) {
					dblConfidence -= 1.25;
				} else {
					dblConfidence -= 2.5;
				}
			}
			if (num % 2 == 1) {
				if (wasFieldFilled(geostan, 27)) {
					dblConfidence -= 1.25;
				} else {
					dblConfidence -= 2.5;
				}
			}

			// The 11.25 penalty applies when the first five input characters do not start the
			// output, or when the input has fewer than five characters.
			if (checkZip) {
				String zipIn = geostan.getInputData(34);
				if ((zipIn != null) && (zipIn.length() > 4)) {
					String zipOut = Util.nonNull(getData(geostan, 34));
					if (!zipOut.startsWith(zipIn.substring(0, 5))) {
						dblConfidence -= 11.25;
					}
				} else {
					/*
					 * No input zip to check, if the match code was set on the zip
					 * we should apply the reduction for the zip now..
					 */
					dblConfidence -= 11.25;
				}
			}
			
			String houseIn;
			String houseOut;
			
			// formatFields false reads the input value, and the one-argument call reads the output
			// value.
			houseIn = getData(geostan, 9, false);
			houseOut = getData(geostan, 9);
			if (houseIn == null || houseIn.length() == 0) {
				if (houseOut != null && houseOut.length() != 0) {
					dblConfidence -= 3.75;
				}
			} else {
				if (!houseIn.equals(houseOut)) {
					dblConfidence -= 7.5;
				}
			}
			
			houseIn = getData(geostan, 29, false);
			houseOut = getData(geostan, 29);
			if (houseIn == null || houseIn.length() == 0) {
				if (houseOut != null && houseOut.length() != 0) {
					dblConfidence -= 1.25;
				}
			} else {
				if (!houseIn.equals(houseOut)) {
					dblConfidence -= 2.5;
				}
			}

		} catch (IndexOutOfBoundsException e) {
			throw new GeoStanException("Invalid Match Code: " + address.matchCode
					+ " - " + e.getMessage());
		} catch (NumberFormatException e) {
			throw new GeoStanException("Invalid Match Code: " + address.matchCode
					+ " - " + e.getMessage());
		}

		// Adding 0.5 and truncating rounds half up for positive values, so 87.5 becomes 88.
		int intConfidence = (int) (dblConfidence + 0.5);
		address.confidence = String.valueOf(intConfidence);

		return true;
	}

	/**
	 * Get the formatted output data for the field, trimmed; null if there is none.
	 */
	protected String getData(GeoStan geoStan, int code) throws GeoStanException {
		return strategy.getData(geoStan, code, true);
	}

	protected String getData(GeoStan geostan, int code, boolean formatFields) throws GeoStanException {
		return strategy.getData(geostan, code, formatFields);
	}

	private boolean wasFieldFilled(GeoStan geostan, int field) {
		return strategy.wasFieldFilled(geostan, field);
	}

	/**
	 * Converts a double to string, then parses the decimal portion of the
	 * string to specified decimal places. If necessary, adds extra zeros so
	 * the String has the specified number of decimal places.
	 *
	 * @param value the value to parse
	 * @param fractionDigits how many digits after the decimal point to keep
	 * @return String original string, truncated or padded to have fractionDigits
	 *  digits after the decimal point
	 */
	protected String parseDecimal(double value, int fractionDigits) {
		String valueStr = String.valueOf(value);
		int len = valueStr.length();
		int pos = valueStr.indexOf('.');

		// Truncates rather than rounds: 1.23456789 with 6 digits gives "1.234567". "12.5" is
		// padded with five zeros, giving "12.500000".
		if (len >= (pos + fractionDigits + 1)) {
			return (valueStr.substring(0, (pos + fractionDigits + 1)));
		} else {
			int num = (fractionDigits - (len - pos) + 1);
			for (int i = 0; i < num; i++) {
				valueStr = valueStr + "0";
			}
		}
		return valueStr;
	}

	/**
	 * Converts a geoStanCode value for coordinates to a decimal value
	 * @param coordinate
	 * @return the value as a string in decimal notation
	 */
	protected String convertToDecimal(String coordinate) {
		String decimal = "";
		try{
			// The input is an integer in millionths, so "-73123456" gives "-73.123456". Anything
			// not parseable as an int gives an empty string.
			int iValue = Integer.parseInt(coordinate);
			double dValue = iValue/1000000.0;
			decimal = parseDecimal(dValue, 6);
		}catch(NumberFormatException e){
			//ignore, this will just return an empty string
		}
		return decimal;
	}
}
