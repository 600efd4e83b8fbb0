/*
 * Holds shared string constants for the GeoStan component: feature codes in the form License
 * checks, key names for summary counters, a table name, a dotted key name and status labels. Every
 * field sits in an interface, so each is implicitly public, static and final, and a class reads
 * them qualified, as DataSetLicense does with GeoStanConstants.GEOSTAN_REVERSE_PBKEY, or
 * unqualified by implementing the interface. Each is a compile-time constant initialised from a
 * literal, so Java copies its value into the classes that use it, and those classes must be
 * recompiled to see a changed value.
 */
package com.g1.component.geostan;

public interface GeoStanConstants {

    /**
     * Three-character feature codes; KGR_FEATURE has the same value as the literal that
     * checkReverseGeocoding in DataSetLicense passes to License.check, but that method uses its
     * own literal, so editing this constant does not change that check.
     */
    public final static String KGL_FEATURE = "KGL";
    public final static String KGR_FEATURE = "KGR";
    public final static String DPV_FEATURE = "8DP";
    public final static String LACS_FEATURE = "8LI";
    
    /**
     * Dotted key name, a different form from the three-character feature codes around it.
     */
    public final static String MODULES_DIR_KEY = "g1.server.modules.dir";

    public final static String GEOSTAN_SUMMARY_TABLE_NAME = "GEOSTAN_SUMMARY";

    /**
     * These four values equal the entries of the centrus_point array in DataSetLicense, where a
     * valid license for any one of them lets checkCentrusPoint pass; the array repeats them as
     * literals, so a change here does not reach that check.
     */
    public final static String POINTS_CENTRUS_FEATURE = "84P";
    public final static String POINTS_ELEVATION_FEATURE = "84E";
    public final static String POINTS_PREMIUM_FEATURE = "8PP";
    public final static String POINTS_ENHANCED_FEATURE = "8EP";

    /**
     * Summary Constants
     */
    public final static String GEOSTAN_TOTAL_RECS_IN_FILE = "GEOSTAN_TOTAL_RECS_IN_FILE";
    /**
     * Counter key names; code must refer to the constant rather than spell a key from the constant
     * name, because some values are shortened forms of their names.
     */
    public final static String GEOSTAN_RECS_SKIPPED = "GEOSTAN_RECS_SKIPPED";
    public final static String GEOSTAN_RECS_PROCESSED = "GEOSTAN_RECS_PROCESSED";
    public final static String GEOSTAN_ADDRESSES_MATCHED = "GEOSTAN_ADDRESSES_MATCHED";
    public final static String GEOSTAN_STANDARDIZED = "GEOSTAN_STANDARDIZED";
    public final static String GEOSTAN_SKIPPED_BY_Z4CHANGE ="GEOSTAN_SKIPPED_BY_Z4CHANGE";
    /**
     * Shortened value: GEOSTAN_RECORDS_ACTUALLY_PROCESSED holds GEOSTAN_RECORD_ACT_PROCESS, so a
     * lookup by the full name string would miss this key.
     */
    public final static String GEOSTAN_RECORDS_ACTUALLY_PROCESSED ="GEOSTAN_RECORD_ACT_PROCESS";
    public final static String GEOSTAN_AUXILIARY_FILE = "GEOSTAN_AUXILIARY_FILE";
    public final static String GEOSTAN_INTERSECTIONS = "GEOSTAN_INTERSECTIONS";
    public final static String GEOSTAN_NON_USPS = "GEOSTAN_NON_USPS";
    public final static String GEOSTAN_UNMATCHED = "GEOSTAN_UNMATCHED";
	public final static String GEOSTAN_VALID_UNMATCHED_ZIPS = "GEOSTAN_VALID_UNMATCHED_ZIPS";
    /**
     * The numeric suffixes skip values, such as E005 to E009 and E024, so each of these keys must
     * be named one by one rather than generated from a range.
     */
    public final static String GEOSTAN_E001 = "GEOSTAN_E001";
    public final static String GEOSTAN_E002 = "GEOSTAN_E002";
    public final static String GEOSTAN_E003 = "GEOSTAN_E003";
    public final static String GEOSTAN_E004 = "GEOSTAN_E004";
    public final static String GEOSTAN_E010 = "GEOSTAN_E010";
    public final static String GEOSTAN_E011 = "GEOSTAN_E011";
    public final static String GEOSTAN_E012 = "GEOSTAN_E012";
    public final static String GEOSTAN_E013 = "GEOSTAN_E013";
    public final static String GEOSTAN_E014 = "GEOSTAN_E014";
    public final static String GEOSTAN_E020 = "GEOSTAN_E020";
    public final static String GEOSTAN_E021 = "GEOSTAN_E021";
    public final static String GEOSTAN_E022 = "GEOSTAN_E022";
    public final static String GEOSTAN_E023 = "GEOSTAN_E023";
    public final static String GEOSTAN_E025 = "GEOSTAN_E025";
    public final static String GEOSTAN_E026 = "GEOSTAN_E026";
    public final static String GEOSTAN_E027 = "GEOSTAN_E027";
    public final static String GEOSTAN_E028 = "GEOSTAN_E028";
    /**
     * Value and name differ for both of these: the stored keys are GEOSTAN_ORIG_ADDR_UNCHANGE and
     * GEOSTAN_ORIG_LASTLINE_UNCH; GEOSTAN_CORRECTED_STREET_SUFFIX below is shortened the same way,
     * to GEOSTAN_CORRECT_STREET_SUF.
     */
    public final static String GEOSTAN_ORIGINAL_ADDRESS_UNCHANGED = "GEOSTAN_ORIG_ADDR_UNCHANGE";
    public final static String GEOSTAN_ORIGINAL_LAST_LINE_UNCHANGED = "GEOSTAN_ORIG_LASTLINE_UNCH";
    public final static String GEOSTAN_CORRECTED_PREFIX_DIR = "GEOSTAN_CORRECTED_PREFIX_DIR";
    public final static String GEOSTAN_CORRECTED_STREET_NAME = "GEOSTAN_CORRECTED_STREET_NAME";
    public final static String GEOSTAN_CORRECTED_STREET_SUFFIX = "GEOSTAN_CORRECT_STREET_SUF";
    public final static String GEOSTAN_CORRECTED_POSTFIX_DIR = "GEOSTAN_CORRECTED_POSTFIX_DIR";
    public final static String GEOSTAN_CORRECTED_CITY_NAME = "GEOSTAN_CORRECTED_CITY_NAME";
    public final static String GEOSTAN_CORRECTED_STATE_ABBR = "GEOSTAN_CORRECTED_STATE_ABBR";
    public final static String GEOSTAN_CORRECTED_ZIP_CODE = "GEOSTAN_CORRECTED_ZIP_CODE";
    public final static String GEOSTAN_CORRECTED_ZIP4 = "GEOSTAN_CORRECTED_ZIP4";

    /**
     * Geocode counters; each value equals its constant name except
     * GEOSTAN_MANUALLY_PLACED_FRONTAGE and GEOSTAN_UNKNOWN_POINT_LEVEL_GEOCODE, which hold
     * GEOSTAN_MANUAL_PLACE_FRONT and GEOSTAN_UNK_PT_LVL_GEOCODE.
     */
    public final static String GEOSTAN_GEOCODES_ASSIGNED = "GEOSTAN_GEOCODES_ASSIGNED";
    public final static String GEOSTAN_ADDRESS = "GEOSTAN_ADDRESS";
    public final static String GEOSTAN_AUXILIARY_MATCH = "GEOSTAN_AUXILIARY_MATCH";
    public final static String GEOSTAN_AUX_POINT = "GEOSTAN_AUX_POINT";
    public final static String GEOSTAN_CENTERLINE = "GEOSTAN_CENTERLINE";
    public final static String GEOSTAN_CENTERLINE_SIDE_STREET = "GEOSTAN_CENTERLINE_SIDE_STREET";
    public final static String GEOSTAN_MIDPOINT = "GEOSTAN_MIDPOINT";
    public final static String GEOSTAN_POINT = "GEOSTAN_POINT";
    public final static String GEOSTAN_UD_CENTROID = "GEOSTAN_UD_CENTROID";
    public final static String GEOSTAN_PARCEL_CENTROID = "GEOSTAN_PARCEL_CENTROID";
    public final static String GEOSTAN_FIELD_COLLECTED_GPS = "GEOSTAN_FIELD_COLLECTED_GPS";
    public final static String GEOSTAN_STRUCTURE_CENTRIOD = "GEOSTAN_STRUCTURE_CENTRIOD";
    public final static String GEOSTAN_MANUALLY_PLACED_FRONTAGE = "GEOSTAN_MANUAL_PLACE_FRONT";
    public final static String GEOSTAN_FRONT_DOOR = "GEOSTAN_FRONT_DOOR";
    public final static String GEOSTAN_DRIVEWAY_OFFSET = "GEOSTAN_DRIVEWAY_OFFSET";
    public final static String GEOSTAN_STREET_ACCESS = "GEOSTAN_STREET_ACCESS";
    public final static String GEOSTAN_BASE_PARCEL_POINT = "GEOSTAN_BASE_PARCEL_POINT";
    public final static String GEOSTAN_BACKFILL_POINT = "GEOSTAN_BACKFILL_POINT";
    public final static String GEOSTAN_VIRTUAL_POINT = "GEOSTAN_VIRTUAL_POINT";
    public final static String GEOSTAN_INTERPOLATED_POINT = "GEOSTAN_INTERPOLATED_POINT";
    public final static String GEOSTAN_UNKNOWN_POINT_LEVEL_GEOCODE = "GEOSTAN_UNK_PT_LVL_GEOCODE";
    public final static String GEOSTAN_ZIP_CENTROIDS = "GEOSTAN_ZIP_CENTROIDS";
    public final static String GEOSTAN_ZIP4 = "GEOSTAN_ZIP4";
    public final static String GEOSTAN_ZIP2 = "GEOSTAN_ZIP2";
    public final static String GEOSTAN_ZIP_CODE = "GEOSTAN_ZIP_CODE";
    public final static String GEOSTAN_BLOCK_GROUP = "GEOSTAN_BLOCK_GROUP";
    public final static String GEOSTAN_CENSUS_TRACT = "GEOSTAN_CENSUS_TRACT";
    public final static String GEOSTAN_COUNTY = "GEOSTAN_COUNTY";

    /**
     * In this group only GEOSTAN_USPS_GENERAL_DELIVERY_CONF has a value that differs from its
     * name, GEOSTAN_USPS_GEN_DELIV_CON; the rest can be matched by name.
     */
    public final static String GEOSTAN_RECS_PROC_THRU_DPV = "GEOSTAN_RECS_PROC_THRU_DPV";
    public final static String GEOSTAN_DPV_RECS_WITH_ZIP4 = "GEOSTAN_DPV_RECS_WITH_ZIP4";

    public final static String GEOSTAN_DPV_CONFIRMED = "GEOSTAN_DPV_CONFIRMED";
    public final static String GEOSTAN_PRIMARY_CONF_MISSING = "GEOSTAN_PRIMARY_CONF_MISSING";
    public final static String GEOSTAN_PRIMARY_CONF_INCORRECT = "GEOSTAN_PRIMARY_CONF_INCORRECT";
    public final static String GEOSTAN_DPV_CMRA_CONF =  "GEOSTAN_DPV_CMRA_CONF";
    public final static String GEOSTAN_NOT_DPV_CONFIRMED = "GEOSTAN_NOT_DPV_CONFIRMED";
    public final static String GEOSTAN_USPS_STREET_RECS_CONF = "GEOSTAN_USPS_STREET_RECS_CONF";
    public final static String GEOSTAN_USPS_GENERAL_DELIVERY_CONF = "GEOSTAN_USPS_GEN_DELIV_CON";
    public final static String GEOSTAN_RECS_CONF_CMRA = "GEOSTAN_RECS_CONF_CMRA";
    public final static String GEOSTAN_RECS_NOT_CONF_CMRA = "GEOSTAN_RECS_NOT_CONF_CMRA";
    public final static String GEOSTAN_DPVNOSTATFOUND = "GEOSTAN_DPVNOSTATFOUND";
    public final static String GEOSTAN_DPV_FALSE_POSITIVE = "GEOSTAN_DPV_FALSE_POSITIVE";
    public final static String GEOSTAN_DISTINCT_ZIPS = "GEOSTAN_DISTINCT_ZIPS";


    /**
     * DPV Status Values
     */
    public final static String GEOSTAN_A1 = "GEOSTAN_A1";
    /**
     * Status labels formed as GEOSTAN_ plus a two-character code, each value equal to its constant
     * name.
     */
    public final static String GEOSTAN_AA = "GEOSTAN_AA";
    public final static String GEOSTAN_BB = "GEOSTAN_BB";
    public final static String GEOSTAN_CC = "GEOSTAN_CC";
    public final static String GEOSTAN_F1 = "GEOSTAN_F1";
    public final static String GEOSTAN_G1 = "GEOSTAN_G1";
    public final static String GEOSTAN_M1 = "GEOSTAN_M1";
    public final static String GEOSTAN_M3 = "GEOSTAN_M3";
    public final static String GEOSTAN_N1 = "GEOSTAN_N1";
    public final static String GEOSTAN_P1 = "GEOSTAN_P1";
    public final static String GEOSTAN_P3 = "GEOSTAN_P3";
    public final static String GEOSTAN_R1 = "GEOSTAN_R1";
    public final static String GEOSTAN_RR = "GEOSTAN_RR";
    public final static String GEOSTAN_U1 = "GEOSTAN_U1";

    
    // Summary fields ( confirmed, PMB present, failed->primary/secondary)
    public final static String GEOSTAN_FIRM_RECS_CONF = "GEOSTAN_FIRM_RECS_CONF";
    /**
     * Counters grouped by record kind, but the groups are not uniform: the PO group has only
     * confirmed and failed-primary keys, the rural group has no failed-secondary key, and the firm
     * group has no CMRA_PMB key, so code that walks the kinds cannot assume a full set.
     */
    public final static String GEOSTAN_FIRM_RECS_PMB_PRES = "GEOSTAN_FIRM_RECS_PMB_PRES";
    public final static String GEOSTAN_FIRM_RECS_FAILED_PRIM = "GEOSTAN_FIRM_RECS_FAILED_PRIM";
    public final static String GEOSTAN_FIRM_RECS_FAILED_SEC = "GEOSTAN_FIRM_RECS_FAILED_SEC";

    public final static String GEOSTAN_HIGH_RECS_CONF = "GEOSTAN_HIGH_RECS_CONF";
    public final static String GEOSTAN_HIGH_RECS_PMB_PRES = "GEOSTAN_HIGH_RECS_PMB_PRES";
    /**
     * Shortened value GEOSTAN_HI_RC_CON_CMRA_PMB; the rural and street CMRA_PMB keys below are
     * shortened the same way, to GEOSTAN_RR_RC_CON_CMRA_PMB and GEOSTAN_ST_RC_CON_CMRA_PMB.
     */
    public final static String GEOSTAN_HIGH_RECS_CONF_CMRA_PMB = "GEOSTAN_HI_RC_CON_CMRA_PMB";
    public final static String GEOSTAN_HIGH_RECS_FAILED_PRIM = "GEOSTAN_HIGH_RECS_FAILED_PRIM";
    public final static String GEOSTAN_HIGH_RECS_FAILED_SEC = "GEOSTAN_HIGH_RECS_FAILED_SEC";

    public final static String GEOSTAN_PO_RECS_CONF = "GEOSTAN_PO_RECS_CONF";
    public final static String GEOSTAN_PO_RECS_FAILED_PRIM = "GEOSTAN_PO_RECS_FAILED_PRIM";


    public final static String GEOSTAN_RURAL_RECS_CONF = "GEOSTAN_RURAL_RECS_CONF";
    public final static String GEOSTAN_RURAL_RECS_CONF_CMRA_PMB = "GEOSTAN_RR_RC_CON_CMRA_PMB";
    public final static String GEOSTAN_RURAL_RECS_PMB_PRES = "GEOSTAN_RURAL_RECS_PMB_PRES";
    /**
     * Unlike its rural siblings this name has no RECS part, and its value keeps that same form.
     */
    public final static String GEOSTAN_RURAL_FAILED_PRIM = "GEOSTAN_RURAL_FAILED_PRIM";


    public final static String GEOSTAN_STREET_RECS_CONF = "GEOSTAN_STREET_RECS_CONF";
    public final static String GEOSTAN_STREET_RECS_PMB_PRES = "GEOSTAN_STREET_RECS_PMB_PRES";
    public final static String GEOSTAN_STREET_RECS_CONF_CMRA_PMB = "GEOSTAN_ST_RC_CON_CMRA_PMB";
    /**
     * Value GEOSTAN_ST_REC_FAILED_PRIM is shortened, while GEOSTAN_STREET_RECS_FAILED_SEC next to
     * it keeps its full name.
     */
    public final static String GEOSTAN_STREET_RECS_FAILED_PRIM = "GEOSTAN_ST_REC_FAILED_PRIM";
    public final static String GEOSTAN_STREET_RECS_FAILED_SEC = "GEOSTAN_STREET_RECS_FAILED_SEC";


    // LACSLINK status fields:
    public final static String GEOSTAN_RECS_PROC_LACSLINK = "GEOSTAN_RECS_PROC_LACSLINK";
    /**
     * LACSLINK counters; the last two values are shortened to GEOSTAN_NO_LACS_CONVERT_HI and
     * GEOSTAN_LAST_LACS_FALSE_PS, while the others equal their names.
     */
    public final static String GEOSTAN_LACSLINK_MATCHED = "GEOSTAN_LACSLINK_MATCHED";
    public final static String GEOSTAN_LACSLINK_MATCHED_DROP = "GEOSTAN_LACSLINK_MATCHED_DROP";
    public final static String GEOSTAN_NOT_LACSLINK_MATCHED = "GEOSTAN_NOT_LACSLINK_MATCHED";
    public final static String GEOSTAN_NOT_LACSLINK_CONVERTED = "GEOSTAN_NOT_LACSLINK_CONVERTED";
    public final static String GEOSTAN_NOT_LACSLINK_CONVERTED_HIGH = "GEOSTAN_NO_LACS_CONVERT_HI";
    public final static String GEOSTAN_LAST_LACSLINK_FALSE_POS = "GEOSTAN_LAST_LACS_FALSE_PS";

    /** Permissions variables */
    /** Reverse Geocoding */
    public final static String GEOSTAN_REVERSE_PBKEY = "KYR";
    /**
     * DataSetLicense copies the constant above into rev_pbkey, whose first element
     * checkReversePBKey passes to License.check; checkData reaches that call for data set code
     * 8192, and when the license handle is null the check is skipped. This enhanced code likewise
     * fills rev_pbkey_enhanced.
     */
    public final static String GEOSTAN_REVERSE_PBKEY_ENHANCED = "KRE";

    /**
     * Three-character code in the same form as the permission codes above.
     */
    public final static String GEOSTAN_BUILDING_CENTROIDS = "KBC";

}
