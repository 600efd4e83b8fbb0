/*
 * Collects address records built from a GeoStan engine's results after a geocode query, one record
 * per read call. Each record is filled from GeoStan fields by code number. The output category
 * letters in the options pick which groups of fields are read. Status and confidence are then set
 * from the location code. A second entry point builds a record from a geographic-level fallback
 * query instead. Two false-positive flags are also gathered across reads, and only the flags and
 * the record list are carried through Externalizable serialization.
 */
package com.g1.component.geostan.geocode;

import com.centrus.geostan.ConfidenceInfo;
import com.centrus.geostan.Coordinate;
import com.centrus.geostan.GeoStan;
import com.centrus.geostan.GeoStanException;
import com.centrus.geostan.GeographicQueryEx;
import com.g1.component.geostan.AbstractGeoStanOutput;
import com.g1.component.geostan.LatLongFormat;
import com.g1.component.geostan.MultipleDataGetStrategy;
import com.g1.component.geostan.Util;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The GeocodeAddressOutput class defines a collection of GeocodeAddressRecords
 * retrieved from GeoStan as a result of a GeocodeAddressQuery.
 * 
 */
public class GeocodeAddressOutput extends AbstractGeoStanOutput implements Externalizable {

	private static final Log log = LogFactory.getLog( GeocodeAddressOutput.class );

	/**
	 * Grows by one record per call to readRecordGetData, readRecordGetMultipleData or
	 * readGeographicFallbackRecord. It is never cleared, except when readExternal replaces it with
	 * a fresh list.
	 */
	private List<GeocodeAddressRecord> records = new ArrayList<GeocodeAddressRecord>();
	/**
	 * Set to true by readDPVFields when any record reports a DPV false positive. Nothing here sets
	 * it back to false except setDpvFalsePositive or readExternal, so it covers every record read
	 * so far.
	 */
	private boolean dpvFalsePositive;
	/**
	 * Works the same way as dpvFalsePositive, but is set by readPostalData when the LACS value is
	 * "F".
	 */
	private boolean lacsLinkFalsePositive;
	/**
	 * Copied into every record's streetDataType by readAllCategories. readSegmentFields also
	 * compares it against dataset names to decide whether to adjust the street side.
	 */
	private String dataSetName;
	/**
	 * Copied into records only by readQualifiersFields, so records read without the 'Q' category
	 * leave databaseVersion and expirationDate unset.
	 */
	private String databaseVersion;
	private String expirationDate;

	/**
	 * Create a new GeocodeAddressOutput with the given dataSetName, databaseVersion and
	 * expirationDate.
	 * 
	 * @param dataSetName
	 *            The dataset name used to perform the geocode API call.
	 * @param databaseVersion
	 *            The database version use to perform the geocode API call.
	 * @param expirationDate
	 *            The expiration date of the License File used.
	 */
	public GeocodeAddressOutput(final String dataSetName, final String databaseVersion, final String expirationDate) {
		// These three values are kept only as instance state; writeExternal does not write them,
		// so an instance rebuilt by readExternal has them null.
		this.dataSetName = dataSetName;
		this.databaseVersion = databaseVersion;
		this.expirationDate = expirationDate;
	}

	/**
	 * Use for Externalizable implementation
	 */
	public GeocodeAddressOutput() {
	}

	/**
	 * Populate properties of this GeocodeAddressOutput from GeoStan API.
	 * 
	 * @param geostan
	 *            GeoStan API
	 * @param options
	 *            Options for this particular GeocodeAddressQuery and its output
	 * @param hasTwoLines
	 *            Boolean flag that indicates if the "Address Line 2" is populated.
	 * @param index
	 *            Index at which to retrieve multiple data field information
	 * @throws GeoStanException
	 */
	public void readRecordGetMultipleData(final GeoStan geostan, final GeocodeAddressOptions options, final boolean hasTwoLines, final short index) throws GeoStanException {
		// Sets the inherited strategy to read at the given index before the shared read path runs.
		// The two public read methods differ only in this choice of strategy.
		strategy = new MultipleDataGetStrategy(index);
		readRecord(geostan, options, hasTwoLines);
	}

	/**
	 * Populate properties of this GeocodeAddressOutput from GeoStan API.
	 * 
	 * @param geostan
	 *            GeoStan API
	 * @param options
	 *            Options for this particular GeocodeAddressQuery and its output
	 * @param hasTwoLines
	 *            Boolean flag that indicates if the "Address Line 2" is populated.
	 * @throws GeoStanException
	 */
	public void readRecordGetData(final GeoStan geostan, final GeocodeAddressOptions options, final boolean hasTwoLines) throws GeoStanException {
		// Resets the strategy to the plain get-data one, so an earlier multiple-data index does
		// not leak into this read.
		strategy = GET_DATA_STRATEGY;
		readRecord(geostan, options, hasTwoLines);
	}

	/**
	 * Populate properties of this GeocodeAddressOutput from GeoStan API.
	 * 
	 * @param geostan
	 *            GeoStan API
	 * @param options
	 *            Options for this particular GeocodeAddressQuery and its output
	 * @param hasTwoLines
	 *            Boolean flag that indicates if the "Address Line 2" is populated.
	 * @throws GeoStanException
	 */
	private void readRecord(final GeoStan geostan, final GeocodeAddressOptions options, final boolean hasTwoLines) throws GeoStanException {
		// Field 17 is read first because both formatFields and the verbose match-code description
		// depend on it. Util.nonNull guards the equals and substring calls below.
		String matchCode = Util.nonNull(getData(geostan, 17));
		// Example: match code "E023" with isFormatOnFail false gives false; "S80" gives true; an
		// empty match code gives false before substring can fail on it.
		boolean formatFields = !matchCode.equals("") && (!matchCode.substring(0, 1).equals("E") || options.isFormatOnFail());
		GeocodeAddressRecord address = new GeocodeAddressRecord();
		char[] dataTypes = options.getOutputDataTypes();
		address.matchCode = matchCode;
		address.locationCode = Util.nonNull(getData(geostan, 14));

		// The standardized address and geocode fields are read for every record. That is why
		// readAllCategories skips the 'A' and 'G' codes.
		readStandardizedAddressFields(geostan, options, address, formatFields);
		readGeocodeFields(geostan, options, address);
		// Runs before setStatusFields. The 'Q' category fills locationCode_Description from
		// locationCode, which is already set above.
		readAllCategories(dataTypes, geostan, address, formatFields, options, hasTwoLines);

		// Runs after all categories have been read, so the confidence and status it writes
		// override anything the category readers set.
		setStatusFields(geostan, address);

		// A system error whose description mentions "0 results" is rewritten as a no-match result
		// rather than reported as a failure.
		if (address.status_Code.equals("Internal System Error") && address.status_Description.indexOf("0 results") >= 0) {
			address.status_Code = "No Match Found";
			address.status_Description = "No Candidates Returned";
		}

		// The record is appended only after all reads succeed; a GeoStanException thrown earlier
		// adds nothing to records.
		records.add(address);
	}

	/**
	 * Populate a record from a geographic-level fallback geocode.
	 * 
	 * @param geostan
	 * @param options
	 * @param hasTwoLines
	 * @param geographicQueryEx
	 * @throws GeoStanException
	 */
	public void readGeographicFallbackRecord(final GeoStan geostan, final GeocodeAddressOptions options, final boolean hasTwoLines, final GeographicQueryEx geographicQueryEx)
			throws GeoStanException {
		// Fallback records always use the plain get-data strategy, whatever strategy an earlier
		// read left behind.
		strategy = GET_DATA_STRATEGY;

		String matchCode = Util.nonNull(getData(geostan, 17));
		boolean formatFields = !matchCode.equals("") && (!matchCode.substring(0, 1).equals("E") || options.isFormatOnFail());
		char[] dataTypes = options.getOutputDataTypes();
		GeocodeAddressRecord address = new GeocodeAddressRecord();
		address.matchCode = matchCode;
		// Unlike readRecord, the location code comes from the geographic query result rather than
		// from field 14.
		address.locationCode = geographicQueryEx.outLocCode;

		readStandardizedAddressFields(geostan, options, address, formatFields);
		readGeocodeFields(geostan, options, address);
		readAllCategories(dataTypes, geostan, address, formatFields, options, hasTwoLines);

		// These assignments run after the category readers, so the geographic query's city, state,
		// county, FIPS code, result code and coordinates replace whatever those readers stored.
		address.city = geographicQueryEx.outCity;
		address.stateProvince = geographicQueryEx.outState;
		address.usCountyName = geographicQueryEx.outCounty;
		address.usFIPSStateCountyCode = geographicQueryEx.outFipsCode;
		address.geocoderMatchCode = geographicQueryEx.outResultCode;
		address.latitude = geographicQueryEx.outLat;
		address.longitude = geographicQueryEx.outLong;
		// The raw query coordinates replace any lat/long read earlier. They are converted here
		// only when decimal format is requested, matching what readLatitudeLongitudeFields does
		// for engine fields.
		if (options.getLatLongFormat().equals(LatLongFormat.Decimal)) {
			address.latitude = convertToDecimal(address.latitude);
			address.longitude = convertToDecimal(address.longitude);
		}
		// setStatusFields is not called for fallback records. Confidence and description come only
		// from this switch, and status is left as the readers set it.
		address.isCloseMatch = geographicQueryEx.outClose ? "Y" : "N";

		// The second character of the location code gives the geographic level, using the same
		// C/M/S mapping and confidence values as the 'G' branch of handleFallbackGeocodes. Any
		// other character leaves confidence and description unchanged.
		char secondaryLevel = address.locationCode.charAt(1);
		switch (secondaryLevel) {
		case 'C':
			address.confidence = "30";
			address.status_Description = "Geocoded County only";
			break;
		case 'M':
			address.confidence = "35";
			address.status_Description = "Geocoded City/Municipality only";
			break;
		case 'S':
			address.confidence = "25";
			address.status_Description = "Geocoded State only";
			break;
		default:
			break;
		}

		records.add(address);
	}

	/**
	 * @param dataTypes
	 * @param geostan
	 * @param address
	 * @param formatFields
	 * @param options
	 * @param hasTwoLines
	 * @throws GeoStanException
	 * @throws IllegalArgumentException
	 */
	private void readAllCategories(final char[] dataTypes, final GeoStan geostan, final GeocodeAddressRecord address, final boolean formatFields, final GeocodeAddressOptions options,
			final boolean hasTwoLines) throws GeoStanException, IllegalArgumentException {
		// Codes are handled in array order; a code that appears twice is read twice, and later
		// reads overwrite earlier values. An empty array reads nothing extra and only sets
		// streetDataType.
		for (char dataType : dataTypes) {
			switch (dataType) {
			// Already read unconditionally by readRecord and readGeographicFallbackRecord through
			// readStandardizedAddressFields.
			case 'A': // standardized address, always read
				break;
			case 'E':
				readParsedAddressFields(geostan, options, address, formatFields);
				break;
			case 'L':
				readLatitudeLongitudeFields(geostan, options, address);
				break;
			case 'C':
				readCensusFields(geostan, options, address);
				break;
			case 'S':
				readSegmentFields(geostan, address);
				break;
			case 'M':
				readExtendedAttributeFields(geostan, address);
				break;
			case 'N':
				readCenterlineProjectionFields(geostan, options, address);
				break;
			case 'P':
				readPostalData(geostan, options, address);
				break;
			case 'D':
				readDPVFields(geostan, options, address);
				break;
			case 'X':
				readAuxilaryFields(geostan, address);
				break;
			case 'B':
				readBlockAddressFields(geostan, address, formatFields);
				break;
			case 'Y':
				readAliasFields(geostan, address);
				break;
			case 'Q':
				readQualifiersFields(geostan, options, address, formatFields, hasTwoLines);
				break;
			case 'R':
				readRangeFields(geostan, address);
				break;
			// readGeocodeFields has already run for every record, so nothing more is read for 'G'.
			case 'G': // geocode, always read
				break;
			case 'Z':
				readGeoConfidence(geostan, address);
				break;
			// Any letter outside this set aborts the whole read with an unchecked exception, and
			// the record in progress is not added.
			default:
				throw new IllegalArgumentException("Invalid data type category code: " + dataType);
			}
		}

		// Set after the loop so every record gets the dataset name, whichever categories were
		// requested.
		address.streetDataType = dataSetName;
	}

	/**
	 * @param geostan
	 * @param address
	 * @throws GeoStanException
	 */
	private void setStatusFields(final GeoStan geostan, final GeocodeAddressRecord address) throws GeoStanException {
		// A location code of exactly "E" marks a failed geocode. In that case setMatchConfidence
		// is never called, and confidence is forced to "0".
		if (address.locationCode.equals("E")) {
			address.status = "F";
			address.status_Code = "No Geocode Found";
			address.status_Description = "No location returned";
			address.confidence = "0";
		}
		else if (!setMatchConfidence(geostan, address)) {
			handleFallbackGeocodes(address);
		}
		else {
			// Caps confidence for postal-code-level geocodes. Example: confidence "80" with
			// location code "ZX" becomes "50" with a postal-code-only description; "45" is left
			// alone.
			if (address.confidence != null && !address.confidence.equals("")) {
				try {
					double confidence = Double.parseDouble(address.confidence);
					if (confidence > 50 && address.locationCode.charAt(0) == 'Z') {
						address.confidence = "50";
						address.status_Description = "Geocoded PostalCode only";
					}
				}
				catch (Exception e) {
					// A confidence that does not parse as a double, such as "high", is turned into
					// a GeoStanException, so readRecord fails and adds no record.
					throw new GeoStanException("Invalid confidence: " + address.confidence + " - " + e.getMessage());
				}
			}
		}
	}

	/**
	 * @param address
	 */
	private void handleFallbackGeocodes(final GeocodeAddressRecord address) {
		// An empty location code maps to a blank character, which falls through to the default
		// branch and marks the record as failed for insufficient input.
		char primaryLevel = address.locationCode.isEmpty() ? ' ' : address.locationCode.charAt(0);
		switch (primaryLevel) {
		case 'Z':
			address.confidence = "50";
			address.status_Description = "Geocoded PostalCode only";
			break;
		case 'C':
			address.confidence = "75";
			address.status_Description = "Geocoded Street Centroid only.";
			break;
		// Location codes starting with 'G' are graded by their second character: county is 30,
		// city/municipality is 35 and state is 25. Any other second character leaves confidence
		// untouched.
		case 'G':
			char secondaryLevel = address.locationCode.charAt(1);
			switch (secondaryLevel) {
			case 'C':
				address.confidence = "30";
				address.status_Description = "Geocoded County only";
				break;
			case 'M':
				address.confidence = "35";
				address.status_Description = "Geocoded City/Municipality only";
				break;
			case 'S':
				address.confidence = "25";
				address.status_Description = "Geocoded State only";
				break;
			default:
				break;
			}

			break;
		// Unrecognised levels set the failure status and code but leave confidence and
		// status_Description as they were.
		default:
			address.status = "F";
			address.status_Code = "Insufficient Input Data";
		}
	}

	/**
	 * @param geostan
	 * @param address
	 * @throws GeoStanException
	 */
	private void readGeoConfidence(final GeoStan geostan, final GeocodeAddressRecord address) throws GeoStanException {
		// Fills a fresh ConfidenceInfo from the engine. Its centroid, type and segment geometry
		// are copied into the record as they are.
		ConfidenceInfo geoConfidence = new ConfidenceInfo();
		geostan.getConfidenceInfo(geoConfidence);

		address.geoConfidenceCentroidLongitude = geoConfidence.longitude;
		address.geoConfidenceCentroidLatitude = geoConfidence.latitude;
		address.geoConfidenceCode = geoConfidence.type;
		address.segmentCoords = geoConfidence.segmentCoords;
		address.pointsPerSeg = geoConfidence.pointsPerSeg;
	}

	/**
	 * @param value
	 *            the dpvFalsePositive to set
	 */
	public void setDpvFalsePositive(final boolean value) {
		this.dpvFalsePositive = value;
	}

	/**
	 * @param value
	 *            the lacsLinkFalsePositive to set
	 */
	public void setLacsLinkFalsePositive(final boolean value) {
		this.lacsLinkFalsePositive = value;
	}

	/**
	 * @return the dpvFalsePositive
	 */
	public boolean isDpvFalsePositive() {
		return dpvFalsePositive;
	}

	/**
	 * @return the lacsLinkFalsePositive
	 */
	public boolean isLacsLinkFalsePositive() {
		return lacsLinkFalsePositive;
	}

	/**
	 * Set the data returned from GeoStan into the address for the Standardized Address Category (A)
	 * 
	 * @param geostan
	 * @param options
	 * @param address
	 * @param formatFields
	 * @throws GeoStanException
	 */
	private void readStandardizedAddressFields(final GeoStan geostan, final GeocodeAddressOptions options, final GeocodeAddressRecord address, final boolean formatFields)
			throws GeoStanException {
		// Each field is read with formatFields, so the same code path serves both formatted and
		// unformatted output depending on the match result.
		address.additionalInputData = getData(geostan, 84, formatFields);
		address.firmName = getData(geostan, 59, formatFields);
		address.addressLine1 = getData(geostan, 1, formatFields);
		address.addressLine2 = getData(geostan, 85, formatFields);
		address.lastLine = getData(geostan, 10, formatFields);
		address.city = getData(geostan, 5, formatFields);
		address.stateProvince = getData(geostan, 26, formatFields);
		address.postalCode_Base = getData(geostan, 31, formatFields);
		address.postalCode_AddOn = getData(geostan, 32, formatFields);
		address.pbKey = getData(geostan, 595);

		// The zip-separator option chooses between two field codes for the combined postal code;
		// postalCode_Base and postalCode_AddOn are read either way.
		if (options.isZipSeparator()) {
			address.postalCode = getData(geostan, 34, formatFields);
		}
		else {
			address.postalCode = getData(geostan, 33, formatFields);
		}

		// Only record type "R" (any case) copies field 1 into rrhc. Otherwise rrhc keeps whatever
		// value it already had.
		String recType = getData(geostan, 57).toUpperCase();
		if (recType.equals("R")) {
			address.rrhc = getData(geostan, 1);
		}

		address.usUrbanName = getData(geostan, 62, formatFields);
		// Country is fixed for every record, whatever the engine returns.
		address.country = "United States of America";
	}

	/**
	 * @param geostan
	 * @param address
	 * @param formatFields
	 * @throws GeoStanException
	 */
	private void readBlockAddressFields(final GeoStan geostan, final GeocodeAddressRecord address, final boolean formatFields) throws GeoStanException {
		// The six block lines are read from consecutive field codes 68 to 73.
		address.blockLine1 = getData(geostan, 68, formatFields);
		address.blockLine2 = getData(geostan, 69, formatFields);
		address.blockLine3 = getData(geostan, 70, formatFields);
		address.blockLine4 = getData(geostan, 71, formatFields);
		address.blockLine5 = getData(geostan, 72, formatFields);
		address.blockLine6 = getData(geostan, 73, formatFields);
	}

	/**
	 * Set the data returned from GeoStan into the address for the Census Category (C)
	 * 
	 * @param geostan
	 * @param options
	 * @param address
	 * @throws GeoStanException
	 */
	private void readCensusFields(final GeoStan geostan, final GeocodeAddressOptions options, final GeocodeAddressRecord address) throws GeoStanException {
		address.blockSuffix = getData(geostan, 518);
		address.cbsaDivisionCode = getData(geostan, 525);
		address.cbsaMetro = getData(geostan, 527);
		address.cbsaCode = getData(geostan, 521);
		address.csaCode = getData(geostan, 523);
		// The census block ID is also split below into state, county and tract parts.
		address.censusBlockID = getData(geostan, 2);
		if (options.retrieveAPN()) {
			address.apn = getData(geostan, 551);
		}

		try {
			// Splits the ID by position: characters 0 to 2, 2 to 5 and 5 to 11. Example:
			// "060371234561001" gives "06", "037" and "123456". An ID of length 8 sets state and
			// county, then stops at the tract substring, leaving tract as it was.
			address.usFIPSStateCode = address.censusBlockID.substring(0, 2);
			address.usFIPSCountyNumber = address.censusBlockID.substring(2, 5);
			address.censusTract = address.censusBlockID.substring(5, 11);
		}
		catch (IndexOutOfBoundsException e) {
			// do nothing
		}

		// Read from its own field rather than built from the split parts, so it is set even when
		// the split above stops early.
		address.usFIPSStateCountyCode = getData(geostan, 64);

		// Name fields are read only for verbose output; codes are always read.
		if (options.isOutputVerbose()) {
			address.cbsaDivisionName = getData(geostan, 526);
			address.cbsaName = getData(geostan, 522);
			address.usCountyName = getData(geostan, 65);
			address.csaName = getData(geostan, 524);
		}
	}

	/**
	 * Set the data returned from GeoStan into the address for the DPV Category (D).
	 */
	private void readDPVFields(final GeoStan geostan, final GeocodeAddressOptions options, final GeocodeAddressRecord address) throws GeoStanException {

		// With DPV turned off, dpv, dpvFootnote and cmra are not touched at all.
		if (options.isPerformDPV()) {

			// A "Y" in field 530 means a false positive. The record's DPV value becomes "V" and
			// the output-wide flag is set, and field 528 is not read.
			String dpvFalse = Util.nonNull(getData(geostan, 530));
			if (dpvFalse.equals(YES)) {
				address.dpv = "V";
				dpvFalsePositive = true;
			}
			else {
				// An empty DPV result is reported as "U".
				address.dpv = Util.nonNull(getData(geostan, 528));
				if (address.dpv.length() == 0) {
					address.dpv = "U";
				}
			}

			// The footnote is the concatenation of fields 531 to 536; only the first part is
			// trimmed. If all are empty, it defaults to "A1".
			address.dpvFootnote = Util.nonNull(getData(geostan, 531).trim());
			address.dpvFootnote = address.dpvFootnote + getData(geostan, 532);
			address.dpvFootnote = address.dpvFootnote + getData(geostan, 533);
			address.dpvFootnote = address.dpvFootnote + getData(geostan, 534);
			address.dpvFootnote = address.dpvFootnote + getData(geostan, 535);
			address.dpvFootnote = address.dpvFootnote + getData(geostan, 536);

			if (address.dpvFootnote.length() == 0) {
				address.dpvFootnote = "A1";
			}

			// An empty CMRA value is reported as "U", the same convention used for dpv.
			address.cmra = Util.nonNull(getData(geostan, 529));
			if (address.cmra.length() == 0) {
				address.cmra = "U";
			}
		}
	}

	/**
	 * Set the data returned from GeoStan into the address for the Parsed Address Category (E)
	 */
	private void readParsedAddressFields(final GeoStan geostan, final GeocodeAddressOptions options, final GeocodeAddressRecord address, final boolean formatFields)
			throws GeoStanException {
		// Repeats many reads from readStandardizedAddressFields with the same formatFields flag,
		// so requesting 'E' overwrites those values with the same field codes.
		address.firmName = getData(geostan, 59, formatFields);
		address.addressLine1 = getData(geostan, 1, formatFields);
		address.addressLine2 = getData(geostan, 85, formatFields);
		address.lastLine = getData(geostan, 10, formatFields);
		address.streetName = getData(geostan, 20, formatFields);
		address.crossStreetName = getData(geostan, 21, formatFields);
		address.leadingDirectional = getData(geostan, 24, formatFields);
		address.crossStreetLeadingDirectional = getData(geostan, 25, formatFields);
		address.houseNumber = getData(geostan, 9, formatFields);
		address.houseNumber2 = getData(geostan, 566, formatFields);
		address.trailingDirectional = getData(geostan, 22, formatFields);
		address.crossStreetTrailingDirectional = getData(geostan, 23, formatFields);
		address.streetSuffix = getData(geostan, 27, formatFields);
		address.crossStreetSuffix = getData(geostan, 28, formatFields);
		address.apartmentLabel = getData(geostan, 30, formatFields);
		address.apartmentLabel2 = getData(geostan, 513, formatFields);
		address.apartmentNumber = getData(geostan, 29, formatFields);
		address.apartmentNumber2 = getData(geostan, 512, formatFields);
		address.additionalInputData = getData(geostan, 84, formatFields);
		address.city = getData(geostan, 5, formatFields);
		address.stateProvince = getData(geostan, 26, formatFields);
		address.postalCode_Base = getData(geostan, 31, formatFields);
		address.postalCode_AddOn = getData(geostan, 32, formatFields);

		if (options.isZipSeparator()) {
			address.postalCode = getData(geostan, 34, formatFields);
		}
		else {
			address.postalCode = getData(geostan, 33, formatFields);
		}

		address.usUrbanName = getData(geostan, 62, formatFields);
		address.country = "United States of America";
		// The private mailbox parts are read without formatFields, unlike the address parts above.
		address.privateMailbox = getData(geostan, 89);
		address.privateMailbox_Designator = getData(geostan, 88);

		// Unlike the standardized read, a non-"R" record type here clears rrhc to an empty string.
		String recType = getData(geostan, 57).toUpperCase();
		if (recType.equals("R")) {
			address.rrhc = getData(geostan, 1);
		}
		else {
			address.rrhc = "";
		}
	}

	/**
	 * @param geostan
	 * @param options
	 * @param address
	 * @throws GeoStanException
	 */
	private void readPostalData(final GeoStan geostan, final GeocodeAddressOptions options, final GeocodeAddressRecord address) throws GeoStanException {
		// Postal fields are read unformatted. Some outputs are built by string concatenation
		// below.
		address.usCarrierRouteCode = getData(geostan, 3);
		address.usBCCheckDigit = getData(geostan, 4);
		// The bar code is field 32 followed by field 7. Example: "1234" and "56" give "123456".
		// The same field 7 is also stored alone as deliveryPointCode.
		address.postalBarCode = getData(geostan, 32) + getData(geostan, 7);
		address.deliveryPointCode = getData(geostan, 7);
		address.governmentBuilding = getData(geostan, 77);
		// The LOT code puts field 75 before field 74.
		address.usLOTCode = getData(geostan, 75) + getData(geostan, 74);
		address.usCarrierRouteSort = getData(geostan, 82);
		address.usCityDelivery = getData(geostan, 81);
		address.postalCodeClass = getData(geostan, 79);
		address.postalFacility = getData(geostan, 80);
		address.postalCodeUnique = getData(geostan, 83);
		address.cityStateRecordName = getData(geostan, 515);
		address.cityPreferredName = getData(geostan, 514);
		address.cityShortName = getData(geostan, 555);

		// LACS values are read only when LACSLink is requested; the value is trimmed before it is
		// compared and stored.
		if (options.isPerformLACSLink()) {
			String lacsValue = Util.nonNull(getData(geostan, 538)).trim();
			address.usLacs = lacsValue;
			// An "F" sets the output-wide LACSLink false-positive flag; it is not cleared when
			// later records have other values.
			if ("F".equals(lacsValue)) {
				lacsLinkFalsePositive = true;
			}
			address.usLacs_ReturnCode = getData(geostan, 539);
		}
	}

	/**
	 * Set the data returned from GeoStan into the address for the Latitude/Longitude Category (L).
	 */
	private void readLatitudeLongitudeFields(final GeoStan geostan, final GeocodeAddressOptions options, final GeocodeAddressRecord address) throws GeoStanException {
		// only read lat/long if not already set on this record
		if (address.latitude == null && address.longitude == null) {
			address.latitude = getData(geostan, 11);
			address.longitude = getData(geostan, 15);
			// Conversion happens only when both values were freshly read, so coordinates that were
			// already set are never converted twice.
			if (options.getLatLongFormat().equals(LatLongFormat.Decimal)) {
				address.latitude = convertToDecimal(address.latitude);
				address.longitude = convertToDecimal(address.longitude);
			}
		}

		// Elevation is read on every call, even when the lat/long read above was skipped. So a 'L'
		// category after the always-run geocode read can read it a second time.
		if (options.retrieveElevation()) {
			address.elevation = getData(geostan, 552);
		}
	}

	/**
	 * Set the data returned from GeoStan into the address for the Geocode Category (G).
	 */
	private void readGeocodeFields(final GeoStan geostan, final GeocodeAddressOptions options, final GeocodeAddressRecord address) throws GeoStanException {
		// Always runs before readAllCategories, so this call sets the record's lat/long and a
		// later 'L' category only rereads elevation.
		readLatitudeLongitudeFields(geostan, options, address);
		address.streetSide = getData(geostan, 39);
	}

	/**
	 * Set the data returned from GeoStan into the address for the Range Category (R).
	 */
	private void readRangeFields(final GeoStan geostan, final GeocodeAddressRecord address) throws GeoStanException {
		address.alternate = getData(geostan, 78);
		address.houseNumberHigh = getData(geostan, 8);
		address.houseNumberLow = getData(geostan, 16);
		address.houseNumberParity = getData(geostan, 41);
		address.unitNumberHigh = getData(geostan, 36);
		address.unitNumberLow = getData(geostan, 37);
		address.unitNumberParity = getData(geostan, 537);
		address.postalCodeExtensionHigh = getData(geostan, 46);
		address.postalCodeExtensionLow = getData(geostan, 45);
	}

	/**
	 * @param geostan
	 * @param address
	 */
	private void readSegmentFields(final GeoStan geostan, final GeocodeAddressRecord address) throws GeoStanException {
		address.blockLeft = getData(geostan, 42);
		address.blockRight = getData(geostan, 43);
		address.blockSuffixLeft = getData(geostan, 519);
		address.blockSuffixRight = getData(geostan, 520);
		address.roadClass = getData(geostan, 66);
		address.segmentDirection = getData(geostan, 44);
		address.segmentHouseNumberHigh = getData(geostan, 61);
		address.segmentHouseNumberLow = getData(geostan, 60);
		address.segmentCode = getData(geostan, 517);
		address.segmentLength = getData(geostan, 86);
		address.segmentParity = getData(geostan, 40);
		address.pointCode = getData(geostan, 541);
		// The matched dataset code from field 540 can also trigger the street-side handling below,
		// even when the configured dataset name differs.
		String matched_dataset = getData(geostan, 540);
		// Only for the two listed map datasets is the street side copied into streetSideNavteq and
		// possibly flipped, based on the geometry of the last find.
		if ("NAVTEQ".equals(dataSetName) || "HERE".equals(dataSetName) || matched_dataset.equals("HERE")) {
			String streetSide = getData(geostan, 39);
			address.streetSideNavteq = streetSide;
			if ("L".equals(streetSide) || "R".equals(streetSide)) {
				// Fewer than two coordinates gives no direction, so the engine's side is kept as
				// it is.
				Coordinate[] coords = geostan.getCoordsFromLastFind();
				if (coords.length >= 2) {
					Coordinate ref = coords[0];
					Coordinate nonRef = coords[coords.length - 1];
					double refLat = ref.getLatitude();
					double nonRefLat = nonRef.getLatitude();
					double refLon = ref.getLongitude();
					double nonRefLon = nonRef.getLongitude();
					// The side is kept when the first point has a lower latitude, or the same
					// latitude with a lower longitude; otherwise it is swapped. Example: first
					// point latitude 40.1 and last point 40.0 turns "L" into "R".
					if (!(refLat < nonRefLat) && !(refLat == nonRefLat && refLon < nonRefLon)) {
						address.streetSideNavteq = swapStreetSide(streetSide);
					}
				}
			}
		}
	}

	/**
	 * @param streetSide
	 * @return
	 */
	private String swapStreetSide(final String streetSide) {
		// Only "L" and "R" are swapped; the caller has already limited the input to these two
		// values.
		if ("L".equals(streetSide)) {
			return "R";
		}
		else if ("R".equals(streetSide)) {
			return "L";
		}

		return streetSide;
	}

	/**
	 * Set the data returned from GeoStan into the address for the Centerline Projection Category
	 * (N).
	 */
	private void readCenterlineProjectionFields(final GeoStan geostan, final GeocodeAddressOptions options, final GeocodeAddressRecord address) throws GeoStanException {
		// getCenterlineData returns null when the engine has no centerline value, and the null
		// checks below skip conversion in that case.
		address.centerlineLatitude = getCenterlineData(geostan, 11);
		if (options.getLatLongFormat().equals(LatLongFormat.Decimal) && address.centerlineLatitude != null) {
			// The raw value is an integer in millionths of a degree. Example: "40712345" becomes
			// 40.712345, which is passed to parseDecimal with a precision of 6.
			int iValue = Integer.parseInt(address.centerlineLatitude);
			double dValue = iValue / 1000000.0;
			address.centerlineLatitude = parseDecimal(dValue, 6);
		}

		// Longitude follows the same millionths conversion. Example: "-73987654" becomes
		// -73.987654.
		address.centerlineLongitude = getCenterlineData(geostan, 15);
		if (options.getLatLongFormat().equals(LatLongFormat.Decimal) && address.centerlineLongitude != null) {
			int iValue = Integer.parseInt(address.centerlineLongitude);
			double dValue = iValue / 1000000.0;
			address.centerlineLongitude = parseDecimal(dValue, 6);
		}

		// The remaining centerline fields are stored trimmed, or null when missing, blank or when
		// the engine throws.
		address.centerlineDistance = getCenterlineData(geostan, 544);
		address.centerlineBearing = getCenterlineData(geostan, 550);
		address.centerlineSegmentCode = getCenterlineData(geostan, 517);
		address.centerlineLeadingDirectional = getCenterlineData(geostan, 24);
		address.centerlineStreetName = getCenterlineData(geostan, 20);
		address.centerlineStreetSuffix = getCenterlineData(geostan, 27);
		address.centerlineTrailingDirectional = getCenterlineData(geostan, 22);
		address.centerlineDataCode = getCenterlineData(geostan, 540);
		address.centerlineDirection = getCenterlineData(geostan, 44);
		address.centerlineParity = getCenterlineData(geostan, 40);
		address.centerlineIsAlias = getCenterlineData(geostan, 67);
		address.centerlineHouseNumberHigh = getCenterlineData(geostan, 61);
		address.centerlineHouseNumberLow = getCenterlineData(geostan, 60);
		address.centerlineRoadClass = getCenterlineData(geostan, 66);
		address.centerlineBlockLeft = getCenterlineData(geostan, 42);
		address.centerlineBlockRight = getCenterlineData(geostan, 43);
		address.centerlineBlockSuffixLeft = getCenterlineData(geostan, 519);
		address.centerlineBlockSuffixRight = getCenterlineData(geostan, 520);
	}

	/**
	 * Set the data returned from GeoStan into the address for the Qualifiers Category (Q).
	 */
	private void readQualifiersFields(final GeoStan geostan, final GeocodeAddressOptions options, final GeocodeAddressRecord address, final boolean formatFields,
			final boolean hasTwoLines) throws GeoStanException {
		// The resolved address line is read only when a second input line was supplied; otherwise
		// it is cleared.
		if (hasTwoLines) {
			address.addressLineResolved = getData(geostan, 87);
		}
		else {
			address.addressLineResolved = "";
		}

		address.ewsMatch = getData(geostan, 516);

		// The default stays "U" unless a high-rise or rural-route record reports exactly "Y" or
		// "N" in its own default field.
		address.recordType_Default = "U";
		try {
			// An empty record type makes charAt throw StringIndexOutOfBoundsException, which the
			// catch below absorbs, keeping the "U" default.
			char gsRecType = getData(geostan, 57).toUpperCase().charAt(0);
			switch (gsRecType) {
			case 'H':
				String highRiseDefault = getData(geostan, 98);
				if (highRiseDefault.equals(YES) || highRiseDefault.equals(NO)) {
					address.recordType_Default = highRiseDefault;
				}

				break;
			case 'R':
				String ruralRouteDefault = getData(geostan, 99);
				if (ruralRouteDefault.equals(YES) || ruralRouteDefault.equals(NO)) {
					address.recordType_Default = ruralRouteDefault;
				}

				break;
			default:
				break;
			}
		}
		catch (IndexOutOfBoundsException e) {
		}

		address.intersection = getData(geostan, 35, formatFields);
		address.isAlias = getData(geostan, 67);
		address.lacsAddress = getData(geostan, 76);

		// The record type is read again and mapped to a readable name. Unknown letters, or an
		// empty type caught below, leave recordType unchanged.
		try {
			char gsRecType = getData(geostan, 57).toUpperCase().charAt(0);
			switch (gsRecType) {
			case 'S':
				address.recordType = "Normal";
				break;
			case 'H':
				address.recordType = "HighRise";
				break;
			case 'A':
				address.recordType = "Auxiliary";
				break;
			case 'R':
				address.recordType = "RRHighwayContract";
				break;
			case 'G':
				address.recordType = "GeneralDelivery";
				break;
			case 'P':
				address.recordType = "PostOfficeBox";
				break;
			case 'F':
				address.recordType = "FirmRecord";
				break;
			case 'T':
				address.recordType = "Geographic";
				break;
			default:
				break;
			}
		}
		catch (IndexOutOfBoundsException e) {
		}

		address.geoStanMatchScore = getData(geostan, 38);

		// Database information
		address.countryLevel = "A";
		// Database information is filled in only for the 'Q' category, including this instance's
		// version and expiration values.
		address.streetDataCode = getData(geostan, 540);
		address.databaseVersion = databaseVersion;
		address.expirationDate = expirationDate;
		address.geocoderMatchCode = getData(geostan, 19);
		// The close-match flag is looked up through Util.booleans and stored as "Y" or "N".
		address.isCloseMatch = Util.booleans.get(getData(geostan, 567)) ? "Y" : "N";

		// The descriptions are derived from the location and match codes already stored by
		// readRecord or readGeographicFallbackRecord.
		if (options.isOutputVerbose()) {
			address.locationCode_Description = Util.getLocationCodeDescription(address.locationCode);
			address.matchCode_Description = Util.getMatchCodeDescription(address.matchCode);
		}
	}

	/**
	 * @param geostan
	 * @param address
	 * @throws GeoStanException
	 */
	private void readAuxilaryFields(final GeoStan geostan, final GeocodeAddressRecord address) throws GeoStanException {
		address.auxiliaryData = getData(geostan, 547);
		address.mcdName = getData(geostan, 548);
		address.mcdCode = getData(geostan, 549);
	}

	/**
	 * @param geostan
	 * @param address
	 * @throws GeoStanException
	 */
	private void readAliasFields(final GeoStan geostan, final GeocodeAddressRecord address) throws GeoStanException {
		// Alias fields are read only when the alias indicator starts with 'A'. Otherwise they keep
		// whatever values they already had.
		String isAlias = getData(geostan, 67);
		if (isAlias != null && !isAlias.isEmpty() && isAlias.charAt(0) == 'A') {
			address.aliasHouseNumberLow = getData(geostan, 272);
			address.aliasHouseNumberHigh = getData(geostan, 264);
			address.aliasLeadingDirectional = getData(geostan, 280);
			address.aliasStreetName = getData(geostan, 276);
			address.aliasStreetSuffix = getData(geostan, 283);
			address.aliasTrailingDirectional = getData(geostan, 278);
			address.aliasApartmentLabel = getData(geostan, 286);
			address.aliasUnitNumberLow = getData(geostan, 293);
			address.aliasUnitNumberHigh = getData(geostan, 292);
			address.aliasPostalCode = getData(geostan, 287);
			address.aliasPostalCodeExtensionLow = getData(geostan, 301);
			address.aliasPostalCodeExtensionHigh = getData(geostan, 302);
			address.aliasUsCarrierRouteCode = getData(geostan, 259);
			address.aliasAlternate = getData(geostan, 334);
			address.aliasRecordType = getData(geostan, 313);
		}
	}

	/**
	 * @param geostan
	 * @param address
	 * @throws GeoStanException
	 */
	private void readExtendedAttributeFields(final GeoStan geostan, final GeocodeAddressRecord address) throws GeoStanException {
		// apn and elevation are read here unconditionally, overwriting any values set by the
		// option-gated reads in the census and lat/long categories.
		address.apn = getData(geostan, 551);
		address.elevation = getData(geostan, 552);
		address.elevationMeters = getData(geostan, 596);
		address.residentialBusiness = getData(geostan, 597);
		address.addressType = getData(geostan, 598);
		address.lotSize = getData(geostan, 599);
		address.lotSizeMeters = getData(geostan, 600);
		address.tigerFaceId = getData(geostan, 601);
		address.urbanicity = getData(geostan, 602);
		address.urbanAreaId = getData(geostan, 603);
		address.urbanAreaPop = getData(geostan, 604);
		address.incorpPlaceInd = getData(geostan, 605);
		address.tigerPlace = getData(geostan, 606);
		address.mecLatitude = getData(geostan, 607);
		address.mecLongitude = getData(geostan, 608);
		address.mecRadius = getData(geostan, 609);
		address.mecRadiusMeters = getData(geostan, 610);
		address.block2010 = getData(geostan, 621);
		address.parentId = getData(geostan, 622);
		address.propertyAccountId = getData(geostan, 623);
	}

	/**
	 * @return records
	 */
	public List<GeocodeAddressRecord> getRecords() {
		// Returns the internal list itself, so changes made by the caller show up in this output
		// and in toString.
		return records;
	}

	/**
	 * @param geostan
	 * @param code
	 * @return
	 * @throws GeoStanException
	 */
	private String getCenterlineData(final GeoStan geostan, final int code) throws GeoStanException {
		// Turns engine errors, null and all-blank values into null, so callers can test for a
		// missing value with a single null check.
		String value = null;
		try {
			value = geostan.getCenterlineData(code);
		}
		catch (GeoStanException e) {
			return null;
		}

		if (value != null) {
			if (value.trim().equals("")) {
				return null;
			}
			else {
				return value.trim();
			}
		}

		return null;
	}

	public static final int ERROR_INT = -999;
	public static final int CENSUS_TRACT_INT = 10003;
	public static final int STATE_CODE_INT = 10004;
	public static final int RRHC_INT = 10006;
	public static final int LOT_COMBO_INT = 10007;
	public static final int DPBC4_INT = 10011;
	public static final int COUNTY_CODE_INT = 10013;

	public static final int CL_LATITUDE = 30000;
	public static final int CL_LONGITUDE = 30001;
	public static final int CL_DISTANCE = 30002;
	public static final int CL_BEARING = 30003;
	public static final int CL_CODE = 30004;
	public static final int CL_LEADING_DIRECTIONAL = 30005;
	public static final int CL_STREET_NAME = 30006;
	public static final int CL_STREET_SUFFIX = 30007;
	public static final int CL_TRAILING_DIRECTIONAL = 30008;
	public static final int CL_DATA_CODE = 30009;
	public static final int CL_DIRECTION = 30010;
	public static final int CL_PARITY = 30011;
	public static final int CL_IS_ALIAS = 30012;
	public static final int CL_HIRANGE = 30013;
	public static final int CL_LORANGE = 30014;
	public static final int CL_ROAD_CLASS = 30015;
	public static final int CL_BLOCK_LEFT = 30016;
	public static final int CL_BLOCK_RIGHT = 30017;
	public static final int CL_BLOCK_SFX_LEFT = 30018;
	public static final int CL_BLOCK_SFX_RIGHT = 30019;

	/**
	 * These are the flag strings the DPV and qualifier readers compare engine values against.
	 */
	public static final String YES = "Y";
	public static final String NO = "N";

	/**
	 * GeoStan API Version Number.
	 */
	private static final long GEOSTAN_VERSION = 0x16;

	@Override
	public void writeExternal( final ObjectOutput out ) throws IOException {
		// The field order must match readExternal: the two flags, then the record count, then each
		// record.
		out.writeBoolean( dpvFalsePositive );
		out.writeBoolean( lacsLinkFalsePositive );

		// The count is written first so readExternal knows how many objects to read back.
		out.writeInt( records.size() );
		for ( GeocodeAddressRecord record : records ) {
			out.writeObject( record );
		}
	}

	@Override
	public void readExternal( final ObjectInput in ) throws IOException, ClassNotFoundException {
		// Reads in the same order writeExternal wrote. dataSetName, databaseVersion and
		// expirationDate are not part of the stream.
		dpvFalsePositive = in.readBoolean( );
		lacsLinkFalsePositive = in.readBoolean( );

		int count = in.readInt( );

		// Replaces the list rather than appending, so any records already held are dropped.
		records = new ArrayList<GeocodeAddressRecord>();
		for ( int i = 0; i < count; i++ ) {
			GeocodeAddressRecord record = (GeocodeAddressRecord)in.readObject( );
			records.add( record );
		}
	}

	@Override
	public String toString( ) {
		// Produces the record strings joined by ", " inside braces; with no records the result is
		// "{}".
		StringBuilder sb = new StringBuilder( "{" );

		// The flag keeps the separator away from the first record, so three records give "{a, b,
		// c}".
		boolean firstRecord = true;

		for ( GeocodeAddressRecord record : records ) {
			if ( !firstRecord ) {
				sb.append( ", " );
			}
			firstRecord = false;

			sb.append( record.toString() );
		}

		sb.append( '}' );
		return sb.toString( );
	}

}
