package com.g1.component.geostan.geocode;

import com.g1.component.geostan.AbstractGeoStanOptions;
import com.g1.component.geostan.AddressPreference;
import com.g1.component.geostan.GeoStanComponentException;
import com.g1.component.geostan.GeoStanComponentInvalidOptionException;
import com.g1.component.geostan.MatchMode;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Map;
import java.util.Objects;

/**
 * Options for geocoding an address.
 *
 */
public class GeocodeAddressOptions extends AbstractGeoStanOptions implements Externalizable {

    /**
     * These strings are the keys read from the option map in the constructor. Changing one makes
     * maps built with the old key quietly fall back to the default.
     */
    public static final String OFFSET_NAME = "Offset";
    public static final String MATCH_MODE_NAME = "MatchMode";
    public static final String BUILDING_SEARCH_NAME = "BuildingSearch";
    public static final String FIND_ALL_CANDIDATES_NAME = "AlwaysFindCandidates";
    public static final String DATUM_NAME = "Datum";
    public static final String CENTROID_NAME = "CentroidPreference";
    public static final String ADDRESS_PREF_NAME = "AddressPreference";
    public static final String MULTI_MATCH_NAME = "KeepMultimatch";
    public static final String FORMAT_ON_FAIL_NAME = "OutputFormattedOnFail";
    public static final String ZIP_SEPARATOR_NAME = "OutputPostalCodeSeparator";
    public static final String PERFORM_DPV_NAME = "PerformDPV";
    public static final String PERFORM_LACSLINK_NAME = "PerformLACSLink";
    public static final String SQUEEZE_NAME = "Squeeze";
    public static final String FIRM_NAME_SEARCH_NAME = "FirmNameSearch";
    public static final String CENTERLINE_OFFSET_NAME = "CenterlineOffset";
    public static final String FALLBACK_TO_STREET_NAME = "FallbackToStreet";
    public static final String MUST_MATCH_HOUSE_NUMBER_NAME = "MustMatchHouseNumber";
    public static final String MUST_MATCH_STREET_NAME = "MustMatchStreet";
    public static final String MUST_MATCH_STATE_PROVINCE_NAME = "MustMatchStateProvince";
    public static final String MUST_MATCH_POSTAL_CODE_NAME = "MustMatchPostalCode";
    public static final String MUST_MATCH_CITY_NAME = "MustMatchCity";
    public static final String FALLBACK_TO_GEOGRAPHIC_NAME = "FallbackToGeographic";
    public static final String PREFER_ZIP_CODE_OVER_CITY_NAME = "PreferZipCodeOverCity";
    public static final String FIRST_LETTER_SEARCH_NAME = "FirstLetterSearch";
    public static final String ADDRESS_POINT_INTERPOLATION_NAME = "AddressPointInterpolation";
    public static final String CLOSE_MATCHES_ONLY_NAME = "CloseMatchesOnly";
    public static final String KEEP_CANDIDATES_NAME = "KeepCandidates";
    public static final String PREDICTIVE_LASTLINE  = "PredictiveLastLine";
    /**
     * Unlike most keys, this one and the two search-area keys are uppercase text identical to the
     * constant name. Callers must supply exactly these strings.
     */
    public static final String FIND_APPROXIMATE_PBKEY = "FIND_APPROXIMATE_PBKEY";
    public static final String SEARCH_DIST_NAME = "SearchDistance";
    public static final String FIND_MATCH_CODE_EXTENDED = "ExtendedMatchCode";
    public static final String FIND_SEARCH_AREA = "FIND_SEARCH_AREA";
    public static final String FIND_SEARCH_AREA_DISTANCE = "FIND_SEARCH_AREA_DISTANCE";

    /**
     * Inclusive bounds enforced by setOffset and also by setCenterlineOffset.
     */
    public static final int OFFSET_MIN_VALUE = 0;
    public static final int OFFSET_MAX_VALUE = 5280; // In Feet
    public static final int OFFSET_DEFAULT = 50;
    /**
     * Inclusive bounds for setSqueeze. The upper bound equals Integer.MAX_VALUE, so it never
     * rejects an int.
     */
    public static final int SQUEEZE_MIN_VALUE = 0;
    public static final int SQUEEZE_MAX_VALUE = Integer.MAX_VALUE;
    public static final int SQUEEZE_DEFAULT = 50;
    private static final int CENTERLINE_OFFSET_DEFAULT = 0;
    public static final int CENTERLINE_OFFSET_MIN_VALUE = 0;
    /**
     * Inclusive bounds enforced by setSearchDistance. APPROXIMATE_PBKEY_DISTANCE is the default
     * searchDistance and falls within them.
     */
    public static final int APPROXIMATE_PBKEY_MIN = 0;
    public static final int APPROXIMATE_PBKEY_MAX = 5280;
    public static final int APPROXIMATE_PBKEY_DISTANCE = 150;
    public static final int CENTERLINE_OFFSET_MAX_VALUE = Integer.MAX_VALUE;

    public static final boolean BUILDING_SEARCH_DEFAULT = true;
    public static final boolean FIND_ALL_CANDIDATES_DEFAULT = true;
    public static final boolean MULTI_MATCH_DEFAULT = true;
    public static final boolean FORMAT_ON_FAIL_DEFAULT = true;
    public static final boolean ZIP_SEPARATOR_DEFAULT = true;
    public static final boolean PERFORM_DPV_DEFAULT = false;
    public static final boolean PERFORM_LACS_DEFAULT = false;
    public static final boolean MUST_MATCH_HOUSE_NUMBER_DEFAULT = true;
    public static final boolean MUST_MATCH_STREET_DEFAULT = false;
    public static final boolean MUST_MATCH_STATE_PROVINCE_DEFAULT = false;
    public static final boolean MUST_MATCH_POSTAL_CODE_DEFAULT = false;
    public static final boolean MUST_MATCH_CITY_DEFAULT = false;
    public static final boolean FALLBACK_TO_GEOGRAPHIC_DEFAULT = false;
    public static final boolean PREFER_ZIP_CODE_OVER_CITY_DEFAULT = false;
    public static final boolean FIRST_LETTER_SEARCH_DEFAULT = false;
    public static final boolean ADDRESS_POINT_INTERPOLATION_DEFAULT = false;
    public static final boolean CLOSE_MATCHES_ONLY_DEFAULT = true;
    public static final boolean KEEP_CANDIDATES_DEFAULT = false;
    public static final boolean PREDICTIVE_LASTLINE_DEFAULT = false;
    public static final boolean FIND_MATCH_CODE_EXTENDED_DEFAULT = false;
  	/**
  	 * Default for findSearchArea. The stored value is replaced by whatever text the map supplies,
  	 * without checking.
  	 */
  	public static final String FIND_SEARCH_AREA_DEFAULT = "FIND_SEARCH_AREA_FINANCE";
  	public static final int FIND_SEARCH_AREA_DISTANCE_DEFAULT = 25;

    /**
     * Public and mutable. It is not handled by the map constructor, writeExternal, readExternal or
     * equalsIgnoreNonProps, so it has to be assigned separately on every instance, deserialized
     * ones included.
     */
    public GeoReporter geoReporter = null;
    private int offset = OFFSET_DEFAULT;
    private MatchMode matchMode = MatchMode.Relax;
    private boolean buildingSearch = BUILDING_SEARCH_DEFAULT;
    private boolean findAllCandidates = FIND_ALL_CANDIDATES_DEFAULT;
    /**
     * These field defaults apply to both constructors and to any key that is absent from the
     * option map.
     */
    private Datum datum = Datum.NAD83;
    private Centroid centroid = Centroid.AddressUnavailable;
    private AddressPreference addressPreference = AddressPreference.PreferBottom;
    private boolean multipleMatch = MULTI_MATCH_DEFAULT;
    private boolean formatOnFail = FORMAT_ON_FAIL_DEFAULT;
    private boolean zipSeparator = ZIP_SEPARATOR_DEFAULT;
    private boolean performDPV = PERFORM_DPV_DEFAULT;
    private boolean performLACSLink = PERFORM_LACS_DEFAULT;
    private int squeeze = SQUEEZE_DEFAULT;
    private FirmNameSearch firmNameSearch = FirmNameSearch.Never;
    private int centerlineOffset = CENTERLINE_OFFSET_DEFAULT;
    private boolean fallbackToStreet = false;
    private boolean mustMatchHouseNumber = MUST_MATCH_HOUSE_NUMBER_DEFAULT;
    private boolean mustMatchStreet = MUST_MATCH_STREET_DEFAULT;
    private boolean mustMatchStateProvince = MUST_MATCH_STATE_PROVINCE_DEFAULT;
    private boolean mustMatchPostalCode = MUST_MATCH_POSTAL_CODE_DEFAULT;
    private boolean mustMatchCity = MUST_MATCH_CITY_DEFAULT;
    private boolean fallbackToGeographic = FALLBACK_TO_GEOGRAPHIC_DEFAULT;
    private boolean preferZipCodeOverCity = PREFER_ZIP_CODE_OVER_CITY_DEFAULT;
    private boolean firstLetterSearch = FIRST_LETTER_SEARCH_DEFAULT;
    private boolean addressPointInterpolation = ADDRESS_POINT_INTERPOLATION_DEFAULT;
    private boolean closeMatchesOnly = CLOSE_MATCHES_ONLY_DEFAULT;
    private boolean keepCandidates = KEEP_CANDIDATES_DEFAULT;
    private boolean predictiveLastLine = PREDICTIVE_LASTLINE_DEFAULT;
    private boolean findApproximatePbKey = false;
    /**
     * The default of 150 sits within the 0 to 5280 range that setSearchDistance enforces.
     */
    private int searchDistance = APPROXIMATE_PBKEY_DISTANCE;
    private boolean extendedMatchCode = FIND_MATCH_CODE_EXTENDED_DEFAULT;
  	private String findSearchArea = FIND_SEARCH_AREA_DEFAULT;
  	private int findSearchAreaDistance = FIND_SEARCH_AREA_DISTANCE_DEFAULT;


    /**
     * Externalizable requires a public no-argument constructor. Deserialization calls it to build
     * the instance with every field at its default, and readExternal then fills the fields in.
     */
    public GeocodeAddressOptions() {
    }

    /**
     * Creates a new GeocodeAddressOptions instance using a string-to-string map.  The options specified in the map are
     * considered to be the base set of options.
     *
     * @param options the string-to-string option map.
     * @throws GeoStanComponentException if one or more of the options is invalid.
     */
    public GeocodeAddressOptions(Map<String, String> options) throws GeoStanComponentException {

        // This runs first, as Java requires. The field initializers run after it returns, so the
        // defaults are in place before the map is read, and any key present in the map overrides
        // its default.
        super(options);

        // The locals in this constructor shadow the fields of the same name. Values reach the
        // fields only through the setters, which also apply their range checks. A missing key
        // keeps the default. Options are applied in the order below, so the first invalid one
        // aborts construction and later keys are never examined.
        String offset = options.get(OFFSET_NAME);

        if (offset != null) {
            setOffset(getInteger(OFFSET_NAME, offset));
        }

        String multipleMatch = options.get(MULTI_MATCH_NAME);

        if (multipleMatch != null) {
            setMultipleMatch(getBoolean(MULTI_MATCH_NAME, multipleMatch));
        }

        String formatOnFail = options.get(FORMAT_ON_FAIL_NAME);

        if (formatOnFail != null) {
            setFormatOnFail(getBoolean(FORMAT_ON_FAIL_NAME, formatOnFail));
        }

        String zipSeparator = options.get(ZIP_SEPARATOR_NAME);

        if (zipSeparator != null) {
            setZipSeparator(getBoolean(ZIP_SEPARATOR_NAME, zipSeparator));
        }

        String performDPV = options.get(PERFORM_DPV_NAME);

        if (performDPV != null) {
            setPerformDPV(getBoolean(PERFORM_DPV_NAME, performDPV));
        }

        String performLACS = options.get(PERFORM_LACSLINK_NAME);

        if (performLACS != null) {
            setPerformLACSLink(getBoolean(PERFORM_LACSLINK_NAME, performLACS));
        }

        String matchMode = options.get(MATCH_MODE_NAME);

        if (matchMode != null) {
            // valueOf needs the exact constant name, case included. Any other text, an empty
            // string included, is turned into a GeoStanComponentInvalidOptionException that names
            // the option and the rejected value.
            try {
                setMatchMode(MatchMode.valueOf(matchMode));
            } catch (IllegalArgumentException ex) {
                throw new GeoStanComponentInvalidOptionException(MATCH_MODE_NAME, matchMode);
            }
        }

        String centroid = options.get(CENTROID_NAME);

        if (centroid != null) {
            try {
                // Same rule as match mode: only an exact Centroid constant name is accepted.
                setCentroid(Centroid.valueOf(centroid));
            } catch (IllegalArgumentException ex) {
                throw new GeoStanComponentInvalidOptionException(CENTROID_NAME, centroid);
            }
        }

        String buildingSearch = options.get(BUILDING_SEARCH_NAME);

        if (buildingSearch != null) {
            setBuildingSearch(getBoolean(BUILDING_SEARCH_NAME, buildingSearch));
        }

        String findAllCandidates = options.get(FIND_ALL_CANDIDATES_NAME);

        if (findAllCandidates != null) {
            setFindAllCandidates(getBoolean(FIND_ALL_CANDIDATES_NAME, findAllCandidates));
        }

        String addressPreference = options.get(ADDRESS_PREF_NAME);

        if (addressPreference != null) {
            try {
                // Same rule as match mode: only an exact AddressPreference constant name is
                // accepted.
                setAddressPreference(AddressPreference.valueOf(addressPreference));
            } catch (IllegalArgumentException ex) {
                throw new GeoStanComponentInvalidOptionException(ADDRESS_PREF_NAME, addressPreference);
            }
        }

        String datum = options.get(DATUM_NAME);

        if (datum != null) {
            try {
                // Same rule as match mode: only an exact Datum constant name is accepted.
                setDatum(Datum.valueOf(datum));
            } catch (IllegalArgumentException ex) {
                throw new GeoStanComponentInvalidOptionException(DATUM_NAME, datum);
            }
        }

        String squeeze = options.get(SQUEEZE_NAME);

        if (squeeze != null) {
            // Because the upper bound is Integer.MAX_VALUE, the setter rejects only negative
            // values.
            setSqueeze(getInteger(SQUEEZE_NAME, squeeze));
        }

        String firmNameSearch = options.get(FIRM_NAME_SEARCH_NAME);

        if (firmNameSearch != null) {
            try {
                // Same rule as match mode: only an exact FirmNameSearch constant name is accepted.
                setFirmNameSearch(FirmNameSearch.valueOf(firmNameSearch));
            } catch (IllegalArgumentException ex) {
                throw new GeoStanComponentInvalidOptionException(FIRM_NAME_SEARCH_NAME, firmNameSearch);
            }
        }

        String centerlineOffset = options.get(CENTERLINE_OFFSET_NAME);

        if (centerlineOffset != null) {
            // Centerline offset is validated against the same 0 to 5280 bounds as offset.
            setCenterlineOffset(getInteger(CENTERLINE_OFFSET_NAME, centerlineOffset));
        }

        String fallbackToStreet = options.get(FALLBACK_TO_STREET_NAME);

        if (fallbackToStreet != null) {
            setFallbackToStreet(getBoolean(FALLBACK_TO_STREET_NAME, fallbackToStreet));
        }

        String fallbackToGeographic = options.get(FALLBACK_TO_GEOGRAPHIC_NAME);

        if (fallbackToGeographic != null) {
            setFallbackToGeographic(getBoolean(FALLBACK_TO_GEOGRAPHIC_NAME, fallbackToGeographic));
        }

        String mustMatchHouseNumber = options.get(MUST_MATCH_HOUSE_NUMBER_NAME);

        if (mustMatchHouseNumber != null) {
            setMustMatchHouseNumber(getBoolean(MUST_MATCH_HOUSE_NUMBER_NAME, mustMatchHouseNumber));
        }

        String mustMatchStreet = options.get(MUST_MATCH_STREET_NAME);

        if (mustMatchStreet != null) {
            setMustMatchStreet(getBoolean(MUST_MATCH_STREET_NAME, mustMatchStreet));
        }

        String mustMatchStateProvince = options.get(MUST_MATCH_STATE_PROVINCE_NAME);

        if (mustMatchStateProvince != null) {
            setMustMatchStateProvince(getBoolean(MUST_MATCH_STATE_PROVINCE_NAME, mustMatchStateProvince));
        }

        String mustMatchPostalCode = options.get(MUST_MATCH_POSTAL_CODE_NAME);

        if (mustMatchPostalCode != null) {
            setMustMatchPostalCode(getBoolean(MUST_MATCH_POSTAL_CODE_NAME, mustMatchPostalCode));
        }

        String mustMatchCity = options.get(MUST_MATCH_CITY_NAME);

        if (mustMatchCity != null) {
            setMustMatchCity(getBoolean(MUST_MATCH_CITY_NAME, mustMatchCity));
        }

        String preferZipCodeOverCity = options.get(PREFER_ZIP_CODE_OVER_CITY_NAME);

        if (preferZipCodeOverCity != null) {
            setPreferZipCodeOverCity(getBoolean(PREFER_ZIP_CODE_OVER_CITY_NAME, preferZipCodeOverCity));
        }

        String firstLetterSearch = options.get(FIRST_LETTER_SEARCH_NAME);

        if (firstLetterSearch != null) {
            setFirstLetterSearch(getBoolean(FIRST_LETTER_SEARCH_NAME, firstLetterSearch));
        }

        String addressPointInterpolation = options.get(ADDRESS_POINT_INTERPOLATION_NAME);

        if (addressPointInterpolation != null) {
            setAddressPointInterpolation(getBoolean(ADDRESS_POINT_INTERPOLATION_NAME, addressPointInterpolation));
        }

        String closeMatchesOnly = options.get(CLOSE_MATCHES_ONLY_NAME);

        if (closeMatchesOnly != null) {
            setCloseMatchesOnly(getBoolean(CLOSE_MATCHES_ONLY_NAME, closeMatchesOnly));
        }

        String keepCandidates = options.get(KEEP_CANDIDATES_NAME);

        if (keepCandidates != null) {
            setKeepCandidates(getBoolean(KEEP_CANDIDATES_NAME, keepCandidates));
        }

        String predictiveLastLine = options.get(PREDICTIVE_LASTLINE);

        if (predictiveLastLine != null) {
            setPredictiveLastLine(getBoolean(PREDICTIVE_LASTLINE, predictiveLastLine));
        }

        String findApproximatePBKey = options.get(FIND_APPROXIMATE_PBKEY);

        if (findApproximatePBKey != null) {
            setFindApproximatePbKey(getBoolean(FIND_APPROXIMATE_PBKEY, findApproximatePBKey));
        }

        String searchDistance = options.get(SEARCH_DIST_NAME);

        if (searchDistance != null) {
            setSearchDistance(getInteger(SEARCH_DIST_NAME, searchDistance));
        }

        String extendedMatchCode = options.get(FIND_MATCH_CODE_EXTENDED);

        if (extendedMatchCode != null) {
            setExtendedMatchCode(getBoolean(FIND_MATCH_CODE_EXTENDED, extendedMatchCode));
        }

        String findSearchArea = options.get(FIND_SEARCH_AREA);
		// The text is stored as given. No list of allowed values or format is checked for this
		// option.
		if (findSearchArea != null) {
			setFindSearchArea(findSearchArea);
		}

		String findSearchAreaDistance = options.get(FIND_SEARCH_AREA_DISTANCE);
		if (findSearchAreaDistance != null) {
			// The parsed integer is stored without a range check, because the setter enforces
			// none.
			setFindSearchAreaDistance(getInteger(FIND_SEARCH_AREA_DISTANCE, findSearchAreaDistance));
		}
	
    }

    /**
     * The offset option, in feet. The default is 50.
     *
     * @return The offset option
     */
    public int getOffset() {
        return offset;
    }

    /**
     * See {@link #getOffset}
     *
     * @param offset The offset to set
     * @throws GeoStanComponentException if the offset value is less than {@link #OFFSET_MIN_VALUE} or greater than
     * {@link #OFFSET_MAX_VALUE}
     */
    public void setOffset(int offset) throws GeoStanComponentException {
        if (offset > OFFSET_MAX_VALUE || offset < OFFSET_MIN_VALUE) {
            throw new GeoStanComponentInvalidOptionException(OFFSET_NAME, offset, OFFSET_MIN_VALUE, OFFSET_MAX_VALUE);
        }

        this.offset = offset;
    }

    /**
     * The matchMode option. The default is {@link MatchMode#Relax}.
     *
     * @return The matchMode option
     */
    public MatchMode getMatchMode() {
        return matchMode;
    }

    /**
     * See {@link #getMatchMode}
     *
     * @param matchMode The matchMode to set
     */
    public void setMatchMode(MatchMode matchMode) {
        this.matchMode = matchMode;
    }

    /**
     * The building search option. The default is true.
     *
     * @return Boolean representing if the building search is turned on or off.
     */
    public boolean isBuildingSearch() {
        return buildingSearch;
    }

    /**
     * See {@link #isBuildingSearch()}
     *
     * @param buildingSearch Boolean value to set the building search option
     */
    public void setBuildingSearch(boolean buildingSearch) {
        this.buildingSearch = buildingSearch;
    }

    /**
     * The "always find candidates" option. The default is true.
     *
     * @return boolean
     */
    public boolean isFindAllCandidates() {
        return findAllCandidates;
    }

    /**
     * See {@link #isFindAllCandidates()}
     *
     * @param findAllCandidates boolean true / false
     */
    public void setFindAllCandidates(boolean findAllCandidates) {
        this.findAllCandidates = findAllCandidates;
    }

    /**
     * The datum option. It defaults to {@link Datum#NAD83}
     *
     * @return The datum option.
     */
    public Datum getDatum() {
        return datum;
    }

    /**
     * See {@link #getDatum()}
     *
     * @param datum The datum to set
     */
    public void setDatum(Datum datum) {
        this.datum = datum;
    }

    /**
     * The centroid preference. It defaults to {@link Centroid#AddressUnavailable}
     *
     * @return The centroid option
     */
    public Centroid getCentroid() {
        return centroid;
    }

    /**
     * See {@link #getCentroid()}
     *
     * @param centroid The centroid to set
     */
    public void setCentroid(Centroid centroid) {
        this.centroid = centroid;
    }

    /**
     * The address preference. It defaults to {@link AddressPreference#PreferBottom}
     *
     * @return The addressPreference.
     */
    public AddressPreference getAddressPreference() {
        return addressPreference;
    }

    /**
     * See {@link #getAddressPreference()}
     *
     * @param addressPreference The addressPreference to set
     */
    public void setAddressPreference(AddressPreference addressPreference) {
        this.addressPreference = addressPreference;
    }

    /**
     * Whether multiple matches are kept. The default is true.
     *
     * @return boolean indicating if multiple returns is on or off.
     */
    public boolean isMultipleMatch() {
        return multipleMatch;
    }

    /**
     * See {@link #isMultipleMatch()}
     *
     * @param multipleMatch boolean value set to determine if the multiple match option is turned on or off.
     */
    public void setMultipleMatch(boolean multipleMatch) {
        this.multipleMatch = multipleMatch;
    }

    /**
     * Whether formatted output is produced when an address fails to match. The default is true.
     *
     * @return boolean value indicating when it is on or off.
     */
    public boolean isFormatOnFail() {
        return formatOnFail;
    }

    /**
     * See {@link #isFormatOnFail()}
     *
     * @param formatOnFail boolean value set to determine if the formatAddress on fail option is turned on or off.
     */
    public void setFormatOnFail(boolean formatOnFail) {
        this.formatOnFail = formatOnFail;
    }

    /**
     * Whether a separator is written in the output postal code. The default is true.
     *
     * @return boolean indicating if this option is on or off.
     */
    public boolean isZipSeparator() {
        return zipSeparator;
    }

    /**
     * See {@link #isZipSeparator()}
     *
     * @param zipSeparator boolean value indicating if the zipSeparator option is on or off.
     */
    public void setZipSeparator(boolean zipSeparator) {
        this.zipSeparator = zipSeparator;
    }

    /**
     * Whether DPV is performed. The default is false.
     *
     * @return The performDPV option
     */
    public boolean isPerformDPV() {
        return performDPV;
    }

    /**
     * See {@link #isPerformDPV()}
     *
     * @param performDPV Boolean to set the Perform DPV option to
     */
    public void setPerformDPV(boolean performDPV) {
        this.performDPV = performDPV;
    }

    /**
     * Whether LACSLink is performed. The default is false.
     *
     * @return The performLACSLink option
     */
    public boolean isPerformLACSLink() {
        return performLACSLink;
    }

    /**
     * See {@link #isPerformLACSLink()}
     *
     * @param performLACSLink Boolean to set the Perform LACS Link option
     */
    public void setPerformLACSLink(boolean performLACSLink) {
        this.performLACSLink = performLACSLink;
    }

    public int getSqueeze() {
        return squeeze;
    }

    /**
     * The firm name search option.
     *
     * @param firmNameSearch The firmNameSearch to set
     */
    public void setFirmNameSearch(FirmNameSearch firmNameSearch) {
        this.firmNameSearch = firmNameSearch;
    }

    /**
     * See {@link #setFirmNameSearch(FirmNameSearch)}
     *
     * @return The firmNameSearch option
     */
    public FirmNameSearch getFirmNameSearch() {
        return firmNameSearch;
    }

    /**
     * The centerlineOffset option will specify the default offset from the center of the street
     *
     * @param centerlineOffset The centerlineOffset to set
     * @throws GeoStanComponentException if the centerlineOffset value is less than {@link #OFFSET_MIN_VALUE}
     * or greater than {@link #OFFSET_MAX_VALUE}
     */
    public void setCenterlineOffset(int centerlineOffset) throws GeoStanComponentException {
        if (centerlineOffset > OFFSET_MAX_VALUE || centerlineOffset < OFFSET_MIN_VALUE) {
            throw new GeoStanComponentInvalidOptionException(CENTERLINE_OFFSET_NAME, centerlineOffset, OFFSET_MIN_VALUE,
                    OFFSET_MAX_VALUE);
        }

        this.centerlineOffset = centerlineOffset;
    }

    /**
     * Allows fallback to a street level match
     *
     * @param fallbackToStreet
     */
    public void setFallbackToStreet(boolean fallbackToStreet) {
        this.fallbackToStreet = fallbackToStreet;
    }

    /**
     * See {@link #setFallbackToStreet(boolean)}
     *
     * @return The fallbackToStreet option
     */
    public boolean isFallbackToStreet() {
        return fallbackToStreet;
    }

    /**
     * Allows fallback to a geographic match
     *
     * @param fallbackToGeographic
     */
    public void setFallbackToGeographic(boolean fallbackToGeographic) {
        this.fallbackToGeographic = fallbackToGeographic;
    }

    /**
     * See {@link #setFallbackToGeographic(boolean)}
     *
     * @return The fallbackToGeographic option
     */
    public boolean isFallbackToGeographic() {
        return fallbackToGeographic;
    }

    /**
     * @return the zip / city preference option
     */
    public boolean isPreferZipCodeOverCity() {
        return preferZipCodeOverCity;
    }

    /**
     * See {@link #isPreferZipCodeOverCity()}
     *
     * @param preferZipCodeOverCity
     */
    public void setPreferZipCodeOverCity(boolean preferZipCodeOverCity) {
        this.preferZipCodeOverCity = preferZipCodeOverCity;
    }

    /**
     * @return firstLetterSearch option
     */
    public boolean isFirstLetterSearch() {
        return firstLetterSearch;
    }

    /**
     * See {@link #isFirstLetterSearch()}
     *
     * @param firstLetterSearch
     */
    public void setFirstLetterSearch(boolean firstLetterSearch) {
        this.firstLetterSearch = firstLetterSearch;
    }

    /**
     * @return addressPointInterpolation
     */
    public boolean isAddressPointInterpolation() {
        return addressPointInterpolation;
    }

    /**
     * See {@link #isAddressPointInterpolation()}
     *
     * @param addressPointInterpolation
     */
    public void setAddressPointInterpolation(boolean addressPointInterpolation) {
        this.addressPointInterpolation = addressPointInterpolation;
    }

    /**
     * @return the closeMatchesOnly setting
     */
    public boolean isCloseMatchesOnly() {
        return closeMatchesOnly;
    }

    /**
     * See {@link #isCloseMatchesOnly()}
     *
     * @param closeMatchesOnly
     */
    public void setCloseMatchesOnly(boolean closeMatchesOnly) {
        this.closeMatchesOnly = closeMatchesOnly;
    }

    /**
     * @return the keepCandidates setting
     */
    public boolean isKeepCandidates() {
        return keepCandidates;
    }

    /**
     * See {@link #isKeepCandidates()}
     *
     * @param keepCandidates
     */
    public void setKeepCandidates(boolean keepCandidates) {
        this.keepCandidates = keepCandidates;
    }

    /**
     * @return the predictiveLastLine setting
     */
    public boolean isPredictiveLastLine() {
        return predictiveLastLine;
    }

    /**
     * See {@link #isPredictiveLastLine()}
     *
     * @param predictiveLastLine
     */
    public void setPredictiveLastLine(boolean predictiveLastLine) {
        this.predictiveLastLine = predictiveLastLine;
    }

    /**
     * See {@link #setCenterlineOffset(int)}
     *
     * @return the centerlineOffset value
     */
    public int getCenterlineOffset() {
        return centerlineOffset;
    }

    /**
     * See {@link #isMustMatchHouseNumber()}
     *
     * @param mustMatchHouseNumber
     */
    public void setMustMatchHouseNumber(boolean mustMatchHouseNumber) {
        this.mustMatchHouseNumber = mustMatchHouseNumber;
    }

    /**
     * @return boolean must match house number option
     */
    public boolean isMustMatchHouseNumber() {
        return mustMatchHouseNumber;
    }

    /**
     * See {@link #isMustMatchStreet()}
     *
     * @param mustMatchStreet
     */
    public void setMustMatchStreet(boolean mustMatchStreet) {
        this.mustMatchStreet = mustMatchStreet;
    }

    /**
     * @return boolean must match street option
     */
    public boolean isMustMatchStreet() {
        return mustMatchStreet;
    }

    /**
     * See {@link #isMustMatchStateProvince()}
     *
     * @param mustMatchStateProvince
     */
    public void setMustMatchStateProvince(boolean mustMatchStateProvince) {
        this.mustMatchStateProvince = mustMatchStateProvince;
    }

    /**
     * @return isFindApproximatePbKey option
     */
    public boolean isFindApproximatePbKey() {
        return findApproximatePbKey;
    }

    public void setFindApproximatePbKey(boolean findApproximatePbKey) {
        this.findApproximatePbKey = findApproximatePbKey;
    }

    /**
     * @return the searchDistance option
     */
    public int getSearchDistance() {
        return searchDistance;
    }

    /**
     * See {@link #getSearchDistance()}
     *
     * @param searchDistance
     * @throws GeoStanComponentException if the searchDistance value is less than
     * {@link #APPROXIMATE_PBKEY_MIN} or greater than
     * {@link #APPROXIMATE_PBKEY_MAX}
     */
    public void setSearchDistance(int searchDistance) throws GeoStanComponentException {
        if (searchDistance > APPROXIMATE_PBKEY_MAX || searchDistance < APPROXIMATE_PBKEY_MIN) {
            throw new GeoStanComponentInvalidOptionException(SEARCH_DIST_NAME, searchDistance,
                    APPROXIMATE_PBKEY_MIN, APPROXIMATE_PBKEY_MAX);
        }

        this.searchDistance = searchDistance;
    }

    /**
     * @return boolean must match state / province option
     */
    public boolean isMustMatchStateProvince() {
        return mustMatchStateProvince;
    }

    /**
     * See {@link #isMustMatchPostalCode()}
     *
     * @param mustMatchPostalCode
     */
    public void setMustMatchPostalCode(boolean mustMatchPostalCode) {
        this.mustMatchPostalCode = mustMatchPostalCode;
    }

    /**
     * @return boolean must match postal code option
     */
    public boolean isMustMatchPostalCode() {
        return mustMatchPostalCode;
    }

    /**
     * See {@link #isMustMatchCity()}
     *
     * @param mustMatchCity
     */
    public void setMustMatchCity(boolean mustMatchCity) {
        this.mustMatchCity = mustMatchCity;
    }

    /**
     * @return boolean must match city option
     */
    public boolean isMustMatchCity() {
        return mustMatchCity;
    }

    /**
     * See {@link #getSqueeze()}
     *
     * @param squeeze
     * @throws GeoStanComponentException if the squeeze value is less than {@link #SQUEEZE_MIN_VALUE}
     */
    public void setSqueeze(int squeeze) throws GeoStanComponentException {
        if (squeeze > SQUEEZE_MAX_VALUE || squeeze < SQUEEZE_MIN_VALUE) {
            throw new GeoStanComponentInvalidOptionException(SQUEEZE_NAME, squeeze, SQUEEZE_MIN_VALUE,
                    SQUEEZE_MAX_VALUE);
        }
        this.squeeze = squeeze;
    }

    /**
     * See {@link #getExtendedMatchCode()}
     *
     * @param extendedMatchCode
     */
    public void setExtendedMatchCode(boolean extendedMatchCode) {
        this.extendedMatchCode = extendedMatchCode;
    }

    /**
     * @return the extendedMatchCode value
     */
    public boolean getExtendedMatchCode() {
        return extendedMatchCode;
    }
    
	/**
	 * See {@link #getFindSearchArea}
	 *
	 */
	public void setFindSearchArea(String findSearchArea) {
		this.findSearchArea = findSearchArea;
	}

	/**
	 * @return the findSearchArea value
	 */
	public String getFindSearchArea() {
		return findSearchArea;
	}

	/**
	 * See {@link #getFindSearchAreaDistance}
	 *
	 */
	public void setFindSearchAreaDistance(int findSearchAreaDistance) {
		this.findSearchAreaDistance = findSearchAreaDistance;
	}

	/**
	 * @return the findSearchAreaDistance value
	 */
	public int getFindSearchAreaDistance() {
		return findSearchAreaDistance;
	}
	
    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        super.writeExternal(out);

        out.writeInt(offset);
        // Enums are written by name() rather than by ordinal, so reordering constants keeps old
        // data readable but renaming them does not. The setters accept null, and a null enum field
        // throws NullPointerException here.
        writeString(out, matchMode.name());

        out.writeBoolean(buildingSearch);
        out.writeBoolean(findAllCandidates);
        writeString(out, datum.name());
        writeString(out, centroid.name());
        writeString(out, addressPreference.name());
        out.writeBoolean(multipleMatch);
        out.writeBoolean(formatOnFail);
        out.writeBoolean(zipSeparator);
        out.writeBoolean(performDPV);
        out.writeBoolean(performLACSLink);
        out.writeInt(squeeze);
        writeString(out, firmNameSearch.name());
        out.writeInt(centerlineOffset);
        out.writeBoolean(fallbackToStreet);
        out.writeBoolean(mustMatchHouseNumber);
        out.writeBoolean(mustMatchStreet);
        out.writeBoolean(mustMatchStateProvince);
        out.writeBoolean(mustMatchPostalCode);
        out.writeBoolean(mustMatchCity);
        out.writeBoolean(fallbackToGeographic);
        out.writeBoolean(preferZipCodeOverCity);
        out.writeBoolean(firstLetterSearch);
        out.writeBoolean(addressPointInterpolation);
        out.writeBoolean(closeMatchesOnly);
        out.writeBoolean(keepCandidates);
        out.writeBoolean(predictiveLastLine);
        out.writeBoolean(findApproximatePbKey);
        out.writeInt(searchDistance);
        out.writeBoolean(extendedMatchCode);
        // findSearchArea is the only field of this class written as a raw String rather than an
        // enum name or primitive. It is set from the map without validation.
        writeString(out, findSearchArea);
        out.writeInt(findSearchAreaDistance);
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        super.readExternal(in);

        offset = in.readInt();
        // Enum values come back by name through valueOf, which matches case-sensitively. A name
        // missing from the current enum throws IllegalArgumentException and aborts the read, so
        // renaming or removing a constant makes previously written streams unreadable.
        matchMode = MatchMode.valueOf(readString(in));
        buildingSearch = in.readBoolean();
        findAllCandidates = in.readBoolean();
        datum = Datum.valueOf(readString(in));
        centroid = Centroid.valueOf(readString(in));
        addressPreference = AddressPreference.valueOf(readString(in));
        multipleMatch = in.readBoolean();
        formatOnFail = in.readBoolean();
        zipSeparator = in.readBoolean();
        performDPV = in.readBoolean();
        performLACSLink = in.readBoolean();
        squeeze = in.readInt();
        firmNameSearch = FirmNameSearch.valueOf(readString(in));
        centerlineOffset = in.readInt();
        fallbackToStreet = in.readBoolean();
        mustMatchHouseNumber = in.readBoolean();
        mustMatchStreet = in.readBoolean();
        mustMatchStateProvince = in.readBoolean();
        mustMatchPostalCode = in.readBoolean();
        mustMatchCity = in.readBoolean();
        fallbackToGeographic = in.readBoolean();
        preferZipCodeOverCity = in.readBoolean();
        firstLetterSearch = in.readBoolean();
        addressPointInterpolation = in.readBoolean();
        closeMatchesOnly = in.readBoolean();
        keepCandidates = in.readBoolean();
        predictiveLastLine = in.readBoolean();
        findApproximatePbKey = in.readBoolean();
        searchDistance = in.readInt();
        extendedMatchCode = in.readBoolean();
        // Read back as a plain string with no check against any list of allowed values.
        findSearchArea = readString(in);
        findSearchAreaDistance = in.readInt();
    }

    /**
     * Compare each nonconvertible property of {@code obj} with {@code this}.
     *
     * @param obj the object to be compared.
     * @return {@code true} if all nonconvertible properties from {@code obj} equal the same properties from
     * {@code this}, {@code false} otherwise.
     */
    public boolean equalsIgnoreNonProps(Object obj) {
        if (this == obj) {
            return true;
        }
        // instanceof returns false for null, so a null argument returns false rather than
        // throwing. It also accepts subclasses of this class.
        if (!(obj instanceof GeocodeAddressOptions)) {
            return false;
        }

        GeocodeAddressOptions options = (GeocodeAddressOptions) obj;

        // Any field added to this class must be added here explicitly, or it will be ignored by
        // the comparison.
        return offset == options.offset
                && matchMode == options.matchMode
                && buildingSearch == options.buildingSearch
                && findAllCandidates == options.findAllCandidates
                && datum == options.datum
                && centroid == options.centroid
                && addressPreference == options.addressPreference
                && performDPV == options.performDPV
                && performLACSLink == options.performLACSLink
                && squeeze == options.squeeze
                && firmNameSearch == options.firmNameSearch
                && centerlineOffset == options.centerlineOffset
                && fallbackToStreet == options.fallbackToStreet
                && mustMatchHouseNumber == options.mustMatchHouseNumber
                && mustMatchStreet == options.mustMatchStreet
                && mustMatchStateProvince == options.mustMatchStateProvince
                && mustMatchPostalCode == options.mustMatchPostalCode
                && mustMatchCity == options.mustMatchCity
                && outputCasing == options.outputCasing
                && fallbackToGeographic == options.fallbackToGeographic
                && preferZipCodeOverCity == options.preferZipCodeOverCity
                && firstLetterSearch == options.firstLetterSearch
                && addressPointInterpolation == options.addressPointInterpolation
                && closeMatchesOnly == options.closeMatchesOnly
                && keepCandidates == options.keepCandidates
                && predictiveLastLine == options.predictiveLastLine
                && findApproximatePbKey == options.findApproximatePbKey
                && searchDistance == options.searchDistance
                && extendedMatchCode == options.extendedMatchCode
                && Objects.equals(findSearchArea, options.findSearchArea)
                && findSearchAreaDistance == options.findSearchAreaDistance;
    }

    @Override
    public String toString() {

        final StringBuffer sb = new StringBuffer("GeocodeAddressOptions{");

        sb.append("geoReporter=").append(geoReporter);
        sb.append(", offset=").append(offset);
        sb.append(", matchMode=").append(matchMode);
        sb.append(", buildingSearch=").append(buildingSearch);
        sb.append(", findAllCandidates=").append(findAllCandidates);
        sb.append(", datum=").append(datum);
        sb.append(", centroid=").append(centroid);
        sb.append(", addressPreference=").append(addressPreference);
        sb.append(", multipleMatch=").append(multipleMatch);
        sb.append(", formatOnFail=").append(formatOnFail);
        sb.append(", zipSeparator=").append(zipSeparator);
        sb.append(", performDPV=").append(performDPV);
        sb.append(", performLACSLink=").append(performLACSLink);
        sb.append(", squeeze=").append(squeeze);
        sb.append(", firmNameSearch=").append(firmNameSearch);
        sb.append(", centerlineOffset=").append(centerlineOffset);
        sb.append(", fallbackToStreet=").append(fallbackToStreet);
        sb.append(", mustMatchHouseNumber=").append(mustMatchHouseNumber);
        sb.append(", mustMatchStreet=").append(mustMatchStreet);
        sb.append(", mustMatchStateProvince=").append(mustMatchStateProvince);
        sb.append(", mustMatchPostalCode=").append(mustMatchPostalCode);
        sb.append(", mustMatchCity=").append(mustMatchCity);
        sb.append(", fallbackToGeographic=").append(fallbackToGeographic);
        sb.append(", preferZipCodeOverCity=").append(preferZipCodeOverCity);
        sb.append(", firstLetterSearch=").append(firstLetterSearch);
        sb.append(", addressPointInterpolation=").append(addressPointInterpolation);
        sb.append(", closeMatchesOnly=").append(closeMatchesOnly);
        sb.append(", keepCandidates=").append(keepCandidates);
        sb.append(", predictiveLastLine=").append(predictiveLastLine);
        sb.append(", findApproximatePbKey=").append(findApproximatePbKey);
        sb.append(", searchDistance=").append(searchDistance);
        sb.append(", extendedMatchCode=").append(extendedMatchCode);
        sb.append(", findSearchArea=").append(findSearchArea);
        sb.append(", findSearchAreaDistance=").append(findSearchAreaDistance);
        sb.append('}');

        return sb.toString();
    }
}
