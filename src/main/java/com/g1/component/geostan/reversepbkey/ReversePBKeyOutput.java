/*
 * Reads lookup results from a GeoStan engine into ReversePBKeyRecord objects and carries them back
 * to the caller. readRecord first reads the match and location codes and decides from the match
 * code whether text fields are formatted. It always reads the standardized address and geocode
 * groups, then the groups named by the option's data type letters. Finally it sets status and
 * confidence and appends the record. Data set name, version and expiration date are transient, so
 * writeExternal and readExternal carry only the record list.
 */
package com.g1.component.geostan.reversepbkey;

import com.centrus.geostan.GeoStan;
import com.centrus.geostan.GeoStanException;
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

public class ReversePBKeyOutput extends AbstractGeoStanOutput implements Externalizable {
	/**
	 * Collects one entry per readRecord or addRecord call. readExternal replaces it with a new
	 * list.
	 */
	private List<ReversePBKeyRecord> records = new ArrayList();

	/**
	 * These three fields are transient and are not written by writeExternal, so they are null
	 * after deserialization or after the no-argument constructor. They are read only inside
	 * readRecord: dataSetName for streetDataType, and the other two in the 'Q' group.
	 */
	private transient String dataSetName;
	private transient String databaseVersion;
	private transient String expirationDate;

	public static final int DPBC4_INT = 10011;

	public ReversePBKeyOutput() {
	}

	/**
	 * Supplies the data set values that readRecord copies into every record it builds.
	 */
	public ReversePBKeyOutput(String dataSetName, String databaseVersion, String expirationDate) {
		this.dataSetName = dataSetName;
		this.databaseVersion = databaseVersion;
		this.expirationDate = expirationDate;
	}

	/**
	 * Sets the inherited strategy field to a MultipleDataGetStrategy for the given index and then
	 * reads. Nothing resets the field afterwards, so later readRecord calls on the same object
	 * keep that strategy.
	 */
	public void readRecordGetMultipleData(GeoStan geostan, ReversePBKeyOptions options, short index)
			throws GeoStanException {
		strategy = new MultipleDataGetStrategy(index);
		readRecord(geostan, options);
	}

	public void readRecord(GeoStan geostan, ReversePBKeyOptions options) throws GeoStanException {
		// Read match code and check whether we should format
		final String matchCode = Util.nonNull(getData(geostan, 17));
		// Formatting is on only when the match code is non-empty and its first character is not
		// "E". For example, "E023" gives false, "" gives false, and "S80" gives true. The empty
		// check must come first, because substring(0, 1) on "" would throw.
		final boolean formatFields = !matchCode.equals("") && !matchCode.substring(0, 1).equals("E");

		ReversePBKeyRecord address = new ReversePBKeyRecord();
		// These early values can be overwritten by the 'Q' group, which re-reads both codes
		// without the nonNull wrapper.
		address.matchCode = matchCode;
		address.locationCode = getData(geostan, 14);

		readStandardizedAddressFields(geostan, address, formatFields);
		readGeocodeFields(geostan, options, address);

		final char[] dataTypes = options.getOutputDataTypes();
		// The group letters are read in the order they appear, and a repeated letter reads its
		// group again. 'E' overwrites fields from the standardized group; for example, postalCode
		// comes from 33 instead of 34. 'L' reads latitude and longitude again with the same
		// result. Any letter other than the ones listed throws IllegalArgumentException, and no
		// record is added.
		for (char dataType : dataTypes) {
			switch (dataType) {
			case 'C':
				readCensusFields(geostan, options, address);
				break;
			case 'E':
				readParsedAddressFields(geostan, address, formatFields);
				break;
			case 'L':
				readLatitudeLongitudeFields(geostan, options, address);
				break;
			case 'M':
				readExtendedAttributeFields(geostan, address);
				break;
			case 'P':
				readPostalData(geostan, options, address);
				break;
			case 'Q':
				readQualifiersFields(geostan, options, address, formatFields);
				break;
			case 'G':
			case 'A':
				// These are menu categories which are processed independently of
				// the dataTypes encoded in the options.
				break;
			case 'R':
				readRangeFields(geostan, address);
				break;
			case 'S':
				readSegmentFields(geostan, address);
				break;
			case 'Y':
				readAliasFields(geostan, address);
				break;
			default:
				throw new IllegalArgumentException("Invalid data type category code: " + dataType);
			}
		}

		// Re-reads the match code when the 'Q' group left it null or when the first read was
		// empty. The check uses the local first-read value, not the record field, for the empty
		// case.
		if (address.matchCode == null || matchCode.equals("")) {
			address.matchCode = getData(geostan, 17);
		}
		if (address.locationCode == null || address.locationCode.equals("")) {
			address.locationCode = Util.nonNull(getData(geostan, 14));
		}

		// Location code "E" always gives a failed status with confidence "0". When
		// setMatchConfidence returns false, a location code starting with "Z" gets confidence "50"
		// without changing status; for example, "Z1" ends with confidence "50". Any other code
		// becomes failed with "Insufficient Input Data". When setMatchConfidence returns true,
		// nothing here changes the status fields.
		if (address.locationCode.equals("E")) {
			address.status = "F";
			address.status_Code = "No Reverse PBKey Found";
			address.status_Description = "No location returned";
			address.confidence = "0";
		} else if (!setMatchConfidence(geostan, address)) {
			if (address.locationCode.startsWith("Z")) {
				address.confidence = "50";
				address.status_Description = "Reverse Geocoded PostalCode only";
			} else {
				address.status = "F";
				address.status_Code = "Insufficient Input Data";
			}
		}

		// streetDataType is null for an object built with the no-argument constructor.
		address.streetDataType = dataSetName;
		records.add(address);
	}

	/**
	 * Appends a record that was already built, without reading the engine.
	 */
	public void addRecord(ReversePBKeyRecord record) {
		records.add(record);
	}

	/**
	 * Always runs before the optional groups. The key at 595 is read without the formatting flag,
	 * and country is always the fixed United States name.
	 */
	private void readStandardizedAddressFields(GeoStan geostan, ReversePBKeyRecord address, boolean formatFields)
			throws GeoStanException {
		address.additionalInputData = getData(geostan, 84, formatFields);
		address.firmName = getData(geostan, 59, formatFields);
		address.addressLine1 = getData(geostan, 1, formatFields);
		address.addressLine2 = getData(geostan, 85, formatFields);
		address.lastLine = getData(geostan, 10, formatFields);
		address.city = getData(geostan, 5, formatFields);
		address.stateProvince = getData(geostan, 26, formatFields);
		address.postalCode_Base = getData(geostan, 31, formatFields);
		address.postalCode_AddOn = getData(geostan, 32, formatFields);
		address.postalCode = getData(geostan, 34, formatFields);
		address.pbKey = getData(geostan, 595);
		address.usUrbanName = getData(geostan, 62, formatFields);
		address.country = "United States of America";
	}

	/**
	 * Splits the census block ID by position. For example, "123456789012345" gives state "12",
	 * county "345" and tract "678901". An ID shorter than 11 characters throws part way through,
	 * and the caught exception leaves the fields set before it in place; a 4-character ID sets
	 * only the state code. The four name fields are read only in verbose mode.
	 */
	private void readCensusFields(GeoStan geostan, ReversePBKeyOptions options, ReversePBKeyRecord address)
			throws GeoStanException {
		address.blockSuffix = getData(geostan, 518);
		address.cbsaDivisionCode = getData(geostan, 525);
		address.cbsaMetro = getData(geostan, 527);
		address.cbsaCode = getData(geostan, 521);
		address.csaCode = getData(geostan, 523);
		address.censusBlockID = getData(geostan, 2);
		try {
			address.usFIPSStateCode = address.censusBlockID.substring(0, 2);
			address.usFIPSCountyNumber = address.censusBlockID.substring(2, 5);
			address.censusTract = address.censusBlockID.substring(5, 11);
		} catch (IndexOutOfBoundsException e) {
			// Expected exception, do nothing.
		}

		address.usFIPSStateCountyCode = getData(geostan, 64);
		if (options.isOutputVerbose()) {
			address.cbsaDivisionName = getData(geostan, 526);
			address.cbsaName = getData(geostan, 522);
			address.usCountyName = getData(geostan, 65);
			address.csaName = getData(geostan, 524);
		}
	}

	private void readParsedAddressFields(GeoStan geostan, ReversePBKeyRecord address, boolean formatFields)
			throws GeoStanException {
		address.additionalInputData = getData(geostan, 84, formatFields);
		address.firmName = getData(geostan, 59, formatFields);
		address.addressLine1 = getData(geostan, 1, formatFields);
		address.addressLine2 = getData(geostan, 85, formatFields);
		address.apartmentLabel = getData(geostan, 30, formatFields);
		address.apartmentLabel2 = getData(geostan, 513, formatFields);
		address.apartmentNumber = getData(geostan, 29, formatFields);
		address.apartmentNumber2 = getData(geostan, 512, formatFields);
		address.lastLine = getData(geostan, 10, formatFields);
		address.streetName = getData(geostan, 20, formatFields);
		address.crossStreetName = getData(geostan, 21, formatFields);
		address.leadingDirectional = getData(geostan, 24, formatFields);
		address.crossStreetLeadingDirectional = getData(geostan, 25, formatFields);
		address.houseNumber = getData(geostan, 9, formatFields);
		address.trailingDirectional = getData(geostan, 22, formatFields);
		address.crossStreetTrailingDirectional = getData(geostan, 23, formatFields);
		address.streetSuffix = getData(geostan, 27, formatFields);
		address.crossStreetSuffix = getData(geostan, 28, formatFields);
		address.city = getData(geostan, 5, formatFields);
		address.stateProvince = getData(geostan, 26, formatFields);
		address.postalCode_Base = getData(geostan, 31, formatFields);
		address.postalCode_AddOn = getData(geostan, 32, formatFields);
		address.postalCode = getData(geostan, 33, formatFields);
		address.usUrbanName = getData(geostan, 62, formatFields);
		address.country = "United States of America";
		address.privateMailbox = getData(geostan, 89);
		address.privateMailbox_Designator = getData(geostan, 88);

		String recType = getData(geostan, 57).toUpperCase();

		if (recType.equals("R")) {
			address.rrhc = getData(geostan, 1);
		} else {
			address.rrhc = "";
		}
	}

	/**
	 * Two fields are joined from two engine values each: postalBarCode is 32 followed by 7, and
	 * usLOTCode is 75 followed by 74. There is no separator, so an empty part simply drops out.
	 */
	private void readPostalData(GeoStan geostan, ReversePBKeyOptions options, ReversePBKeyRecord address)
			throws GeoStanException {
		address.usCarrierRouteCode = getData(geostan, 3);
		address.usBCCheckDigit = getData(geostan, 4);
		address.postalBarCode = getData(geostan, 32) + getData(geostan, 7);
		address.deliveryPointCode = getData(geostan, 7);
		address.governmentBuilding = getData(geostan, 77);
		address.usLOTCode = getData(geostan, 75) + getData(geostan, 74);
		address.usCarrierRouteSort = getData(geostan, 82);
		address.usCityDelivery = getData(geostan, 81);
		address.postalCodeClass = getData(geostan, 79);
		address.postalFacility = getData(geostan, 80);
		address.postalCodeUnique = getData(geostan, 83);
		address.cityStateRecordName = getData(geostan, 515);
		address.cityPreferredName = getData(geostan, 514);
		address.cityShortName = getData(geostan, 555);
	}

	/**
	 * Each coordinate is parsed as an integer in millionths of a degree. Decimal format divides it
	 * by 1,000,000 and keeps 6 places; for example, "-74005974" becomes -74.005974. Any other
	 * format keeps the raw string. A value that does not parse, including "", becomes "".
	 */
	private void readLatitudeLongitudeFields(GeoStan geostan, ReversePBKeyOptions options, ReversePBKeyRecord address)
			throws GeoStanException {
		address.latitude = getData(geostan, 11);
		try {
			int iValue = Integer.parseInt(address.latitude);
			if (options.getLatLongFormat().equals(LatLongFormat.Decimal)) {
				double dValue = (double) iValue / 1000000;
				address.latitude = parseDecimal(dValue, 6);
			}
		} catch (NumberFormatException ex) {
			address.latitude = "";
		}
		address.longitude = getData(geostan, 15);
		try {
			int iValue = Integer.parseInt(address.longitude);
			if (options.getLatLongFormat().equals(LatLongFormat.Decimal)) {
				double dValue = (double) iValue / 1000000;
				address.longitude = parseDecimal(dValue, 6);
			}
		} catch (NumberFormatException ex) {
			address.longitude = "";
		}
	}

	/**
	 * Always runs from readRecord, so latitude and longitude are present even when 'L' is not
	 * requested.
	 */
	private void readGeocodeFields(GeoStan geostan, ReversePBKeyOptions options, ReversePBKeyRecord address)
			throws GeoStanException {
		readLatitudeLongitudeFields(geostan, options, address);
		address.streetSide = getData(geostan, 39);
		address.distance = getData(geostan, 544);
		address.percentGeocode = getData(geostan, 545);
	}

	private void readRangeFields(GeoStan geostan, ReversePBKeyRecord address) throws GeoStanException {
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

	private void readSegmentFields(GeoStan geostan, ReversePBKeyRecord address) throws GeoStanException {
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
	}

	/**
	 * recordType_Default starts as "U". It is replaced only by a "Y" or "N" tag: 99 for type 'R'
	 * and 98 for type 'H'. An empty record type makes charAt(0) throw, and the catch keeps the
	 * defaults. The second switch maps type letters to names, and an unlisted letter leaves
	 * recordType unchanged. This group also overwrites the location and match codes read earlier.
	 */
	private void readQualifiersFields(GeoStan geostan, ReversePBKeyOptions options, ReversePBKeyRecord address,
			boolean formatFields) throws GeoStanException {
		address.ewsMatch = getData(geostan, 516);
		address.recordType_Default = "U";
		try {
			char gsRecType = getData(geostan, 57).toUpperCase().charAt(0);

			switch (gsRecType) {
			case 'R':
				// Get the RR Default TAG
				String ruralRouteDefault = getData(geostan, 99);
				if (ruralRouteDefault.equals("Y") || ruralRouteDefault.equals("N"))
					address.recordType_Default = ruralRouteDefault;
				break;
			case 'H':
				// Get the HighRise Default TAG
				String highRiseDefault = getData(geostan, 98);
				if (highRiseDefault.equals("Y") || highRiseDefault.equals("N"))
					address.recordType_Default = highRiseDefault;
				break;
			default:
			}
		} catch (IndexOutOfBoundsException e) {
			// Expected exception, do nothing.
		}

		address.intersection = getData(geostan, 35, formatFields);
		address.isAlias = getData(geostan, 67);
		address.lacsAddress = getData(geostan, 76);
		address.locationCode = getData(geostan, 14);
		address.matchCode = getData(geostan, 17);
		try {
			// Switch on GSRecordType to determine proper value to output
			char gsRecType = getData(geostan, 57).toUpperCase().charAt(0);

			switch (gsRecType) {
			case 'S':
				address.recordType = "Normal";
				break;
			case 'P':
				address.recordType = "PostOfficeBox";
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
			case 'H':
				address.recordType = "HighRise";
				break;
			case 'F':
				address.recordType = "FirmRecord";
				break;
			case 'T':
				address.recordType = "Geographic";
				break;
			default:
			}
		} catch (IndexOutOfBoundsException e) {
			// Expected exception, do nothing.
		}
		address.geoStanMatchScore = getData(geostan, 38);
		address.countryLevel = "A";
		address.streetDataCode = getData(geostan, 540);
		address.databaseVersion = databaseVersion;
		address.expirationDate = expirationDate;

		if (options.isOutputVerbose()) {
			address.locationCode_Description = Util.getLocationCodeDescription(getData(geostan, 14));
			address.matchCode_Description = Util.getMatchCodeDescription(getData(geostan, 17));
		}
	}

	/**
	 * Alias fields are filled only when field 67 is non-empty and starts with 'A'. Otherwise they
	 * keep whatever values the record already has.
	 */
	private void readAliasFields(GeoStan geostan, ReversePBKeyRecord address) throws GeoStanException {
		String isAlias = getData(geostan, 67);

		if (isAlias != null && isAlias.length() != 0 && isAlias.charAt(0) == 'A') {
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
	 * Copies each extended attribute as a raw engine string, with no formatting flag.
	 */
	private void readExtendedAttributeFields(GeoStan geostan, ReversePBKeyRecord address) throws GeoStanException {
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
	 * Returns the live list, so a caller adding to it changes what writeExternal sends.
	 */
	public List<ReversePBKeyRecord> getRecords() {
		return records;
	}

	/**
	 * Writes the count first so readExternal knows how many objects to read. The transient data
	 * set fields are not written.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeInt(records.size());

		for (ReversePBKeyRecord record : records) {
			out.writeObject(record);
		}
	}

	/**
	 * Reads exactly the written count of records into a new list, dropping any records held
	 * before.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		int count = in.readInt();
		records = new ArrayList();

		for (int i = 0; i < count; i++) {
			ReversePBKeyRecord record = (ReversePBKeyRecord) in.readObject();
			records.add(record);
		}
	}
}
