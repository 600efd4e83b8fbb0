/*
 * Keeps 122 independent on/off switches, one public boolean field each, and turns them into, or
 * rebuilds them from, a positional boolean array. The int constants fix which array slot belongs
 * to which field. getBooleanArray and getInstanceFromBooleanArray both go through those same
 * constants, so each is the inverse of the other. No field depends on another, and no method keeps
 * state beyond the fields, so calls may come in any order. The one contract shared by both methods
 * and any stored array is the slot layout.
 */
package com.g1.component.geostan.geocode;

/**
 * Plain data holder with only the implicit no-argument constructor, so a new instance starts with
 * every flag false. Fields are public and may be written directly, with no validation or derived
 * state behind them.
 */
public class GeoReportFlag {
	
	/**
	 * Slots 0 to 2. Like every field below, each flag is read and written only on its own, so
	 * setting one never changes another.
	 */
	public boolean geostan_total_recs_in_file_flag = false;
	public boolean geostan_recs_skipped_flag = false;
    public boolean geostan_recs_processed_flag= false;
	
	/**
	 * Slots 3 to 6. Declaration order equals slot order for every field outside the point-type
	 * group that starts at geostan_address_flag.
	 */
	public boolean geostan_addresses_matched_flag = false;
	public boolean geostan_standardized_flag = false;
	public boolean geostan_skipped_by_z4change_flag = false;	
	public boolean geostan_records_actually_processed_flag = false;

	/**
	 * Slots 7 to 11. Renaming any field means changing both conversion methods, because they name
	 * each field explicitly instead of looping or using reflection.
	 */
	public boolean geostan_auxiliary_file_flag = false;
	public boolean geostan_intersections_flag = false;
	public boolean geostan_non_usps_flag = false;
	public boolean geostan_unmatched_flag = false;
	public boolean geostan_valid_unmatched_zips_flag = false;
	
	/**
	 * Seventeen flags in slots 12 to 28. The digits in the names skip values, so a slot cannot be
	 * worked out from the code number: e004 is slot 15, e010 is slot 16 and e020 is slot 21.
	 */
	public boolean geostan_e001_flag = false;
	public boolean geostan_e002_flag = false;
	public boolean geostan_e003_flag = false;
	public boolean geostan_e004_flag = false;
	public boolean geostan_e010_flag = false;
	public boolean geostan_e011_flag = false;
	public boolean geostan_e012_flag = false;
	public boolean geostan_e013_flag = false;
	public boolean geostan_e014_flag = false;
	public boolean geostan_e020_flag = false;
	public boolean geostan_e021_flag = false;
	public boolean geostan_e022_flag = false;
	public boolean geostan_e023_flag = false;
	public boolean geostan_e025_flag = false;
	public boolean geostan_e026_flag = false;
	public boolean geostan_e027_flag = false;
	public boolean geostan_e028_flag = false;
	
	/**
	 * Slots 29 and 30. They are separate flags, so both, either or neither may be set.
	 */
	public boolean geostan_original_address_unchanged_flag = false;
	public boolean geostan_original_last_line_unchanged_flag = false;
	
	/**
	 * Eight flags in slots 31 to 38, one per corrected address part named.
	 */
	public boolean geostan_corrected_prefix_dir_flag = false;
	public boolean geostan_corrected_street_name_flag = false;
	public boolean geostan_corrected_street_suffix_flag = false;
	public boolean geostan_corrected_postfix_dir_flag = false;
	public boolean geostan_corrected_city_name_flag = false;
	public boolean geostan_corrected_state_abbr_flag = false;
	public boolean geostan_corrected_zip_code_flag = false;
	public boolean geostan_corrected_zip4_flag = false;
	
	/**
	 * Slot 39, alone between the correction group and the point-type group.
	 */
	public boolean geostan_geocodes_assigned_flag = false;

	/**
	 * Twenty flags whose slots do not follow their declaration order. Address through point take
	 * 40 to 46, and parcel_centroid through manually_placed_frontage take 47 to 50.
	 * unknown_point_level_geocode takes 51. ud_centroid, front_door, driveway_offset,
	 * street_access, base_parcel, backfill_point, virtual_point and interpolated_point take the
	 * top slots 114 to 121. Look up a flag's constant rather than counting fields.
	 */
	public boolean geostan_address_flag = false;
	public boolean geostan_auxiliary_match_flag = false;
	public boolean geostan_aux_point_flag = false;
	public boolean geostan_centerline_flag = false;
	public boolean geostan_centerline_side_street_flag = false;
	public boolean geostan_midpoint_flag = false;
	public boolean geostan_point_flag = false;
	public boolean geostan_ud_centroid_flag = false;
	public boolean geostan_parcel_centroid_flag = false;
	public boolean geostan_field_collected_gps_flag = false;
	public boolean geostan_structure_centroid_flag = false;
	public boolean geostan_manually_placed_frontage_flag = false;
	public boolean geostan_front_door_flag = false;
	public boolean geostan_driveway_offset_flag = false;
	public boolean geostan_street_access_flag = false;
	public boolean geostan_base_parcel_flag = false;
	public boolean geostan_backfill_point_flag = false;
	public boolean geostan_virtual_point_flag = false;
	public boolean geostan_interpolated_point_flag = false;
	public boolean geostan_unknown_point_level_geocode_flag = false;
	
	/**
	 * Slots 52 to 58. From here to the last field, declaration order again matches slot order.
	 */
	public boolean geostan_zip_centroids_flag = false;
	public boolean geostan_zip4_flag = false;
	public boolean geostan_zip2_flag = false;
	public boolean geostan_zip_code_flag = false;
	public boolean geostan_block_group_flag = false;
	public boolean geostan_census_tract_flag = false;
	public boolean geostan_county_flag = false;
	
	/**
	 * Eleven flags in slots 59 to 69.
	 */
	public boolean geostan_recs_proc_thru_dpv_flag = false;
	public boolean geostan_dpv_recs_with_zip4_flag = false;
	public boolean geostan_dpv_confirmed_flag = false;
	public boolean geostan_primary_conf_missing_flag = false;
	public boolean geostan_primary_conf_incorrect_flag = false;
	public boolean geostan_dpv_cmra_conf_flag = false;
	public boolean geostan_not_dpv_confirmed_flag = false;
	public boolean geostan_usps_street_recs_conf_flag = false;
	public boolean geostan_usps_general_delivery_conf_flag = false;
	public boolean geostan_recs_conf_cmra_flag = false;
	public boolean geostan_recs_not_conf_cmra_flag = false;
	
	/**
	 * Slots 70 to 72.
	 */
	public boolean geostan_dpvnostatfound_flag = false;
	public boolean geostan_dpv_false_positive_flag = false;
	public boolean geostan_distinct_zips_flag = false;
	
	/**
	 * Fourteen flags named by short codes, in slots 73 to 86 in declaration order.
	 */
	public boolean geostan_a1_flag = false;
	public boolean geostan_aa_flag = false;
	public boolean geostan_bb_flag = false;
	public boolean geostan_cc_flag = false;
	public boolean geostan_f1_flag = false;
	public boolean geostan_g1_flag = false;
	public boolean geostan_m1_flag = false;
	public boolean geostan_m3_flag = false;
	public boolean geostan_n1_flag = false;
	public boolean geostan_p1_flag = false;
	public boolean geostan_p3_flag = false;
	public boolean geostan_r1_flag = false;
	public boolean geostan_rr_flag = false;
	public boolean geostan_u1_flag = false;
	
	/**
	 * Slots 87 to 90. The firm, high, po, rural and street groups share similar suffixes but not
	 * the same set: po has two flags and rural has no failed_sec. So slots cannot be computed per
	 * group.
	 */
	public boolean geostan_firm_recs_conf_flag = false;
	public boolean geostan_firm_recs_pmb_pres_flag = false;
	public boolean geostan_firm_recs_failed_prim_flag = false;
	public boolean geostan_firm_recs_failed_sec_flag = false;
	
	/**
	 * Slots 91 to 95.
	 */
	public boolean geostan_high_recs_conf_flag = false;
	public boolean geostan_high_recs_pmb_pres_flag = false;
	public boolean geostan_high_recs_conf_cmra_pmb_flag = false;
	public boolean geostan_high_recs_failed_prim_flag = false;
	public boolean geostan_high_recs_failed_sec_flag = false;
	
	/**
	 * Slots 96 and 97, the smallest of these groups.
	 */
	public boolean geostan_po_recs_conf_flag = false;
	public boolean geostan_po_recs_failed_prim_flag = false;
	
	/**
	 * Slots 98 to 101. The last field is geostan_rural_failed_prim_flag, without the recs part the
	 * other groups use, and its constant has the same spelling.
	 */
	public boolean geostan_rural_recs_conf_flag = false;
	public boolean geostan_rural_recs_conf_cmra_pmb_flag = false;
	public boolean geostan_rural_recs_pmb_pres_flag = false;
	public boolean geostan_rural_failed_prim_flag = false;
	
	/**
	 * Slots 102 to 106.
	 */
	public boolean geostan_street_recs_conf_flag = false;
	public boolean geostan_street_recs_pmb_pres_flag = false;
	public boolean geostan_street_recs_conf_cmra_pmb_flag = false;
	public boolean geostan_street_recs_failed_prim_flag = false;
	public boolean geostan_street_recs_failed_sec_flag = false;
	
	/**
	 * Slots 107 to 113, the highest slots held by in-order fields; 114 to 121 belong to the
	 * point-type group above.
	 */
	public boolean geostan_recs_proc_lacslink_flag = false;
	public boolean geostan_lacslink_matched_flag = false;
	public boolean geostan_lacslink_matched_drop_flag = false;
	public boolean geostan_not_lacslink_matched_flag = false;
	public boolean geostan_not_lacslink_converted_flag = false;
	public boolean geostan_not_lacslink_converted_high_flag = false;
	public boolean geostan_last_lacslink_false_pos_flag = false;
	
	/**
	 * Length of the array from getBooleanArray, and the minimum length getInstanceFromBooleanArray
	 * needs. It must equal the number of flag fields and be one more than the highest slot
	 * constant, now 121. Adding a flag means giving it slot 122, raising this value to 123 and
	 * adding a line to each conversion method. Any slot at or above this value makes
	 * getBooleanArray throw ArrayIndexOutOfBoundsException.
	 */
	public static final int TOTAL_FLAG_CNT = 122;
	
	//positions of the flags in the array built by getBooleanArray
	public static final int GEOSTAN_TOTAL_RECS_IN_FILE_FLAG = 0;
	public static final int GEOSTAN_RECS_SKIPPED_FLAG = 1;
	public static final int GEOSTAN_RECS_PROCESSED_FLAG = 2;
	
	public static final int GEOSTAN_ADDRESSES_MATCHED_FLAG = 3;
	public static final int GEOSTAN_STANDARDIZED_FLAG = 4;
	public static final int GEOSTAN_SKIPPED_BY_Z4CHANGE_FLAG = 5;	
	public static final int GEOSTAN_RECORDS_ACTUALLY_PROCESSED_FLAG = 6;
	
	public static final int GEOSTAN_AUXILIARY_FILE_FLAG = 7;
	public static final int GEOSTAN_INTERSECTIONS_FLAG = 8;
	public static final int GEOSTAN_NON_USPS_FLAG = 9;
	public static final int GEOSTAN_UNMATCHED_FLAG = 10;
	public static final int GEOSTAN_VALID_UNMATCHED_ZIPS_FLAG = 11;
	
	public static final int GEOSTAN_E001_FLAG = 12;
	public static final int GEOSTAN_E002_FLAG = 13;
	public static final int GEOSTAN_E003_FLAG = 14;
	public static final int GEOSTAN_E004_FLAG = 15;
	public static final int GEOSTAN_E010_FLAG = 16;
	public static final int GEOSTAN_E011_FLAG = 17;
	public static final int GEOSTAN_E012_FLAG = 18;
	public static final int GEOSTAN_E013_FLAG = 19;
	public static final int GEOSTAN_E014_FLAG = 20;
	public static final int GEOSTAN_E020_FLAG = 21;
	public static final int GEOSTAN_E021_FLAG = 22;
	public static final int GEOSTAN_E022_FLAG = 23;
	public static final int GEOSTAN_E023_FLAG = 24;
	public static final int GEOSTAN_E025_FLAG = 25;
	public static final int GEOSTAN_E026_FLAG = 26;
	public static final int GEOSTAN_E027_FLAG = 27;
	public static final int GEOSTAN_E028_FLAG = 28;
	
	public static final int GEOSTAN_ORIGINAL_ADDRESS_UNCHANGED_FLAG = 29;
	public static final int GEOSTAN_ORIGINAL_LAST_LINE_UNCHANGED_FLAG = 30;
	
	public static final int GEOSTAN_CORRECTED_PREFIX_DIR_FLAG = 31;
	public static final int GEOSTAN_CORRECTED_STREET_NAME_FLAG = 32;
	public static final int GEOSTAN_CORRECTED_STREET_SUFFIX_FLAG = 33;
	public static final int GEOSTAN_CORRECTED_POSTFIX_DIR_FLAG = 34;
	public static final int GEOSTAN_CORRECTED_CITY_NAME_FLAG = 35;
	public static final int GEOSTAN_CORRECTED_STATE_ABBR_FLAG = 36;
	public static final int GEOSTAN_CORRECTED_ZIP_CODE_FLAG = 37;
	public static final int GEOSTAN_CORRECTED_ZIP4_FLAG = 38;
	
	public static final int GEOSTAN_GEOCODES_ASSIGNED_FLAG = 39;
	
	/**
	 * Slots 40 to 51 of the point-type group; its other eight slots sit at 114 to 121 below.
	 */
	public static final int GEOSTAN_ADDRESS_FLAG = 40;
	public static final int GEOSTAN_AUXILIARY_MATCH_FLAG = 41;
	public static final int GEOSTAN_AUX_POINT_FLAG = 42;
	public static final int GEOSTAN_CENTERLINE_FLAG = 43;
	public static final int GEOSTAN_CENTERLINE_SIDE_STREET_FLAG = 44;
	public static final int GEOSTAN_MIDPOINT_FLAG = 45;
	public static final int GEOSTAN_POINT_FLAG = 46;
	public static final int GEOSTAN_PARCEL_CENTROID_FLAG = 47;
	public static final int GEOSTAN_FIELD_COLLECTED_GPS_FLAG = 48;
	/**
	 * The constant is spelled CENTRIOD while its field is geostan_structure_centroid_flag. Both
	 * conversion methods use this spelling, so search for either form when changing the mapping.
	 */
	public static final int GEOSTAN_STRUCTURE_CENTRIOD_FLAG = 49;
	public static final int GEOSTAN_MANUALLY_PLACED_FRONTAGE_FLAG = 50;
	/**
	 * Slot 51, although its field is declared last in its group.
	 */
	public static final int GEOSTAN_UNKNOWN_POINT_LEVEL_GEOCODE_FLAG = 51;
	
	public static final int GEOSTAN_ZIP_CENTROIDS_FLAG = 52;
	public static final int GEOSTAN_ZIP4_FLAG = 53;
	public static final int GEOSTAN_ZIP2_FLAG = 54;
	public static final int GEOSTAN_ZIP_CODE_FLAG = 55;
	public static final int GEOSTAN_BLOCK_GROUP_FLAG = 56;
	public static final int GEOSTAN_CENSUS_TRACT_FLAG = 57;
	public static final int GEOSTAN_COUNTY_FLAG = 58;
	
	public static final int GEOSTAN_RECS_PROC_THRU_DPV_FLAG = 59;
	public static final int GEOSTAN_DPV_RECS_WITH_ZIP4_FLAG = 60;
	public static final int GEOSTAN_DPV_CONFIRMED_FLAG = 61;
	public static final int GEOSTAN_PRIMARY_CONF_MISSING_FLAG = 62;
	public static final int GEOSTAN_PRIMARY_CONF_INCORRECT_FLAG = 63;
	public static final int GEOSTAN_DPV_CMRA_CONF_FLAG = 64;
	public static final int GEOSTAN_NOT_DPV_CONFIRMED_FLAG = 65;
	public static final int GEOSTAN_USPS_STREET_RECS_CONF_FLAG = 66;
	public static final int GEOSTAN_USPS_GENERAL_DELIVERY_CONF_FLAG = 67;
	public static final int GEOSTAN_RECS_CONF_CMRA_FLAG = 68;
	public static final int GEOSTAN_RECS_NOT_CONF_CMRA_FLAG = 69;
	
	public static final int GEOSTAN_DPVNOSTATFOUND_FLAG = 70;
	public static final int GEOSTAN_DPV_FALSE_POSITIVE_FLAG = 71;
	public static final int GEOSTAN_DISTINCT_ZIPS_FLAG = 72;
	
	public static final int GEOSTAN_A1_FLAG = 73;
	public static final int GEOSTAN_AA_FLAG = 74;
	public static final int GEOSTAN_BB_FLAG = 75;
	public static final int GEOSTAN_CC_FLAG = 76;
	public static final int GEOSTAN_F1_FLAG = 77;
	public static final int GEOSTAN_G1_FLAG = 78;
	public static final int GEOSTAN_M1_FLAG = 79;
	public static final int GEOSTAN_M3_FLAG = 80;
	public static final int GEOSTAN_N1_FLAG = 81;
	public static final int GEOSTAN_P1_FLAG = 82;
	public static final int GEOSTAN_P3_FLAG = 83;
	public static final int GEOSTAN_R1_FLAG = 84;
	public static final int GEOSTAN_RR_FLAG = 85;
	public static final int GEOSTAN_U1_FLAG = 86;
	
	public static final int GEOSTAN_FIRM_RECS_CONF_FLAG = 87;
	public static final int GEOSTAN_FIRM_RECS_PMB_PRES_FLAG = 88;
	public static final int GEOSTAN_FIRM_RECS_FAILED_PRIM_FLAG = 89;
	public static final int GEOSTAN_FIRM_RECS_FAILED_SEC_FLAG = 90;
	
	public static final int GEOSTAN_HIGH_RECS_CONF_FLAG = 91;
	public static final int GEOSTAN_HIGH_RECS_PMB_PRES_FLAG = 92;
	public static final int GEOSTAN_HIGH_RECS_CONF_CMRA_PMB_FLAG = 93;
	public static final int GEOSTAN_HIGH_RECS_FAILED_PRIM_FLAG = 94;
	public static final int GEOSTAN_HIGH_RECS_FAILED_SEC_FLAG = 95;
	
	public static final int GEOSTAN_PO_RECS_CONF_FLAG = 96;
	public static final int GEOSTAN_PO_RECS_FAILED_PRIM_FLAG = 97;

	public static final int GEOSTAN_RURAL_RECS_CONF_FLAG = 98;
	public static final int GEOSTAN_RURAL_RECS_CONF_CMRA_PMB_FLAG = 99;
	public static final int GEOSTAN_RURAL_RECS_PMB_PRES_FLAG = 100;
	public static final int GEOSTAN_RURAL_FAILED_PRIM_FLAG = 101;
	
	public static final int GEOSTAN_STREET_RECS_CONF_FLAG = 102;
	public static final int GEOSTAN_STREET_RECS_PMB_PRES_FLAG = 103;
	public static final int GEOSTAN_STREET_RECS_CONF_CMRA_PMB_FLAG = 104;
	public static final int GEOSTAN_STREET_RECS_FAILED_PRIM_FLAG = 105;
	public static final int GEOSTAN_STREET_RECS_FAILED_SEC_FLAG = 106;
	
	public static final int GEOSTAN_RECS_PROC_LACSLINK_FLAG = 107;
	public static final int GEOSTAN_LACSLINK_MATCHED_FLAG = 108;
	public static final int GEOSTAN_LACSLINK_MATCHED_DROP_FLAG = 109;
	public static final int GEOSTAN_NOT_LACSLINK_MATCHED_FLAG = 110;
	public static final int GEOSTAN_NOT_LACSLINK_CONVERTED_FLAG = 111;
	public static final int GEOSTAN_NOT_LACSLINK_CONVERTED_HIGH_FLAG = 112;
	public static final int GEOSTAN_LAST_LACSLINK_FALSE_POS_FLAG = 113;
	
	/**
	 * Upper slots for point-type flags whose fields are declared among slots 40 to 51. They come
	 * after the lacslink slots, so the end of the array is not grouped by topic.
	 */
	public static final int GEOSTAN_UD_CENTROID_FLAG = 114;
	public static final int GEOSTAN_FRONT_DOOR_FLAG = 115;
	public static final int GEOSTAN_DRIVEWAY_OFFSET_FLAG = 116;
	public static final int GEOSTAN_STREET_ACCESS_FLAG = 117;
	
	public static final int GEOSTAN_BASE_PARCEL_FLAG = 118;
	
	/**
	 * Slots 119 to 121 are the highest in use, and TOTAL_FLAG_CNT of 122 is exactly one past slot
	 * 121.
	 */
	public static final int GEOSTAN_BACKFILL_POINT_FLAG = 119;
	public static final int GEOSTAN_VIRTUAL_POINT_FLAG = 120;
	public static final int GEOSTAN_INTERPOLATED_POINT_FLAG = 121;

	
	/**
	 * Returns all flags as a boolean array, indexed by the flag constants.
	 */
	public boolean[] getBooleanArray(){
		// Java fills a new boolean array with false, but every slot from 0 to 121 is then written,
		// so no slot keeps that default by omission.
		boolean[] ret = new boolean[TOTAL_FLAG_CNT];
		// Each assignment writes a distinct slot, so their order has no effect on the result; they
		// follow field declaration order, not slot order.
		ret[GEOSTAN_TOTAL_RECS_IN_FILE_FLAG] = geostan_total_recs_in_file_flag;
		ret[GEOSTAN_RECS_SKIPPED_FLAG] = geostan_recs_skipped_flag;
		ret[GEOSTAN_RECS_PROCESSED_FLAG] = geostan_recs_processed_flag;
		
		ret[GEOSTAN_ADDRESSES_MATCHED_FLAG] = geostan_addresses_matched_flag;
		ret[GEOSTAN_STANDARDIZED_FLAG] = geostan_standardized_flag;
		ret[GEOSTAN_SKIPPED_BY_Z4CHANGE_FLAG] = geostan_skipped_by_z4change_flag;
		ret[GEOSTAN_RECORDS_ACTUALLY_PROCESSED_FLAG] = geostan_records_actually_processed_flag;
		
		ret[GEOSTAN_AUXILIARY_FILE_FLAG] = geostan_auxiliary_file_flag;
		ret[GEOSTAN_INTERSECTIONS_FLAG] = geostan_intersections_flag;
		ret[GEOSTAN_NON_USPS_FLAG] = geostan_non_usps_flag;
		ret[GEOSTAN_UNMATCHED_FLAG] = geostan_unmatched_flag;
		ret[GEOSTAN_VALID_UNMATCHED_ZIPS_FLAG] = geostan_valid_unmatched_zips_flag;
		
		ret[GEOSTAN_E001_FLAG] = geostan_e001_flag;
		ret[GEOSTAN_E002_FLAG] = geostan_e002_flag;
		ret[GEOSTAN_E003_FLAG] = geostan_e003_flag;
		ret[GEOSTAN_E004_FLAG] = geostan_e004_flag;
		ret[GEOSTAN_E010_FLAG] = geostan_e010_flag;
		ret[GEOSTAN_E011_FLAG] = geostan_e011_flag;
		ret[GEOSTAN_E012_FLAG] = geostan_e012_flag;
		ret[GEOSTAN_E013_FLAG] = geostan_e013_flag;
		ret[GEOSTAN_E014_FLAG] = geostan_e014_flag;
		ret[GEOSTAN_E020_FLAG] = geostan_e020_flag;
		ret[GEOSTAN_E021_FLAG] = geostan_e021_flag;
		ret[GEOSTAN_E022_FLAG] = geostan_e022_flag;
		ret[GEOSTAN_E023_FLAG] = geostan_e023_flag;
		ret[GEOSTAN_E025_FLAG] = geostan_e025_flag;
		ret[GEOSTAN_E026_FLAG] = geostan_e026_flag;
		ret[GEOSTAN_E027_FLAG] = geostan_e027_flag;
		ret[GEOSTAN_E028_FLAG] = geostan_e028_flag;
		
		ret[GEOSTAN_ORIGINAL_ADDRESS_UNCHANGED_FLAG] = geostan_original_address_unchanged_flag;
		ret[GEOSTAN_ORIGINAL_LAST_LINE_UNCHANGED_FLAG] = geostan_original_last_line_unchanged_flag;
		
		ret[GEOSTAN_CORRECTED_PREFIX_DIR_FLAG] = geostan_corrected_prefix_dir_flag;
		ret[GEOSTAN_CORRECTED_STREET_NAME_FLAG] = geostan_corrected_street_name_flag;
		ret[GEOSTAN_CORRECTED_STREET_SUFFIX_FLAG] = geostan_corrected_street_suffix_flag;
		ret[GEOSTAN_CORRECTED_POSTFIX_DIR_FLAG] = geostan_corrected_postfix_dir_flag;
		ret[GEOSTAN_CORRECTED_CITY_NAME_FLAG] = geostan_corrected_city_name_flag;
		ret[GEOSTAN_CORRECTED_STATE_ABBR_FLAG] = geostan_corrected_state_abbr_flag;
		ret[GEOSTAN_CORRECTED_ZIP_CODE_FLAG] = geostan_corrected_zip_code_flag;
		ret[GEOSTAN_CORRECTED_ZIP4_FLAG] = geostan_corrected_zip4_flag;
		
		ret[GEOSTAN_GEOCODES_ASSIGNED_FLAG] = geostan_geocodes_assigned_flag;
		
		// Within this group the writes jump between slots: point goes to 46, ud_centroid to 114,
		// then parcel_centroid back to 47. unknown_point_level_geocode, written last, lands in 51.
		ret[GEOSTAN_ADDRESS_FLAG] = geostan_address_flag;
		ret[GEOSTAN_AUXILIARY_MATCH_FLAG] = geostan_auxiliary_match_flag;
		ret[GEOSTAN_AUX_POINT_FLAG] = geostan_aux_point_flag;
		ret[GEOSTAN_CENTERLINE_FLAG] = geostan_centerline_flag;
		ret[GEOSTAN_CENTERLINE_SIDE_STREET_FLAG] = geostan_centerline_side_street_flag;
		ret[GEOSTAN_MIDPOINT_FLAG] = geostan_midpoint_flag;
		ret[GEOSTAN_POINT_FLAG] = geostan_point_flag;
		ret[GEOSTAN_UD_CENTROID_FLAG] = geostan_ud_centroid_flag;
		ret[GEOSTAN_PARCEL_CENTROID_FLAG] = geostan_parcel_centroid_flag;
		ret[GEOSTAN_FIELD_COLLECTED_GPS_FLAG] = geostan_field_collected_gps_flag;
		ret[GEOSTAN_STRUCTURE_CENTRIOD_FLAG] = geostan_structure_centroid_flag;
		ret[GEOSTAN_MANUALLY_PLACED_FRONTAGE_FLAG] = geostan_manually_placed_frontage_flag;
		ret[GEOSTAN_FRONT_DOOR_FLAG] = geostan_front_door_flag;
		ret[GEOSTAN_DRIVEWAY_OFFSET_FLAG] = geostan_driveway_offset_flag;
		ret[GEOSTAN_STREET_ACCESS_FLAG] = geostan_street_access_flag;
		ret[GEOSTAN_BASE_PARCEL_FLAG] = geostan_base_parcel_flag;
		ret[GEOSTAN_BACKFILL_POINT_FLAG] = geostan_backfill_point_flag;
		ret[GEOSTAN_VIRTUAL_POINT_FLAG] = geostan_virtual_point_flag;
		ret[GEOSTAN_INTERPOLATED_POINT_FLAG] = geostan_interpolated_point_flag;
		ret[GEOSTAN_UNKNOWN_POINT_LEVEL_GEOCODE_FLAG] = geostan_unknown_point_level_geocode_flag;
		
		// From here each write again targets the next slot up, 52 through 113.
		ret[GEOSTAN_ZIP_CENTROIDS_FLAG]= geostan_zip_centroids_flag;
		ret[GEOSTAN_ZIP4_FLAG] = geostan_zip4_flag;
		ret[GEOSTAN_ZIP2_FLAG] = geostan_zip2_flag;
		ret[GEOSTAN_ZIP_CODE_FLAG] = geostan_zip_code_flag;
		ret[GEOSTAN_BLOCK_GROUP_FLAG] = geostan_block_group_flag;
		ret[GEOSTAN_CENSUS_TRACT_FLAG] = geostan_census_tract_flag;
		ret[GEOSTAN_COUNTY_FLAG] = geostan_county_flag;
		
		ret[GEOSTAN_RECS_PROC_THRU_DPV_FLAG] = geostan_recs_proc_thru_dpv_flag;
		ret[GEOSTAN_DPV_RECS_WITH_ZIP4_FLAG] = geostan_dpv_recs_with_zip4_flag;
		ret[GEOSTAN_DPV_CONFIRMED_FLAG] = geostan_dpv_confirmed_flag;
		ret[GEOSTAN_PRIMARY_CONF_MISSING_FLAG] = geostan_primary_conf_missing_flag;
		ret[GEOSTAN_PRIMARY_CONF_INCORRECT_FLAG] = geostan_primary_conf_incorrect_flag;
		ret[GEOSTAN_DPV_CMRA_CONF_FLAG] = geostan_dpv_cmra_conf_flag;
		ret[GEOSTAN_NOT_DPV_CONFIRMED_FLAG] = geostan_not_dpv_confirmed_flag;
		ret[GEOSTAN_USPS_STREET_RECS_CONF_FLAG] = geostan_usps_street_recs_conf_flag;
		ret[GEOSTAN_USPS_GENERAL_DELIVERY_CONF_FLAG] = geostan_usps_general_delivery_conf_flag;
		ret[GEOSTAN_RECS_CONF_CMRA_FLAG] = geostan_recs_conf_cmra_flag;
		ret[GEOSTAN_RECS_NOT_CONF_CMRA_FLAG] = geostan_recs_not_conf_cmra_flag;
		
		ret[GEOSTAN_DPVNOSTATFOUND_FLAG] = geostan_dpvnostatfound_flag;
		ret[GEOSTAN_DPV_FALSE_POSITIVE_FLAG] = geostan_dpv_false_positive_flag;
		ret[GEOSTAN_DISTINCT_ZIPS_FLAG] = geostan_distinct_zips_flag;
		
		ret[GEOSTAN_A1_FLAG] = geostan_a1_flag;
		ret[GEOSTAN_AA_FLAG] = geostan_aa_flag;
		ret[GEOSTAN_BB_FLAG] = geostan_bb_flag;
		ret[GEOSTAN_CC_FLAG] = geostan_cc_flag;
		ret[GEOSTAN_F1_FLAG] = geostan_f1_flag;
		ret[GEOSTAN_G1_FLAG] = geostan_g1_flag;
		ret[GEOSTAN_M1_FLAG] = geostan_m1_flag;
		ret[GEOSTAN_M3_FLAG] = geostan_m3_flag;
		ret[GEOSTAN_N1_FLAG] = geostan_n1_flag;
		ret[GEOSTAN_P1_FLAG] = geostan_p1_flag;
		ret[GEOSTAN_P3_FLAG] = geostan_p3_flag;
		ret[GEOSTAN_R1_FLAG] = geostan_r1_flag;
		ret[GEOSTAN_RR_FLAG] = geostan_rr_flag;
		ret[GEOSTAN_U1_FLAG] = geostan_u1_flag;
		
		ret[GEOSTAN_FIRM_RECS_CONF_FLAG] = geostan_firm_recs_conf_flag;
		ret[GEOSTAN_FIRM_RECS_PMB_PRES_FLAG] = geostan_firm_recs_pmb_pres_flag;
		ret[GEOSTAN_FIRM_RECS_FAILED_PRIM_FLAG] = geostan_firm_recs_failed_prim_flag;
		ret[GEOSTAN_FIRM_RECS_FAILED_SEC_FLAG] = geostan_firm_recs_failed_sec_flag;
		
		ret[GEOSTAN_HIGH_RECS_CONF_FLAG] = geostan_high_recs_conf_flag;
		ret[GEOSTAN_HIGH_RECS_PMB_PRES_FLAG] = geostan_high_recs_pmb_pres_flag;
		ret[GEOSTAN_HIGH_RECS_CONF_CMRA_PMB_FLAG] = geostan_high_recs_conf_cmra_pmb_flag;
		ret[GEOSTAN_HIGH_RECS_FAILED_PRIM_FLAG] = geostan_high_recs_failed_prim_flag;
		ret[GEOSTAN_HIGH_RECS_FAILED_SEC_FLAG] = geostan_high_recs_failed_sec_flag;
		
		ret[GEOSTAN_PO_RECS_CONF_FLAG] = geostan_po_recs_conf_flag;
		ret[GEOSTAN_PO_RECS_FAILED_PRIM_FLAG] = geostan_po_recs_failed_prim_flag;

		ret[GEOSTAN_RURAL_RECS_CONF_FLAG] = geostan_rural_recs_conf_flag;
		ret[GEOSTAN_RURAL_RECS_CONF_CMRA_PMB_FLAG] = geostan_rural_recs_conf_cmra_pmb_flag;
		ret[GEOSTAN_RURAL_RECS_PMB_PRES_FLAG] = geostan_rural_recs_pmb_pres_flag;
		ret[GEOSTAN_RURAL_FAILED_PRIM_FLAG] = geostan_rural_failed_prim_flag;

		ret[GEOSTAN_STREET_RECS_CONF_FLAG] = geostan_street_recs_conf_flag;
		ret[GEOSTAN_STREET_RECS_PMB_PRES_FLAG] = geostan_street_recs_pmb_pres_flag;
		ret[GEOSTAN_STREET_RECS_CONF_CMRA_PMB_FLAG] = geostan_street_recs_conf_cmra_pmb_flag;
		ret[GEOSTAN_STREET_RECS_FAILED_PRIM_FLAG] = geostan_street_recs_failed_prim_flag;
		ret[GEOSTAN_STREET_RECS_FAILED_SEC_FLAG] = geostan_street_recs_failed_sec_flag;
		
		// Slot 113 is the highest in-order slot. Slots 114 to 121 were already written in the
		// point-type group, so nothing is written after this block.
		ret[GEOSTAN_RECS_PROC_LACSLINK_FLAG] = geostan_recs_proc_lacslink_flag;
		ret[GEOSTAN_LACSLINK_MATCHED_FLAG] = geostan_lacslink_matched_flag;
		ret[GEOSTAN_LACSLINK_MATCHED_DROP_FLAG] = geostan_lacslink_matched_drop_flag;
		ret[GEOSTAN_NOT_LACSLINK_MATCHED_FLAG] = geostan_not_lacslink_matched_flag;
		ret[GEOSTAN_NOT_LACSLINK_CONVERTED_FLAG] = geostan_not_lacslink_converted_flag;
		ret[GEOSTAN_NOT_LACSLINK_CONVERTED_HIGH_FLAG] = geostan_not_lacslink_converted_high_flag;
		ret[GEOSTAN_LAST_LACSLINK_FALSE_POS_FLAG] = geostan_last_lacslink_false_pos_flag;
		
		// A new array is built on each call, so the caller may change or keep it freely. Changes
		// to it do not reach the fields, and later field changes do not reach it.
		return ret;	
	}
	
	/**
	 * Builds an instance from an array laid out by the slot constants, the inverse of
	 * getBooleanArray: for any instance x, getInstanceFromBooleanArray(x.getBooleanArray()) has
	 * the same value in every field. The array must be non-null and hold at least 122 elements;
	 * elements past slot 121 are ignored. For example, an array with only element 53 true yields
	 * an instance whose geostan_zip4_flag alone is true, and a new boolean[122] yields the same
	 * flags as a new GeoReportFlag.
	 */
	public static GeoReportFlag getInstanceFromBooleanArray(boolean[] ba){
		// Every default false value is replaced below, so the result depends only on the array.
		GeoReportFlag ret = new GeoReportFlag();
		
		// A null array throws NullPointerException at this first read. The partly filled instance
		// is never returned when any read throws.
		ret.geostan_total_recs_in_file_flag = ba[GEOSTAN_TOTAL_RECS_IN_FILE_FLAG];
		ret.geostan_recs_skipped_flag = ba[GEOSTAN_RECS_SKIPPED_FLAG];
		ret.geostan_recs_processed_flag = ba[GEOSTAN_RECS_PROCESSED_FLAG];
		
		ret.geostan_addresses_matched_flag = ba[GEOSTAN_ADDRESSES_MATCHED_FLAG];
		ret.geostan_standardized_flag = ba[GEOSTAN_STANDARDIZED_FLAG];
		ret.geostan_skipped_by_z4change_flag = ba[GEOSTAN_SKIPPED_BY_Z4CHANGE_FLAG];
		ret.geostan_records_actually_processed_flag = ba[GEOSTAN_RECORDS_ACTUALLY_PROCESSED_FLAG];
		
		ret.geostan_auxiliary_file_flag = ba[GEOSTAN_AUXILIARY_FILE_FLAG];
		ret.geostan_intersections_flag = ba[GEOSTAN_INTERSECTIONS_FLAG];
		ret.geostan_non_usps_flag = ba[GEOSTAN_NON_USPS_FLAG];
		ret.geostan_unmatched_flag = ba[GEOSTAN_UNMATCHED_FLAG];
		ret.geostan_valid_unmatched_zips_flag = ba[GEOSTAN_VALID_UNMATCHED_ZIPS_FLAG];
		
		ret.geostan_e001_flag = ba[GEOSTAN_E001_FLAG];
		ret.geostan_e002_flag = ba[GEOSTAN_E002_FLAG];
		ret.geostan_e003_flag = ba[GEOSTAN_E003_FLAG];
		ret.geostan_e004_flag = ba[GEOSTAN_E004_FLAG];
		ret.geostan_e010_flag = ba[GEOSTAN_E010_FLAG];
		ret.geostan_e011_flag = ba[GEOSTAN_E011_FLAG];
		ret.geostan_e012_flag = ba[GEOSTAN_E012_FLAG];
		ret.geostan_e013_flag = ba[GEOSTAN_E013_FLAG];
		ret.geostan_e014_flag = ba[GEOSTAN_E014_FLAG];
		ret.geostan_e020_flag = ba[GEOSTAN_E020_FLAG];
		ret.geostan_e021_flag = ba[GEOSTAN_E021_FLAG];
		ret.geostan_e022_flag = ba[GEOSTAN_E022_FLAG];
		ret.geostan_e023_flag = ba[GEOSTAN_E023_FLAG];
		ret.geostan_e025_flag = ba[GEOSTAN_E025_FLAG];
		ret.geostan_e026_flag = ba[GEOSTAN_E026_FLAG];
		ret.geostan_e027_flag = ba[GEOSTAN_E027_FLAG];
		ret.geostan_e028_flag = ba[GEOSTAN_E028_FLAG];
		
		ret.geostan_original_address_unchanged_flag = ba[GEOSTAN_ORIGINAL_ADDRESS_UNCHANGED_FLAG];
		ret.geostan_original_last_line_unchanged_flag = ba[GEOSTAN_ORIGINAL_LAST_LINE_UNCHANGED_FLAG];
		
		ret.geostan_corrected_prefix_dir_flag = ba[GEOSTAN_CORRECTED_PREFIX_DIR_FLAG];
		ret.geostan_corrected_street_name_flag = ba[GEOSTAN_CORRECTED_STREET_NAME_FLAG];
		ret.geostan_corrected_street_suffix_flag = ba[GEOSTAN_CORRECTED_STREET_SUFFIX_FLAG];
		ret.geostan_corrected_postfix_dir_flag = ba[GEOSTAN_CORRECTED_POSTFIX_DIR_FLAG];
		ret.geostan_corrected_city_name_flag = ba[GEOSTAN_CORRECTED_CITY_NAME_FLAG];
		ret.geostan_corrected_state_abbr_flag = ba[GEOSTAN_CORRECTED_STATE_ABBR_FLAG];
		ret.geostan_corrected_zip_code_flag = ba[GEOSTAN_CORRECTED_ZIP_CODE_FLAG];
		ret.geostan_corrected_zip4_flag = ba[GEOSTAN_CORRECTED_ZIP4_FLAG];
		
		ret.geostan_geocodes_assigned_flag = ba[GEOSTAN_GEOCODES_ASSIGNED_FLAG];
		
		ret.geostan_address_flag = ba[GEOSTAN_ADDRESS_FLAG];
		ret.geostan_auxiliary_match_flag = ba[GEOSTAN_AUXILIARY_MATCH_FLAG];
		ret.geostan_aux_point_flag = ba[GEOSTAN_AUX_POINT_FLAG];
		ret.geostan_centerline_flag = ba[GEOSTAN_CENTERLINE_FLAG];
		ret.geostan_centerline_side_street_flag = ba[GEOSTAN_CENTERLINE_SIDE_STREET_FLAG];
		ret.geostan_midpoint_flag = ba[GEOSTAN_MIDPOINT_FLAG];
		ret.geostan_point_flag = ba[GEOSTAN_POINT_FLAG];
		// Every read above uses slot 46 or lower, so this read of slot 114 is where an array of
		// length 47 to 114 throws ArrayIndexOutOfBoundsException.
		ret.geostan_ud_centroid_flag = ba[GEOSTAN_UD_CENTROID_FLAG];
		ret.geostan_parcel_centroid_flag = ba[GEOSTAN_PARCEL_CENTROID_FLAG];
		ret.geostan_field_collected_gps_flag = ba[GEOSTAN_FIELD_COLLECTED_GPS_FLAG];
		ret.geostan_structure_centroid_flag = ba[GEOSTAN_STRUCTURE_CENTRIOD_FLAG];
		ret.geostan_manually_placed_frontage_flag = ba[GEOSTAN_MANUALLY_PLACED_FRONTAGE_FLAG];
		// The reads from here through geostan_interpolated_point_flag cover slots 115 to 121. An
		// array of length 115 to 121 fails at the first of these slots it lacks, so any array
		// shorter than 122 has failed by the end of these lines.
		ret.geostan_front_door_flag = ba[GEOSTAN_FRONT_DOOR_FLAG];
		ret.geostan_driveway_offset_flag = ba[GEOSTAN_DRIVEWAY_OFFSET_FLAG];
		ret.geostan_street_access_flag = ba[GEOSTAN_STREET_ACCESS_FLAG];
		ret.geostan_base_parcel_flag = ba[GEOSTAN_BASE_PARCEL_FLAG];
		ret.geostan_backfill_point_flag = ba[GEOSTAN_BACKFILL_POINT_FLAG];
		ret.geostan_virtual_point_flag = ba[GEOSTAN_VIRTUAL_POINT_FLAG];
		ret.geostan_interpolated_point_flag = ba[GEOSTAN_INTERPOLATED_POINT_FLAG];
		// Back to slot 51. From here the reads climb one slot at a time, 52 to 113, and none can
		// fail for an array that passed the reads above.
		ret.geostan_unknown_point_level_geocode_flag = ba[GEOSTAN_UNKNOWN_POINT_LEVEL_GEOCODE_FLAG];
		
		ret.geostan_zip_centroids_flag = ba[GEOSTAN_ZIP_CENTROIDS_FLAG];
		ret.geostan_zip4_flag = ba[GEOSTAN_ZIP4_FLAG];
		ret.geostan_zip2_flag = ba[GEOSTAN_ZIP2_FLAG];
		ret.geostan_zip_code_flag = ba[GEOSTAN_ZIP_CODE_FLAG];
		ret.geostan_block_group_flag = ba[GEOSTAN_BLOCK_GROUP_FLAG];
		ret.geostan_census_tract_flag = ba[GEOSTAN_CENSUS_TRACT_FLAG];
		ret.geostan_county_flag = ba[GEOSTAN_COUNTY_FLAG];
				
		ret.geostan_recs_proc_thru_dpv_flag = ba[GEOSTAN_RECS_PROC_THRU_DPV_FLAG];
		ret.geostan_dpv_recs_with_zip4_flag = ba[GEOSTAN_DPV_RECS_WITH_ZIP4_FLAG];
		ret.geostan_dpv_confirmed_flag = ba[GEOSTAN_DPV_CONFIRMED_FLAG];
		ret.geostan_primary_conf_missing_flag = ba[GEOSTAN_PRIMARY_CONF_MISSING_FLAG];
		ret.geostan_primary_conf_incorrect_flag = ba[GEOSTAN_PRIMARY_CONF_INCORRECT_FLAG];
		ret.geostan_dpv_cmra_conf_flag = ba[GEOSTAN_DPV_CMRA_CONF_FLAG];
		ret.geostan_not_dpv_confirmed_flag = ba[GEOSTAN_NOT_DPV_CONFIRMED_FLAG];
		ret.geostan_usps_street_recs_conf_flag = ba[GEOSTAN_USPS_STREET_RECS_CONF_FLAG];
		ret.geostan_usps_general_delivery_conf_flag = ba[GEOSTAN_USPS_GENERAL_DELIVERY_CONF_FLAG];
		ret.geostan_recs_conf_cmra_flag = ba[GEOSTAN_RECS_CONF_CMRA_FLAG];
		ret.geostan_recs_not_conf_cmra_flag = ba[GEOSTAN_RECS_NOT_CONF_CMRA_FLAG];
		
		ret.geostan_dpvnostatfound_flag = ba[GEOSTAN_DPVNOSTATFOUND_FLAG];
		ret.geostan_dpv_false_positive_flag = ba[GEOSTAN_DPV_FALSE_POSITIVE_FLAG];
		ret.geostan_distinct_zips_flag = ba[GEOSTAN_DISTINCT_ZIPS_FLAG];
		
		ret.geostan_a1_flag = ba[GEOSTAN_A1_FLAG];
		ret.geostan_aa_flag = ba[GEOSTAN_AA_FLAG];
		ret.geostan_bb_flag = ba[GEOSTAN_BB_FLAG];
		ret.geostan_cc_flag = ba[GEOSTAN_CC_FLAG];
		ret.geostan_f1_flag = ba[GEOSTAN_F1_FLAG];
		ret.geostan_g1_flag = ba[GEOSTAN_G1_FLAG];
		ret.geostan_m1_flag = ba[GEOSTAN_M1_FLAG];
		ret.geostan_m3_flag = ba[GEOSTAN_M3_FLAG];
		ret.geostan_n1_flag = ba[GEOSTAN_N1_FLAG];
		ret.geostan_p1_flag = ba[GEOSTAN_P1_FLAG];
		ret.geostan_p3_flag = ba[GEOSTAN_P3_FLAG];
		ret.geostan_r1_flag = ba[GEOSTAN_R1_FLAG];
		ret.geostan_rr_flag = ba[GEOSTAN_RR_FLAG];
		ret.geostan_u1_flag = ba[GEOSTAN_U1_FLAG];
		
		ret.geostan_firm_recs_conf_flag = ba[GEOSTAN_FIRM_RECS_CONF_FLAG];
		ret.geostan_firm_recs_pmb_pres_flag = ba[GEOSTAN_FIRM_RECS_PMB_PRES_FLAG];
		ret.geostan_firm_recs_failed_prim_flag = ba[GEOSTAN_FIRM_RECS_FAILED_PRIM_FLAG];
		ret.geostan_firm_recs_failed_sec_flag = ba[GEOSTAN_FIRM_RECS_FAILED_SEC_FLAG];
		
		ret.geostan_high_recs_conf_flag = ba[GEOSTAN_HIGH_RECS_CONF_FLAG];
		ret.geostan_high_recs_pmb_pres_flag = ba[GEOSTAN_HIGH_RECS_PMB_PRES_FLAG];
		ret.geostan_high_recs_conf_cmra_pmb_flag = ba[GEOSTAN_HIGH_RECS_CONF_CMRA_PMB_FLAG];
		ret.geostan_high_recs_failed_prim_flag = ba[GEOSTAN_HIGH_RECS_FAILED_PRIM_FLAG];
		ret.geostan_high_recs_failed_sec_flag = ba[GEOSTAN_HIGH_RECS_FAILED_SEC_FLAG];
		
		ret.geostan_po_recs_conf_flag = ba[GEOSTAN_PO_RECS_CONF_FLAG];
		ret.geostan_po_recs_failed_prim_flag = ba[GEOSTAN_PO_RECS_FAILED_PRIM_FLAG];

		ret.geostan_rural_recs_conf_flag = ba[GEOSTAN_RURAL_RECS_CONF_FLAG];
		ret.geostan_rural_recs_conf_cmra_pmb_flag = ba[GEOSTAN_RURAL_RECS_CONF_CMRA_PMB_FLAG];
		ret.geostan_rural_recs_pmb_pres_flag = ba[GEOSTAN_RURAL_RECS_PMB_PRES_FLAG];
		ret.geostan_rural_failed_prim_flag = ba[GEOSTAN_RURAL_FAILED_PRIM_FLAG];

		ret.geostan_street_recs_conf_flag = ba[GEOSTAN_STREET_RECS_CONF_FLAG];
		ret.geostan_street_recs_pmb_pres_flag = ba[GEOSTAN_STREET_RECS_PMB_PRES_FLAG];
		ret.geostan_street_recs_conf_cmra_pmb_flag = ba[GEOSTAN_STREET_RECS_CONF_CMRA_PMB_FLAG];
		ret.geostan_street_recs_failed_prim_flag = ba[GEOSTAN_STREET_RECS_FAILED_PRIM_FLAG];
		ret.geostan_street_recs_failed_sec_flag = ba[GEOSTAN_STREET_RECS_FAILED_SEC_FLAG];
		
		// The last seven reads take slots 107 to 113. Keep these lines and the matching writes in
		// getBooleanArray in step when adding a flag, since a field handled in only one method
		// would not survive a round trip.
		ret.geostan_recs_proc_lacslink_flag = ba[GEOSTAN_RECS_PROC_LACSLINK_FLAG];
		ret.geostan_lacslink_matched_flag = ba[GEOSTAN_LACSLINK_MATCHED_FLAG];
		ret.geostan_lacslink_matched_drop_flag = ba[GEOSTAN_LACSLINK_MATCHED_DROP_FLAG];
		ret.geostan_not_lacslink_matched_flag = ba[GEOSTAN_NOT_LACSLINK_MATCHED_FLAG];
		ret.geostan_not_lacslink_converted_flag = ba[GEOSTAN_NOT_LACSLINK_CONVERTED_FLAG];
		ret.geostan_not_lacslink_converted_high_flag = ba[GEOSTAN_NOT_LACSLINK_CONVERTED_HIGH_FLAG];
		ret.geostan_last_lacslink_false_pos_flag = ba[GEOSTAN_LAST_LACSLINK_FALSE_POS_FLAG];
		
		// Each field has been set exactly once from the array, and the input array is only read,
		// never changed.
		return ret;

	}
}
