package com.g1.component.geostan;

import com.g1.dcg.stage.License;
import com.g1.dcg.stage.LicenseException;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * DataSetLicense. Helper class to check if user is licensed for
 * a specific data set
 */
public class DataSetLicense {

	/**
	 * Get Logger instance
	 */
	private final static Log log = 
		LogFactory.getLog(DataSetLicense.class);

	/**
	 * Handle to License
	 */
	private License license;

	/**
	 * Licenses required to use the USPS data
	 */
	//If one or more of these licenses are valid, 
	//then the user is granted access.
	private static String [] usps = 
		new String [] {"8LA"};

	/**
	 * Licenses required to use the Tiger data
	 */
	//If one or more of these licenses are valid, 
	//then the user is granted access.
	private static String [] tiger = 
		new String [] {"8LE", "8MC"};

		
	/**
	 * Licenses required to use the GDT data
	 */
	//If one or more of these licenses are valid, 
	//then the user is granted access.
	private static String [] gdt = 
		new String [] {"8AG", "8AR", "8LH", "8AL", "8BD"};

	/**
	 * Licenses required to use the NAVTEQ (HERE) data
	 */
	//If one or more of these licenses are valid, 
	//then the user is granted access.
	private static String [] navteq = 
		new String [] {"8AN", "8AT", "8MD"};

	/**
	 * Licenses required to use the National Master Location Data 
	 */
	private static String [] master_location = 
		new String [] {"8LD", "KLD"};

	private static String[] navteq_point = 
		new String[] { "8NP", "KNP" };

	private static String[] tomtom_point = 
		new String[] { "8PD" };

	/**
	 * Same four codes as the POINTS_* constants in GeoStanConstants, but written here as literals,
	 * so changing one side does not change the other. Any one of the four passes the check.
	 */
	private static String[] centrus_point =  
		new String[] { "84P", "84E", "8EP", "8PP"};

	/**
	 * Reverse geocoding PB key
	 */
	public static final String [] rev_pbkey = 
		new String[]{GeoStanConstants.GEOSTAN_REVERSE_PBKEY};

	public static final String [] rev_pbkey_enhanced = 
		new String[]{GeoStanConstants.GEOSTAN_REVERSE_PBKEY_ENHANCED};

	/**
	 * Check USPS Data License
	 * @throws LicenseException
	 */
	public void checkUSPS() throws LicenseException { 
		if(log.isDebugEnabled()) {
			log.debug("USPS dataset license checked");
		}
		if(!isValid(usps)) {
			throw new LicenseException(
				"Not licensed to use USPS data");
		}
	}

	/**
	 * Check Tiger Data License
	 * @throws LicenseException
	 */
	public void checkTIGER() throws LicenseException { 
		if(log.isDebugEnabled()) {
			log.debug("TIGER dataset license checked");
		}
		if(!isValid(tiger)) {
			throw new LicenseException("Not licensed to use TIGER data");
		}
	}

	/**
	 * Check GDT data License
	 * @throws LicenseException
	 */
	public void checkGDT() throws LicenseException { 
		if (log.isDebugEnabled()) {
			log.debug("GDT dataset license checked");
		}

		if(!isValid(gdt)) {
			throw new LicenseException("Not licensed to use GDT data");
		}

	}

	/**
	 * Check Teleatlas data License
	 * @throws LicenseException
	 */
	public void checkTeleAtlas() throws LicenseException { 
		// Always throws after logging, whatever the license holds, so data set code 4 in checkData
		// can never pass.
		if (log.isDebugEnabled()) {
			log.debug("TeleAtlas dataset license checked");
		}
		//throw exception...no longer allowing the geocoding of teleatlas data
		
		throw new LicenseException(
			"TeleAtlas data not supported");
	}

	/**
	 * Check NAVTEQ data License
	 * @throws LicenseException
	 */
	public void checkNAVTEQ() throws LicenseException { 
		if(log.isDebugEnabled()) {
			log.debug("HERE dataset license checked");
		}

		if(!isValid(navteq)) {
			throw new LicenseException("Not licensed to use HERE data");
		}
	}

	/**
	 * Check the NATIONAL_MASTER_LOCATION data license
	 */
	public void checkMasterLocation() throws LicenseException {
		if (log.isDebugEnabled()) {
			log.debug("Master Location dataset license checked");
		}
		if (!isValid(master_location)) {
			throw new LicenseException("Not licensed to use Master Location data");
		}
	}

	/**
	 * Check NAVTEQ Point data License
	 * @throws LicenseException
	 */
	public void checkNAVTEQPoint() throws LicenseException { 
		if(log.isDebugEnabled()) {
			log.debug("HERE Point dataset license checked");
		}

		if(!isValid(navteq_point)) {
			throw new LicenseException("Not licensed to use Navteq Point data");
		}
	}

	public void checkCentrusPoint() throws LicenseException {
		if(log.isDebugEnabled()) {
			log.debug("Centrus Point dataset license checked");
		}

		if(!isValid(centrus_point)) {
			throw new LicenseException("Not licensed to use Centrus Point data");
		}
	}

	/**
	 * Check TomTom Point data License
	 * @throws LicenseException
	 */
	public void checkTomTomPoint() throws LicenseException { 
		if(log.isDebugEnabled()) {
			log.debug("TomTom Point dataset license checked");
		}

		if(!isValid(tomtom_point)) {
			throw new LicenseException("Not licensed to use TomTom Point data");
		}
	}
	
	/**
	 * Statewide Intersections need no license; the check is only logged.
	 * @throws LicenseException
	 */
	public void checkStatewideIntersections() throws LicenseException {
		// No license is consulted, so this never throws despite its signature.
		if(log.isDebugEnabled()) {
			log.debug("Statewide Intersections license checked");
		}
	}

	/**
	 * Checks KXD license, Allow Expired Datasets.
	 * @throws LicenseException
	 */
	public void checkAllowExpiredDataset() throws LicenseException {
		if(log.isDebugEnabled()) {
			log.debug("Allow Expired Dataset license checked");
		}
		// Unlike the data set checks, which ask license.isValid, this calls license.check and lets
		// its LicenseException propagate. A null license skips the check.
		if(license != null) {
			license.check("KXD");
		}
	}
	
	/**
	 * Checks KGR license, Allow using only GeoStan Reverse.
	 * @throws LicenseException
	 */
	public void checkReverseGeocoding() throws LicenseException {
		if(log.isDebugEnabled()) {
			log.debug("Reverse Geocoding license checked");
		}
		if(license != null) {
			license.check("KGR");
		}
	}

	/**
	 * Checks Reverse PBKEY for use
	 * @throws LicenseException
	 */
	public void checkReversePBKey() throws LicenseException {
		if(log.isDebugEnabled()) {
			log.debug("Key Lookup license checked");
		}
		if(license != null) {
			// Only the first entry of rev_pbkey is checked; rev_pbkey_enhanced is not consulted
			// here.
			license.check(rev_pbkey[0]);
		}
	}

	/**
	 * GeoSTAN DataSetLicense constuctor
	 * @param license License
	 */
	public DataSetLicense(License license) {
		// A null license is accepted and turns every check in this class into a pass, except
		// checkTeleAtlas and unrecognized codes in checkData.
		this.license = license;
	}

	/**
	 * Check validity of the incoming strings
	 * against the license
	 * @param features String []
	 * @return boolean
	 */
	private boolean isValid(String [] features) {
		// With no license everything passes. Otherwise one valid code from the list is enough, and
		// an empty list fails.
		if(license == null) {
			return true;
		} else {
			boolean valid = false;
			for(int i = 0; i < features.length; i++) {
				if(license.isValid(features[i])) {
					valid = true;
					break;
				}
			}
			return valid;
		}
	}

	public void checkData(long dataSetCode) throws LicenseException {

		// The code is narrowed to short before matching, so only its low 16 bits count: 65536
		// matches case 0 and is checked as USPS.
		switch((short)dataSetCode) {
			case 0:{ checkUSPS(); break; }
			case 1:{ checkTIGER(); break; }
			case 2:{ checkGDT(); break; }
			case 4:{ checkTeleAtlas(); break; }
			case 6:{ checkNAVTEQ(); break; }
			case 11:{ checkNAVTEQPoint(); break; }
			case 8:{ checkCentrusPoint(); break; }
			case 7: { checkTomTomPoint(); break; }
			// data sets that need no license check
			case 3:
			case 9:
			case 10: {break; }
			case 12: { checkMasterLocation(); break; }
			case 8192: { checkReversePBKey(); break; }
			default:{
				if(log.isDebugEnabled()) {
					log.debug("Unrecognized license code checked:" + dataSetCode);
				}
				throw new LicenseException("Unrecognized data-type not supported.");
			}
		}
	}


	/**
	 * <P>Data set expiration rules:
	 * <OL><LI>GeoStan does not allow the use of a data set more than 135 days
	 * past its date.  </LI>
	 * <LI>GeoStan CASS mode will not allow geocoding more than 105 days
	 * past the data set date.  </LI>
	 * </OL></P>
	 * @param dataSetDate The dataset creation date.
	 * @param cassMode true for geostan cass mode.
	 * @throws LicenseException If the expired date has passed, without KXD.
	 */
	public void checkExpiredData(long dataSetDate, boolean cassMode) throws LicenseException {
		// The traced expiry always adds 135 days, even when cassMode later enforces 105.
		if(log.isTraceEnabled()) {
			log.trace("date = " + dataSetDate);
			Calendar cal = Util.getCalendarFromDate((short)dataSetDate);
			cal.add(Calendar.DAY_OF_YEAR, 135);
			log.trace("expiration date = " + Util.getDateFromCalendar(cal));
			log.trace("today = " + Util.getDateFromCalendar(new GregorianCalendar()));
		}
		// The date is narrowed to short, as in checkData. Past 135 days the data set may still be
		// used if the KXD check passes; otherwise its message is extended with the expiry date.
		if(Util.isDatePassed((short)dataSetDate, (short)135)) {
			try {
				checkAllowExpiredDataset();
			} catch (LicenseException ex) {
				String msg = ex.getMessage() + " Dataset expired on: " +
					Util.getFileStatusExpirationDate((short)dataSetDate, (short)135) + 
					".  Please update the dataset to a current version.";
				throw new LicenseException(msg);							
			}
		}

		// Runs after the 135-day rule. Between 105 and 135 days only CASS mode fails, and where
		// KXD covers both limits, checkAllowExpiredDataset is called twice.
		if (cassMode) {
			if (Util.isDatePassed((short)dataSetDate, (short)105)) {
				try {
					checkAllowExpiredDataset();
				} catch (LicenseException ex) {
					String msg = ex.getMessage() + " Dataset expired on: " +
						Util.getFileStatusExpirationDate((short)dataSetDate, (short)105) + 
						".  Please update the dataset to a current version.";
					throw new LicenseException(msg);							
				}
			}
		}
	}
} // end DataSetLicense.java
