/*
 * Turns the compact result codes of an address-matching engine into English sentences, maps
 * single-bit data-file status flags to text triples, and formats dates and numbers for display.
 * The two code decoders read the code one character at a time and append a phrase for each
 * position. A code that is too short stops decoding, and whatever text has been built so far is
 * returned. Dates are kept as a packed short holding year, month and day. getFileStatusDate,
 * getFileStatusExpirationDate and isDatePassed unpack that short through getCalendarFromDate, and
 * isDateBefore repacks calendars through getDateFromCalendar to compare them. The public static
 * booleans map is filled once when the class loads and is shared by every caller.
 */
package com.g1.component.geostan;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds only static members and no instance state, so callers use it without creating an object.
 */
public class Util {
	/**
	 * Returns the same instance when the input is not null, so only a null input yields a new
	 * value, the empty string.
	 */
	public static String nonNull(String in) {
		if (in == null)
			return "";
		return in;
	}

	/**
	 * The first character picks the kind of match. For most letters, the second, third and
	 * optional fourth characters are hexadecimal digits naming which address parts were changed.
	 * 'E' codes instead carry a three-digit error number, and the 'N', 'Z' and unknown letters
	 * return early. A null code throws NullPointerException, because only index errors are caught.
	 */
	public static String getMatchCodeDescription(String matchCode) {
        String desc = "";
        try {
	        // An empty code throws StringIndexOutOfBoundsException here, which the final catch
	        // absorbs, so the result is the empty string.
	        char code = matchCode.charAt(0);
	        boolean error = false;
	        switch (code) {
			case 'A': desc = "Standardized to USPS data with alias."; break;
			case 'C': desc = "Matched to a street segment based on input ZIP Code or City."; break;
			case 'D': desc = "Match is a small town with P.O. Box and/or general delivery only."; break;
			// No text is set for 'E' itself; the flag routes control to the error-number lookup
			// after the switch.
			case 'E': error = true; break;
			case 'G': desc = "Matched to an auxiliary file."; break;
			case 'H': desc = "House number was changed."; break;
			case 'J': desc = "Matched to a User Dictionary."; break;
			// Returns inside the case without reaching the change lists. An unknown second
			// character leaves just "Nearest ", and a code of length one yields "Nearest " through
			// the catch.
			case 'N': desc = "Nearest ";
					  code = matchCode.charAt(1);
					  switch (code) {
						case 'P': desc += "point address."; break;
						// Only the character '0' selects the ranged wording; any other third
						// character, digit or not, selects unranged.
						case 'S': desc += (matchCode.charAt(2) == '0' ? "ranged street segment interpolated." : "unranged street segment."); break;
						case 'X': desc += "intersection."; break;
						default: break;
					  } return desc;
			case 'Q': desc = "Matched to USPS range records with unique ZIP Codes."; break;
			case 'R': desc = "Matched to a ranged address."; break;
			case 'S': desc = "Standardized to USPS data."; break;
			case 'T': desc = "Matched to street network, not standardized."; break;
			case 'U': desc = "Uncertain match, needs ApartmentNumber or FirmName."; break;
			case 'X': desc = "Matched to street intersection."; break;
			case 'Y': desc = "Matched to street intersection with alias."; break;
			// Returns before the change lists, so a ZIP-only code never reads characters beyond
			// the first.
			case 'Z': desc = "Matched ZIP code only."; return desc;
			default:  desc = "Unknown match code"; return desc;
	        }
	        if (error) {
	        	// a non-numeric error number throws NumberFormatException, which is not caught here
	        	int errorInt = Integer.parseInt(matchCode.substring(1, 4));
	        	// Example: "E020" parses to 20 and yields "  No matching StreetName found in
	        	// directory.", starting with two spaces because desc is still empty. A code
	        	// shorter than four characters makes substring throw, so it yields "".
	        	desc += "  ";
	        	switch (errorInt) {
	        	case 0: desc += "No address found."; break;
	        	case 1: desc += "Low level GeoStan error."; break;
	        	case 2: desc += "Could not find GSD file for that state."; break;
	        	case 3: desc += "Incorrect GSD file or wrong version."; break;
	        	case 4: desc += "GSD file is out of date."; break;
	        	case 10: desc += "No City+StateProvince or PostalCode was found."; break;
	        	case 11: desc += "Input PostalCode was not in the directory."; break;
	        	case 12: desc += "Input City was not in the directory."; break;
	        	case 13: desc += "Input City was not unique in the directory."; break;
	        	case 14: desc += "Out of licensed area."; break;
	        	case 15: desc += "GeoStan record count has been depleted and license has expired."; break;
	        	case 20: desc += "No matching StreetName found in directory."; break;
	        	case 21: desc += "No matching CrossStreetName found in directory."; break;
	        	case 22: desc += "No matching ranges."; break;
	        	case 23: desc += "Match is unresolved."; break;
	        	case 24: desc += "No matching segments."; break;
	        	case 25: desc += "Too many possible CrossStreetName choices for intersection match."; break;
	        	case 26: desc += "Unable to find any address elements in Block Address."; break;
	        	case 27: desc += "Invalid CASS directional change attempted."; break;
	        	case 28: desc += "EWS data denies the match."; break;
	        	default: break;
	        	}
	        } else {
	        	// Appended before the second character is read, so a one-letter code such as "S"
	        	// returns "Standardized to USPS data.  LastLine changes: " with nothing after the
	        	// label.
	        	desc += "  LastLine changes: ";
	        	// The digit reads as a hexadecimal bit set: 1 PostalCode, 2 City, 4 StateProvince,
	        	// 8 ZIP4. So 'B' (8+2+1) lists City, PostalCode, and ZIP4. Lower-case hex letters
	        	// fall to default and add nothing.
	        	code = matchCode.charAt(1);
	        	switch (code) {
		        case '0' : desc += "none."; break;
		        case '1' : desc += "PostalCode."; break;
		        case '2' : desc += "City."; break;
		        case '3' : desc += "City and PostalCode."; break;
		        case '4' : desc += "StateProvince."; break;
		        case '5' : desc += "StateProvince and PostalCode."; break;
		        case '6' : desc += "StateProvince and City."; break;
		        case '7' : desc += "StateProvince, City, and PostalCode."; break;
		        case '8' : desc += "ZIP4."; break;
		        case '9' : desc += "PostalCode and ZIP4."; break;
		        case 'A' : desc += "City and ZIP4."; break;
		        case 'B' : desc += "City, PostalCode, and ZIP4."; break;
		        case 'C' : desc += "StateProvince and ZIP4."; break;
		        case 'D' : desc += "StateProvince, PostalCode, and ZIP4."; break;
		        case 'E' : desc += "StateProvince, City, and ZIP4."; break;
		        case 'F' : desc += "StateProvince, City, PostalCode, and ZIP4."; break;
	        	default : break;
	        	}
	        	desc += "  AddressLine1 changes: ";
	        	// Same bit layout for the street line: 1 StreetSuffix, 2 LeadingDirectional, 4
	        	// TrailingDirectional, 8 StreetName. Example: "S80" yields "Standardized to USPS
	        	// data.  LastLine changes: ZIP4.  AddressLine1 changes: none."
	        	code = matchCode.charAt(2);
	        	switch (code) {
		        case '0' : desc += "none."; break;
		        case '1' : desc += "StreetSuffix."; break;
		        case '2' : desc += "LeadingDirectional."; break;
		        case '3' : desc += "StreetSuffix and LeadingDirectional."; break;
		        case '4' : desc += "TrailingDirectional."; break;
		        case '5' : desc += "StreetSuffix and TrailingDirectional."; break;
		        case '6' : desc += "LeadingDirectional and TrailingDirectional."; break;
		        case '7' : desc += "StreetSuffix, LeadingDirectional, and TrailingDirectional."; break;
		        case '8' : desc += "StreetName."; break;
		        case '9' : desc += "StreetName and StreetSuffix."; break;
		        case 'A' : desc += "StreetName and LeadingDirectional."; break;
		        case 'B' : desc += "StreetName, StreetSuffix, and LeadingDirectional."; break;
		        case 'C' : desc += "StreetName and TrailingDirectional."; break;
		        case 'D' : desc += "StreetName, StreetSuffix, and TrailingDirectional."; break;
		        case 'E' : desc += "StreetName, LeadingDirectional, and TrailingDirectional."; break;
		        case 'F' : desc += "StreetName, StreetSuffix, LeadingDirectional, and TrailingDirectional."; break;
	        	default : break;
	        	}
	        	// The fourth digit is optional and uses the same four bits for the cross street; a
	        	// three-character code simply ends after the street-line part.
	        	if (matchCode.length() > 3) {
		        	desc += "  Additional AddressLine1 changes: ";
		        	code = matchCode.charAt(3);
		        	switch (code) {
			        case '0' : desc += "none."; break;
			        case '1' : desc += "CrossStreetSuffix."; break;
			        case '2' : desc += "CrossStreetLeadingDirectional."; break;
			        case '3' : desc += "CrossStreetSuffix and CrossStreetLeadingDirectional."; break;
			        case '4' : desc += "CrossStreetTrailingDirectional."; break;
			        case '5' : desc += "CrossStreetSuffix and CrossStreetTrailingDirectional."; break;
			        case '6' : desc += "CrossStreetLeadingDirectional and CrossStreetTrailingDirectional."; break;
			        case '7' : desc += "CrossStreetSuffix, CrossStreetLeadingDirectional, and CrossStreetTrailingDirectional."; break;
			        case '8' : desc += "CrossStreetName."; break;
			        case '9' : desc += "CrossStreetName and CrossStreetSuffix."; break;
			        case 'A' : desc += "CrossStreetName and CrossStreetLeadingDirectional."; break;
			        case 'B' : desc += "CrossStreetName, CrossStreetSuffix, and CrossStreetLeadingDirectional."; break;
			        case 'C' : desc += "CrossStreetName and CrossStreetTrailingDirectional."; break;
			        case 'D' : desc += "CrossStreetName, CrossStreetSuffix, and CrossStreetTrailingDirectional."; break;
			        case 'E' : desc += "CrossStreetName, CrossStreetLeadingDirectional, and CrossStreetTrailingDirectional."; break;
			        case 'F' : desc += "CrossStreetName, CrossStreetSuffix, CrossStreetLeadingDirectional, and CrossStreetTrailingDirectional."; break;
		        	default : break;
		        	}
	        	}
	        	} 
        } catch (IndexOutOfBoundsException e) {}
        // On an index error this returns the phrases appended before the failing read, not an
        // empty string, unless nothing had been appended yet.
        return desc;
	}

	/**
	 * Position 0 picks the family: 'A' address-level, 'C' street segment, 'G' geographic centroid,
	 * 'Z' ZIP centroid, 'E' none. Positions 1 to 3 refine it differently per family. Index and
	 * number-format errors are both swallowed, and the partial text is returned.
	 */
	public static String getLocationCodeDescription(String locationCode) {
		String desc = "";
		try {
			char code0 = locationCode.charAt(0);
			if (code0 == 'E') {
				return desc + "No location available.";
			}

			// Read before the family switch, so any one-character code other than "E" throws and
			// returns "".
			char code1 = locationCode.charAt(1);
			switch (code0) {
			case 'A': {
				// Parsed before any text is appended for every 'A' code, so a non-digit third
				// character ends decoding through the catch with an empty result.
				int code2 = Integer.valueOf(locationCode.substring(2, 3));
				switch (code1) {
				case 'C': desc += "Interpolated geocode, "; break;
				case 'G': desc += "Geocode is "; break;
				case 'I': desc += "Correct segment inferred, "; break;
				case 'P': desc += "Point data, "; break;
				case 'R': desc += "Ranged address geocode, "; break;
				case 'S': desc += "Address match, "; break;
				// The only 'A' subtype that forms a whole sentence; later branches skip 'X', so
				// nothing follows it.
				case 'X': switch (code2) {
						  case 8: desc += "Interpolated intersection match."; break;
						  default : desc += "Intersection match."; break;
						  } break;
				default: desc += "Unknown geocoding used."; break;
				} 
				if (code1 == 'P') {
					// Point codes use the third and fourth characters as one two-digit number.
					// Example: "AP02" gives 2, producing "Point data, parcel centroid." A
					// three-character "AP0" throws in substring and returns "Point data, ".
					int code23 = Integer.valueOf(locationCode.substring(2, 4));
					switch (code23) {
					case 0: desc += "user dictionary centroid."; break;
					case 2: desc += "parcel centroid."; break;
					case 4: desc += "field-collected GPS point."; break;
					case 5: desc += "structure centroid."; break;
					case 7: desc += "manually-placed midpoint of parcel's frontage."; break;
					case 8: desc += "front door point."; break;
					case 9: desc += "driveway offset point."; break;
					case 10: desc += "street access point."; break;
					case 21: desc += "base parcel point."; break;
					case 22: desc += "backfill address point."; break;
					case 23: desc += "virtual address point."; break;
					case 24: desc += "interpolated address point."; break;
					default: desc += "unknown location type."; break;
					}
				} else if (code1 == 'G') {
					switch (code2) {
					case 0: desc += "a point geocode."; break;
					case 1: desc += "an interpolated address along a segment."; break;
					case 2: desc += "an interpolated point on the segment because GeoStan cannot ";
							desc += "determine the side of the street from the data provided in the auxiliary file record."; break;
					case 3: desc += "the midpoint of the segement."; break;
					default: break;
					}
				} else if (code1 == 'R') {
					switch (code2) {
					case 1: desc += "along single street segment, midway between interpolated locations of first and second input house numbers."; break;
					case 2: desc += "along single street segment, midway between interpolated locations of first and second input house numbers. Side of street unknown."; break;
					case 4: desc += "input range spans multiple USPS segments. Placed on endpoint of segment corresponding to first input house number."; break;
					case 7: desc += "placeholder."; break;
					default: break;
					}
				} else if ((code1 == 'I') || (code1 == 'S') || (code1 == 'C')) {
					switch (code2) {
					case 0: desc += "exact."; break;
					case 1: desc += "side of street is unknown."; break;
					case 2: desc += "interpolated ranges."; break;
					case 3: desc += "interpolated ranges, side of street is unknown."; break;
					case 7: desc += "placeholder."; break;
					default: break;
					}	
				}
				// The interpolation source is a fourth character read before its label is
				// appended, so a three-character 'C' code returns just the first sentence, e.g.
				// "AC0" gives "Interpolated geocode, exact."
				if (code1 == 'C') {
					char code3 = locationCode.charAt(3);
					desc += " Interpolation between ";
					switch (code3) {
					case '0': desc += "2 points. Both from User Dictionaries."; break;
					case '1': desc += "2 points. Low boundary from a User Dictionary, high boundary from a non-User Dictionary."; break;
					case '2': desc += "1 point and 1 street segment end point. Both from User Dictionaries."; break;
					case '3': desc +=  "1 point (low boundary) from a User Dictionary and 1 street segment end point (high boundary) from a Non-User Dictionary."; break;
					case '4': desc += "2 points. Low boundary from a non-User Dictionary, high boundary from a User Dictionary."; break;
					case '5': desc += "2 points. Both from non-User Dictionaries."; break;
					case '6': desc += "1 point (low boundary) from a non-User Dictionary and 1 street segment end point (high boundary) from a User Dictionary."; break;
					case '7': desc += "1 point and 1 street segment end point. Both from non-User Dictionaries."; break;
					case '8': desc += "1 street segment end point 1 point. Both from User Dictionaries."; break;
					case '9': desc +=  "1 street segment end point (low boundary) from a User Dictionary and 1 point (high boundary) from a non-User Dictionary."; break;
					case 'A': desc += "2 street segment end points. Both from User Dictionaries."; break;
					case 'B': desc +=  "2 street segment end points. Low boundary from a User Dictionary, high boundary from a non-User Dictionary."; break;
					case 'C': desc +=  "1 street segment end point (low boundary) from a non-User Dictionary and 1 point (high boundary) from a User Dictionary."; break;
					case 'D': desc +=  "1 street segment end point and 1 point. Both from non-User Dictionaries."; break;
					case 'E': desc +=  "2 street segment end points. Low boundary from a non-User Dictionary, high boundary from a User Dictionary."; break;
					case 'F': desc +=  "2 street segment end points. Both from non-User Dictionaries."; break;
					default: break;
					}
				}
				break;
			} 
			// Here the third character is a letter for the segment point and the second is the
			// accuracy. Example: "CTC" gives "Street Segment centroid. Census Tract accuracy.
			// Based on input ZIP Code."
			case 'C': {
				desc += "Street Segment ";
				char code2 = locationCode.charAt(2);
				switch (code2) {
				case 'C': desc += "centroid. "; break;
				case 'H': desc += "high range end point. "; break;
				case 'L': desc += "low-range end point. "; break;
				default: break;
				}
				switch (code1) {
				case 'B': desc += "Block group accuracy. Based on input ZIP Code."; break;
				case 'C': desc += "Unclassified Census accuracy to at least the County level. Based on input ZIP code."; break;
				case 'F': desc += "Unknown Census accuracy. Based on Finance area."; break;
				case 'P': desc += "Unknown Census accurace. Based on input city."; break;
				case 'T': desc += "Census Tract accuracy. Based on input ZIP Code."; break;
				default: break;
				}
				break;
			}
			case 'G': 
				desc += "Geographic ";
				switch (code1) {
				case 'C': desc += "County centroid."; break;
				case 'M': desc += "City/Municipality centroid."; break;
				case 'S': desc += "State centroid."; break;
				default: break;
				}
				break;
			// Reads three more positions: a digit for centroid size at index 2, an accuracy letter
			// at index 1 and a methodology letter at index 3. Example: "ZT5V" gives "5-digit ZIP
			// centroid, Census Tract accuracy.  Methodology:  ZIP Code centroid (>95% of addresses
			// from same Census Tract).".
			case 'Z': {
				int code2 = Integer.valueOf(locationCode.substring(2, 3));
				switch (code2) {
				case 5: desc += "5-digit ZIP centroid, "; break;
				case 7: desc += "7-digit ZIP+2 centroid. "; break;
				case 9: desc += "9-digit ZIP+4 centroid, "; break;
				default: desc += "Unknown centroid, "; break;
				}
				switch (code1) {
				case 'B': desc += "Block Group accuracy.  "; break;
				case 'C': desc +=  "County accuracy.  "; break;
				case 'T': desc += "Census Tract accuracy.  "; break;
				default: desc += "Census accuracy unknown.  ";
				}
				char code3 = locationCode.charAt(3);
			    desc += "Methodology:  ";
			    // Case matters: upper-case 'A' through 'D' mean correct street side, while
			    // lower-case 'a' through 'd' mean middle of street.
			    switch (code3) {
			    case 'A': desc += "single segment, correct street side."; break;
			    case 'B': desc += "one segment from same Block Group, correct street side."; break;
			    case 'C': desc += "one segment from same Census Tract, correct street side."; break;
			    case 'D': desc += "one segment from same County, correct street side."; break;
			    case 'E': desc += "street name from same Block Group."; break;
			    case 'F': desc += "street name from same Census Tract."; break;
			    case 'G': desc += "street name from same County."; break;
			    case 'H': desc += "street name from more than one County."; break;
			    case 'I': desc += "ZIP+2 cluster centroid from same Block Group segments."; break;
			    case 'J': desc += "ZIP+2 cluster centroid from same Census Tract segments."; break;
			    case 'K': desc += "ZIP+2 cluster centroid from same County segments."; break;
			    case 'L': desc += "ZIP+2 cluster centroid from same Block Group street names."; break;
			    case 'M': desc += "ZIP+2 cluster centroid from same Census Tract street names."; break;
			    case 'N': desc += "ZIP+2 cluster centroid from one or more County street names."; break;
			    case 'V': desc += "ZIP Code centroid (>95% of addresses from same Census Tract)."; break;
			    case 'W': desc += "ZIP Code centroid (>80% of addresses from same Census Tract)."; break;
			    case 'X': desc += "ZIP Code centroid (<80% of addresses from same Census Tract)."; break;
			    case 'Y': desc += "USGS places file (rural or sparsely populated area)."; break;
			    case 'Z': desc += "Post Office location (P.O. Box or General Delivery address)."; break;
			    case 'a': desc += "single segment, middle of street."; break;
			    case 'b': desc += "one segment from same Block Group, middle of street."; break;
			    case 'c': desc += "one segment from same Census Tract, middle of street."; break;
			    case 'd': desc += "one segment from same County, middle of street."; break;
			    default: break;
				}
				break;
			}
			// Reached only for codes of at least two characters, because position 1 was already
			// read.
			default: desc += "Unknown location match.";
			}
		} catch (IndexOutOfBoundsException | NumberFormatException e) {}
		// Example of a failing parse: "Z" followed by a letter and then 'x' throws
		// NumberFormatException at parseInt before anything is appended, so this returns "".
		return desc;
	}

	/**
	 * Each triple holds a label, the text for present and the text for absent. The default holds
	 * three single spaces so callers can index all three slots without a null check.
	 */
	private static final String[] DEFAULT_FILE_STATUS = { " ", " ", " " };
	private static final String[] FILE_EXISTS_STATUS = { "Primary GSD File", "Available", "Not avaliable" };
	private static final String[] SUPP_EXISTS_STATUS = { "Supplemental GSD File", "Available", "Not avaliable" };
	private static final String[] STATEWIDE_EXISTS_STATUS = { "State-Wide Intersections", "Available", "Not avaliable" };
	private static final String[] GSL_EXISTS_STATUS = { "eLOT/Z4Changed File", "Available", "Not avaliable" };
	private static final String[] EWS_MATCH_EXISTS_STATUS = { "EWS File", "Available", "Expired, Not available" };
	private static final String[] ZIPMOVE_EXISTS_STATUS = { "ZIPMove File", "Available", "Not avaliable" };
	private static final String[] ZIP9_IDX_EXISTS_STATUS = { "ZIP9 Index File", "Available", "Not avaliable" };
	private static final String[] AUXILIARY_EXISTS_STATUS = { "Auxiliary File", "Available", "Not avaliable" };	

	// statusFlag is a single bit of the file status flags
	public static String[] getFileStatusDescription(short statusFlag) {
		String[] statusList = null;
		// Only exact single-bit values 1 through 128 match. A combined mask such as 3 falls to the
		// blank default. The shared static array itself is returned, so a caller that writes into
		// it changes what every later call sees.
		switch (statusFlag) {
		case 1:
			statusList = FILE_EXISTS_STATUS;
			break;
		case 2:
			statusList = SUPP_EXISTS_STATUS;
			break;
		case 4:
			statusList = STATEWIDE_EXISTS_STATUS;
			break;
		case 8:
			statusList = GSL_EXISTS_STATUS;
			break;
		case 128:
			statusList = EWS_MATCH_EXISTS_STATUS;
			break;
		case 32:
			statusList = ZIPMOVE_EXISTS_STATUS;
			break;	
		case 64:
			statusList = ZIP9_IDX_EXISTS_STATUS;
			break;	
		case 16:
			statusList = AUXILIARY_EXISTS_STATUS;
			break;	
		default :
			statusList = DEFAULT_FILE_STATUS;
			break;
		}
		return statusList;
	}

	/**
	 * Shows only month and year in the default locale. Example: packed 5839 gives "March 2005".
	 */
	public static String getFileStatusDate(short date) {
		Calendar cal = getCalendarFromDate(date);
		SimpleDateFormat df = new SimpleDateFormat("MMMM yyyy");
		return df.format(cal.getTime());
	}

	/**
	 * Adds daysLeft calendar days to the packed base date. A negative count moves the date back,
	 * and the calendar carries into months and years, e.g. 5839 plus 20 days gives "04/04/2005".
	 */
	public static String getFileStatusExpirationDate(short date, short daysLeft) {
		Calendar cal = getCalendarFromDate(date);
		cal.add(Calendar.DAY_OF_YEAR, daysLeft);
		SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy");
		return df.format(cal.getTime());
	}

    /**
     * Unpacks year as 1990 plus date/384, month as the 0-based Calendar month and day as the low
     * five bits. Example: 5839 gives 1990+15=2005, (5839%384)/32 = 79/32 = 2 (March), 5839%32 =
     * 15, so 15 March 2005. GregorianCalendar is lenient by default, so a day of 0 or 31 in a
     * shorter month rolls into the adjacent month.
     */
    public static Calendar getCalendarFromDate(short date) {
        int year  = (date/384 + 1990); // 384 is 32 * 12
        int month = (date%384)/32; // 32 is the working size of any month
        int day   = date%32;
        Calendar cal = new GregorianCalendar(year, month, day);
        return cal;
    }

    /**
     * Inverse of getCalendarFromDate, dropping time of day. Example: 15 March 2005 packs to 15*384
     * + 2*32 + 15 = 5839.
     */
    public static short getDateFromCalendar(Calendar cal) {
        int year  = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DATE);
        int date = ( (year - 1990) * 384 ) + ( month * 32 ) + day;
        // The cast keeps only 16 bits, so a packed value above 32767 (a year after 2075) wraps to
        // a negative number.
        return (short)date;
    }
	
    /**
     * True when the base date plus daysLeft falls strictly before today. Because packing drops the
     * time, an expiry landing on today's date is not yet passed.
     */
    public static boolean isDatePassed(short date, short daysLeft) {
        Calendar cal = getCalendarFromDate(date);
        cal.add(Calendar.DAY_OF_YEAR, daysLeft);
        Calendar calToday = new GregorianCalendar();
        return isDateBefore(cal, calToday);
    }
    
    /**
     * Comparing packed numbers matches calendar order because a month slot (32) exceeds any day
     * and a year slot (384 = 12*32) exceeds any month. This ordering holds while both dates pack
     * into the short range, years 1990 to 2075.
     */
    public static boolean isDateBefore(Calendar calTest, Calendar calRef) {
    	return (getDateFromCalendar(calTest) < getDateFromCalendar(calRef));
    }

	/**
	 * Uses the default locale's number format, so the decimal separator follows the locale. Equal
	 * minimum and maximum pin the output to exactly fractionDigits digits, padding or rounding
	 * with DecimalFormat's half-even mode. Example: 1234.5 with 2 gives "1234.50" in an English
	 * locale.
	 */
	public static String fixFractionDigits(double number, int fractionDigits) throws NumberFormatException {
		DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance();
		// A grouping size of zero keeps thousands separators out of the output.
		formatter.setGroupingSize(0);
		formatter.setMinimumFractionDigits(fractionDigits);
		formatter.setMaximumFractionDigits(fractionDigits);
		return formatter.format(number);
	}

	/**
	 * Keys are upper-case and HashMap lookups are case-sensitive, so callers must upper-case input
	 * first. An unlisted word returns null from get rather than false, and the empty string maps
	 * to false.
	 */
	public static Map<String, Boolean> booleans = new HashMap<String, Boolean>();
	static {
		booleans.put("YES", true);
		booleans.put("Y", true);
		booleans.put("TRUE", true);
		booleans.put("T", true);
		booleans.put("1", true);
		booleans.put("NO", false);
		booleans.put("N", false);
		booleans.put("FALSE", false);
		booleans.put("F", false);
		booleans.put("0", false);
		booleans.put("", false);
	}
}
