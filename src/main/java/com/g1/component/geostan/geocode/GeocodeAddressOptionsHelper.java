/*
 * Translates a GeocodeAddressOptions object into GeoStan find properties, each set by numeric
 * property id with its name in the comment above it. Many properties depend on two or more options
 * together, above all the match mode and centroid choice, so changing one option can switch
 * several properties. The built object is kept in lastProps and handed back instead of a fresh one
 * when the incoming options compare equal to lastOptions under equalsIgnoreNonProps.
 */
package com.g1.component.geostan.geocode;

import com.centrus.geostan.FindProps;
import com.centrus.geostan.GeoStan;
import com.centrus.geostan.GeoStanException;
import com.g1.component.geostan.AddressPreference;
import com.g1.component.geostan.Casing;
import com.g1.component.geostan.MatchMode;

/**
 * Helper class for creating and maintaining a FindProps object based on GeocodeAddressOptions.
 * This class is not thread-safe.
 *
 */
public class GeocodeAddressOptionsHelper {
    /**
     * lastOptions is the comparison target for the early return and lastProps the object it hands
     * back; both start null.
     */
    private GeocodeAddressOptions lastOptions = null;
    private FindProps lastProps = null;

    /**
     * Creates a FindProps object from the GeocodeAddressOptions.
     * @param options 
     * @param geoStan
     * @return Properties object to set static geocoding options.
     * @throws GeoStanException
     */
    @SuppressWarnings("fallthrough")
    public FindProps getFindProps(final GeocodeAddressOptions options, final GeoStan geoStan) throws GeoStanException {
        assert geoStan != null : "geoStan cannot be null";

        FindProps findProps = lastProps;

        if (options.equalsIgnoreNonProps(lastOptions)) {
            return findProps;
        }

        // Properties skipped by the conditions below are never set on this new object.
        findProps = new FindProps();
        findProps.reset();

        MatchMode matchMode = options.getMatchMode();

        // FIND_MATCH_MODE_OPTION
        findProps.set(1018, matchMode.getMode());

        // FIND_RETURN_ZIP_CENTROID
        Centroid centroid = options.getCentroid();
        // Trace of the centroid options: AddressUnavailable sets 1014 true and 1000 true;
        // AllCentroids sets 1014 true and 1000 false; NoCentroids and None set 1014 false and 1000
        // true. The street centroid below can be on only for None or AddressUnavailable, and only
        // with fallback to street.
        boolean b = centroid.equals(Centroid.AllCentroids) ||
                    centroid.equals(Centroid.AddressUnavailable);
        findProps.set(1014, b);

        // FIND_RETURN_ZIP_ADDR_GEOCODES
        b = !centroid.equals(Centroid.AllCentroids);
        findProps.set(1000, b);

        // FIND_STREET_CENTROID_GEOCODE
        b = ( options.isFallbackToStreet() &&
              ( centroid.equals(Centroid.None) ||
                centroid.equals(Centroid.AddressUnavailable)
              )
            );
        findProps.set(1036, b);

        // FIND_RETURN_BLDG_GEOCODES
        b = ( options.isBuildingSearch() &&
              ( !matchMode.equals(MatchMode.CASS) )
            );
        findProps.set(1010, b);

        // FIND_FIRM_NAME_SEARCH 
        FirmNameSearch fns = options.getFirmNameSearch();
        findProps.set(1034, fns.getCode());

        // FIND_FIND_ALL_CANDIDATES
        b = options.isFindAllCandidates();
        // The status of data set 0 is read only when all candidates were requested; for any status
        // outside the listed cases the request is dropped and neither 1006 nor the centerline
        // offset 1039 is set.
        if (b) {
            long dsvalue = geoStan.getDataSetStatus((short) 0);

            // Finding all candidates is only kept for these data set types
            switch ((int)dsvalue) {
              case 3:
              case 7:
              case 8:
              case 11:
              case 12:
                b = true;
                break;
              default:
                b = false;
                break;
            }
        }
        if (b) {
            findProps.set(1006, b);

            int offset = options.getCenterlineOffset();
            findProps.set(1039, offset);
        }

        // FIND_MATCH_MODE_PREFER_PO_BOX or FIND_MATCH_MODE_PREFER_STREET_ADDR
        if (!matchMode.equals(MatchMode.CASS)) {
            AddressPreference addressPreference = options.getAddressPreference();
            switch (addressPreference) {
            case PreferPOBox:
                findProps.set(1008, true);
                break;
            case PreferStreetAddress:
                findProps.set(1009, true);
                break;
            }
        }

        // FIND_SEARCH_AREA
        String searchArea = options.getFindSearchArea();
        // A null search area throws NullPointerException from the string switch.
        // FIND_EXPND_SRCH_LIM_TO_STATE falls through into the expanded case, so it gets 1032 plus
        // everything the expanded case sets; unrecognised strings set nothing.
        switch (searchArea) {
            case "FIND_EXPND_SRCH_LIM_TO_STATE":
                findProps.set(1032, true);
            case "FIND_SEARCH_AREA_EXPANDED":
                findProps.set(1003, 2);
                int searchDistance = options.getFindSearchAreaDistance();
                findProps.set(
                    1031,
                    searchDistance * 5280);       // 5280 feet per mile
                break;
            case "FIND_SEARCH_AREA_FINANCE":
                findProps.set(1003, 1);
                break;
            case "FIND_SEARCH_AREA_CITY":
                findProps.set(1003, 0);
                break;
            case "FIND_SEARCH_AREA_DEFAULT":
                // The default area is 1 for Relax or CASS mode unless AllCentroids is chosen,
                // otherwise 0; e.g. CASS with AddressUnavailable gives 1, Exact with any centroid
                // gives 0.
                b = ( !centroid.equals(Centroid.AllCentroids) &&
                      ( matchMode.equals(MatchMode.Relax) ||
                        matchMode.equals(MatchMode.CASS)
                      )
                    );
                if (b) {
                    findProps.set(1003, 1);
                }
                else {
                    findProps.set(1003, 0);
                }
                break;
            default:
        }

        // FIND_MATCH_MODE_ADDR_RANGE
        b = ( !matchMode.equals(MatchMode.Exact) &&
              !matchMode.equals(MatchMode.CASS)
            );
        // Address range matching is off for Exact and CASS and on for every other mode.
        findProps.set(1043, b);

        // FIND_NAME_USE_FIRST_LETTER_ONLY
        b = ( options.isFirstLetterSearch() &&
              !matchMode.equals(MatchMode.Exact)
            );
        // First-letter search is turned off in Exact mode whatever the option says.
        findProps.set(1042, b);
        
        // FIND_INTERPOLATE_ADDRESS_POINTS
        b = options.isAddressPointInterpolation();
        findProps.set(1041, b);

        // FIND_PREFER_ZIP_OVER_CITY
        b = ( options.isPreferZipCodeOverCity() &&
              !matchMode.equals(MatchMode.CASS)
            );
        findProps.set(1047, b);
        
        // FIND_MAX_NUM_CANDIDATES
        int offset = options.getOffset();
        findProps.set(1016, offset);

        // FIND_GEOCODE_COORDINATE_DATUM
        // The value is the datum name, such as "NAD83".
        String coordinateDatum = options.getDatum().name();
        findProps.set(1024, coordinateDatum);

        // FIND_CANDIDATE_CASE_MIXED_CASE
        Casing outputCasing = options.getOutputCasing();
        b = outputCasing.equals(Casing.Mixed);
        findProps.set(1038, b);

        // FIND_GET_DPV_INFO
        b = options.isPerformDPV();
        findProps.set(1033, b);
        
        // FIND_GET_LACSLINK_INFO
        b = options.isPerformLACSLink();
        findProps.set(1035, b);

        // FIND_SQUEEZE_FACTOR
        int s = options.getSqueeze();
        findProps.set(1017, s);

        // FIND_RETURN_PBKEY
        b = options.isFindApproximatePbKey();
        findProps.set(1049, b);

        // FIND_SEARCH_DISTANCE
        float sd = options.getSearchDistance();
        findProps.set(1015, sd);

        // FIND_CASS_GET_EXTENDED_MATCH_CODE
        b = options.getExtendedMatchCode();
        findProps.set(1050, b);

        // Search Criteria
        if (matchMode.equals(MatchMode.Custom)) {
            // FIND_SEARCH_CRITERIA_HOUSE_NUM_USED
            b = options.isMustMatchHouseNumber();
            findProps.set(1025, b);

            // FIND_SEARCH_CRITERIA_CITY_USED
            b = options.isMustMatchCity();
            findProps.set(1029, b);

            // FIND_SEARCH_CRITERIA_STREET_USED
            b = options.isMustMatchStreet();
            findProps.set(1026, b);

            // FIND_SEARCH_CRITERIA_CENSUS_USED
            b = options.isMustMatchStateProvince();
            findProps.set(1027, b);

            // FIND_SEARCH_CRITERIA_ZIP_USED 
            b = options.isMustMatchPostalCode();
            findProps.set(1028, b);
        }

        // Stores the result so a later call can return it from the early exit.
        lastProps = findProps;
        return findProps;
    }

}
