/*
 * Counts how often each per-record outcome flag in a GeoReportFlag is set, across many records,
 * and hands the totals to a Report as one named map. A caller passes one flag object per record to
 * caculateStatistics, which tests every flag on its own and adds one to the matching int counter.
 * storeData then copies every counter into a map under a fixed upper-case key and stores that map
 * under the name GEOSTAN_SUMMARY. The counters are the only shared state: they start at zero, are
 * never reset, and keep growing for the life of the instance. storeData can be called at any time
 * and reports whatever the counters hold at that moment, so it gives final totals only after the
 * last record has been counted.
 */
package com.g1.component.geostan.geocode;

import com.g1.dcg.stage.Report;

import java.util.HashMap;
import java.util.Map;

/**
 * Each counter field pairs with one flag of the same stem on GeoReportFlag (geostan_x_cnt with
 * geostan_x_flag) and with one key in storeData. Adding a statistic therefore means adding the
 * flag, the field, its test in caculateStatistics and its put in storeData. Without the put, the
 * count never reaches the report. Without the test, the report always shows 0 for it.
 */
public class GeoReporter {
	/**
	 * Run-level totals. Like every counter here, this is a plain int that starts at 0 and is only
	 * ever incremented, so one instance accumulates over every call it receives. An int holds up
	 * to 2,147,483,647; one more increment wraps it to a negative number, as Java int arithmetic
	 * does.
	 */
	private int geostan_total_recs_in_file_cnt = 0;
	private int geostan_recs_skipped_cnt = 0;
	private int geostan_recs_processed_cnt = 0;
	private int geostan_addresses_matched_cnt = 0;
	private int geostan_standardized_cnt = 0;
	private int geostan_skipped_by_z4change_cnt = 0;
	private int geostan_records_actually_processed_cnt = 0;
	private int geostan_auxiliary_file_cnt = 0;
	private int geostan_intersections_cnt = 0;
	private int geostan_non_usps_cnt = 0;
	private int geostan_unmatched_cnt = 0;
	private int geostan_valid_unmatched_zips_cnt = 0;
	/**
	 * Counters for the E-codes, kept in the same order as their tests and keys. The set has gaps
	 * (no E005 to E009, E015 to E019 or E024), so a new code needs its own field, test and key
	 * rather than a slot in a range.
	 */
	private int geostan_e001_cnt = 0;
	private int geostan_e002_cnt = 0;
	private int geostan_e003_cnt = 0;
	private int geostan_e004_cnt = 0;
	private int geostan_e010_cnt = 0;
	private int geostan_e011_cnt = 0;
	private int geostan_e012_cnt = 0;
	private int geostan_e013_cnt = 0;
	private int geostan_e014_cnt = 0;
	private int geostan_e020_cnt = 0;
	private int geostan_e021_cnt = 0;
	private int geostan_e022_cnt = 0;
	private int geostan_e023_cnt = 0;
	private int geostan_e025_cnt = 0;
	private int geostan_e026_cnt = 0;
	private int geostan_e027_cnt = 0;
	private int geostan_e028_cnt = 0;
	/**
	 * Counters for unchanged and corrected parts, one per part named in the field. The two
	 * unchanged counters come first, followed by one corrected counter per part.
	 */
	private int geostan_original_address_unchanged_cnt = 0;
	private int geostan_original_last_line_unchanged_cnt = 0;
	private int geostan_corrected_prefix_dir_cnt = 0;
	private int geostan_corrected_street_name_cnt = 0;
	private int geostan_corrected_street_suffix_cnt = 0;
	private int geostan_corrected_postfix_dir_cnt = 0;
	private int geostan_corrected_city_name_cnt = 0;
	private int geostan_corrected_state_abbr_cnt = 0;
	private int geostan_corrected_zip_code_cnt = 0;
	private int geostan_corrected_zip4_cnt = 0;
	/**
	 * Counters for geocode outcomes, one per kind named in the field. Their flags are tested
	 * independently, so a record can raise several of these at once, for example geocodes_assigned
	 * and point together. Their sum therefore need not equal geocodes_assigned.
	 */
	private int geostan_geocodes_assigned_cnt = 0;
	private int geostan_address_cnt = 0;
	private int geostan_auxiliary_match_cnt = 0;
	private int geostan_aux_point_cnt = 0;
	private int geostan_centerline_cnt = 0;
	private int geostan_centerline_side_street_cnt = 0;
	private int geostan_midpoint_cnt = 0;
	private int geostan_point_cnt = 0;
	private int geostan_ud_centroid_cnt = 0;
	private int geostan_parcel_centroid_cnt = 0;
	private int geostan_field_collected_gps_cnt = 0;
	private int geostan_structure_centroid_cnt = 0;
	private int geostan_manually_placed_frontage_cnt = 0;
	private int geostan_front_door_cnt = 0;
	private int geostan_driveway_offset_cnt = 0;
	private int geostan_street_access_cnt = 0;
	private int geostan_base_parcel_cnt = 0;
	private int geostan_backfill_point_cnt = 0;
	private int geostan_virtual_point_cnt = 0;
	private int geostan_interpolated_point_cnt = 0;
	private int geostan_unknown_point_level_geocode_cnt = 0;
	private int geostan_zip_centroids_cnt = 0;
	private int geostan_zip4_cnt = 0;
	private int geostan_zip2_cnt = 0;
	private int geostan_zip_code_cnt = 0;
	private int geostan_block_group_cnt = 0;
	private int geostan_census_tract_cnt = 0;
	private int geostan_county_cnt = 0;
	/**
	 * DPV-related counters. Each one follows only its own flag, so any relation among them, such
	 * as confirmed plus not confirmed adding up to records processed through DPV, holds only if
	 * the flag producer sets the flags that way.
	 */
	private int geostan_recs_proc_thru_dpv_cnt = 0;
	private int geostan_dpv_recs_with_zip4_cnt = 0;
	private int geostan_dpv_confirmed_cnt = 0;
	private int geostan_primary_conf_missing_cnt = 0;
	private int geostan_primary_conf_incorrect_cnt = 0;
	private int geostan_dpv_cmra_conf_cnt = 0;
	private int geostan_not_dpv_confirmed_cnt = 0;
	private int geostan_usps_street_recs_conf_cnt = 0;
	private int geostan_usps_general_delivery_conf_cnt = 0;
	private int geostan_recs_conf_cmra_cnt = 0;
	private int geostan_recs_not_conf_cmra_cnt = 0;
	private int geostan_dpvnostatfound_cnt = 0;
	private int geostan_dpv_false_positive_cnt = 0;
	private int geostan_distinct_zips_cnt = 0;
	/**
	 * Counters for two-character codes, used as they stand. This class does nothing with them
	 * except count their flag and report them under GEOSTAN_ followed by the upper-cased code.
	 */
	private int geostan_a1_cnt = 0;
	private int geostan_aa_cnt = 0;
	private int geostan_bb_cnt = 0;
	private int geostan_cc_cnt = 0;
	private int geostan_f1_cnt = 0;
	private int geostan_g1_cnt = 0;
	private int geostan_m1_cnt = 0;
	private int geostan_m3_cnt = 0;
	private int geostan_n1_cnt = 0;
	private int geostan_p1_cnt = 0;
	private int geostan_p3_cnt = 0;
	private int geostan_r1_cnt = 0;
	private int geostan_rr_cnt = 0;
	private int geostan_u1_cnt = 0;
	/**
	 * Counters split by record category (firm, high, po, rural, street) and outcome. Not every
	 * category has every outcome: po has only conf and failed_prim, and rural has no failed_sec. A
	 * missing category-outcome pair has no counter and no key.
	 */
	private int geostan_firm_recs_conf_cnt = 0;
	private int geostan_firm_recs_pmb_pres_cnt = 0;
	private int geostan_firm_recs_failed_prim_cnt = 0;
	private int geostan_firm_recs_failed_sec_cnt = 0;
	private int geostan_high_recs_conf_cnt = 0;
	private int geostan_high_recs_pmb_pres_cnt = 0;
	private int geostan_high_recs_conf_cmra_pmb_cnt = 0;
	private int geostan_high_recs_failed_prim_cnt = 0;
	private int geostan_high_recs_failed_sec_cnt = 0;
	private int geostan_po_recs_conf_cnt = 0;
	private int geostan_po_recs_failed_prim_cnt = 0;
	private int geostan_rural_recs_conf_cnt = 0;
	private int geostan_rural_recs_conf_cmra_pmb_cnt = 0;
	private int geostan_rural_recs_pmb_pres_cnt = 0;
	private int geostan_rural_failed_prim_cnt = 0;
	private int geostan_street_recs_conf_cnt = 0;
	private int geostan_street_recs_pmb_pres_cnt = 0;
	private int geostan_street_recs_conf_cmra_pmb_cnt = 0;
	private int geostan_street_recs_failed_prim_cnt = 0;
	private int geostan_street_recs_failed_sec_cnt = 0;
	/**
	 * Counters for the lacslink stage, again one per flag with no derived values.
	 */
	private int geostan_recs_proc_lacslink_cnt = 0;
	private int geostan_lacslink_matched_cnt = 0;
	private int geostan_lacslink_matched_drop_cnt = 0;
	private int geostan_not_lacslink_matched_cnt = 0;
	private int geostan_not_lacslink_converted_cnt = 0;
	private int geostan_not_lacslink_converted_high_cnt = 0;
	private int geostan_last_lacslink_false_pos_cnt = 0;
	
	/**
	 * Adds one to each counter whose flag is set on the given object and leaves the rest
	 * unchanged; it returns nothing and keeps no reference to the argument. Call it once per
	 * record. Calling it twice with the same flags counts that record twice, since nothing tracks
	 * which records were already seen. A null argument throws NullPointerException at the first
	 * flag read, before any counter changes. Example: three calls, with total_recs_in_file set
	 * every time and recs_processed set twice, leave those counters at 3 and 2.
	 */
	public void caculateStatistics(GeoReportFlag geoReportFlag) {
		
		// The tests are separate ifs, not else-if, so every flag that is set is counted. Their
		// order does not affect the result, since each test touches only its own counter.
		if(geoReportFlag.geostan_total_recs_in_file_flag) {geostan_total_recs_in_file_cnt++;}
		if(geoReportFlag.geostan_recs_skipped_flag) {geostan_recs_skipped_cnt++;}
		if(geoReportFlag.geostan_recs_processed_flag) {geostan_recs_processed_cnt++;}
		if(geoReportFlag.geostan_addresses_matched_flag) {geostan_addresses_matched_cnt++;}
		if(geoReportFlag.geostan_standardized_flag) {geostan_standardized_cnt++;}
		if(geoReportFlag.geostan_skipped_by_z4change_flag) {geostan_skipped_by_z4change_cnt++;}
		// Counted apart from recs_processed, and nothing here links the two, so the report can
		// show different values for them. For example, 10 records flagged processed and 8 flagged
		// actually processed give 10 and 8.
		if(geoReportFlag.geostan_records_actually_processed_flag) {geostan_records_actually_processed_cnt++;}
		if(geoReportFlag.geostan_auxiliary_file_flag) {geostan_auxiliary_file_cnt++;}
		if(geoReportFlag.geostan_intersections_flag) { geostan_intersections_cnt++;}
		if(geoReportFlag.geostan_non_usps_flag) {geostan_non_usps_cnt++;}
		if(geoReportFlag.geostan_unmatched_flag) {geostan_unmatched_cnt++;}
		if(geoReportFlag.geostan_valid_unmatched_zips_flag) {geostan_valid_unmatched_zips_cnt++;}
		// E-code flags are not treated as exclusive. A record with two code flags set raises both
		// counters, so the E-code totals can add up to more than the number of records.
		if(geoReportFlag.geostan_e001_flag) {geostan_e001_cnt++;}
		if(geoReportFlag.geostan_e002_flag) {geostan_e002_cnt++;}
		if(geoReportFlag.geostan_e003_flag) {geostan_e003_cnt++;}
		if(geoReportFlag.geostan_e004_flag) {geostan_e004_cnt++;}
		if(geoReportFlag.geostan_e010_flag) {geostan_e010_cnt++;}
		if(geoReportFlag.geostan_e011_flag) {geostan_e011_cnt++;}
		if(geoReportFlag.geostan_e012_flag) {geostan_e012_cnt++;}
		if(geoReportFlag.geostan_e013_flag) {geostan_e013_cnt++;}
		if(geoReportFlag.geostan_e014_flag) {geostan_e014_cnt++;}
		if(geoReportFlag.geostan_e020_flag) {geostan_e020_cnt++;}
		if(geoReportFlag.geostan_e021_flag) {geostan_e021_cnt++;}
		if(geoReportFlag.geostan_e022_flag) {geostan_e022_cnt++;}
		if(geoReportFlag.geostan_e023_flag) {geostan_e023_cnt++;}
		if(geoReportFlag.geostan_e025_flag) {geostan_e025_cnt++;}
		if(geoReportFlag.geostan_e026_flag) {geostan_e026_cnt++;}
		if(geoReportFlag.geostan_e027_flag) {geostan_e027_cnt++;}
		if(geoReportFlag.geostan_e028_flag) {geostan_e028_cnt++;}
		// Unchanged and corrected flags are counted independently. A record with its city
		// corrected and its address unchanged raises both corrected_city_name and
		// original_address_unchanged.
		if(geoReportFlag.geostan_original_address_unchanged_flag) {geostan_original_address_unchanged_cnt++;}
		if(geoReportFlag.geostan_original_last_line_unchanged_flag) {geostan_original_last_line_unchanged_cnt++;}
		if(geoReportFlag.geostan_corrected_prefix_dir_flag) {geostan_corrected_prefix_dir_cnt++;}
		if(geoReportFlag.geostan_corrected_street_name_flag) {geostan_corrected_street_name_cnt++;}
		if(geoReportFlag.geostan_corrected_street_suffix_flag) {geostan_corrected_street_suffix_cnt++;}
		if(geoReportFlag.geostan_corrected_postfix_dir_flag) {geostan_corrected_postfix_dir_cnt++;}
		if(geoReportFlag.geostan_corrected_city_name_flag) {geostan_corrected_city_name_cnt++;}
		if(geoReportFlag.geostan_corrected_state_abbr_flag) {geostan_corrected_state_abbr_cnt++;}
		if(geoReportFlag.geostan_corrected_zip_code_flag) {geostan_corrected_zip_code_cnt++;}
		if(geoReportFlag.geostan_corrected_zip4_flag) {geostan_corrected_zip4_cnt++;}
		// geocodes_assigned is counted from its own flag, not computed from the kind counters
		// below it, so it can differ from their sum.
		if(geoReportFlag.geostan_geocodes_assigned_flag) {geostan_geocodes_assigned_cnt++;}
		if(geoReportFlag.geostan_address_flag) {geostan_address_cnt++;}
		if(geoReportFlag.geostan_auxiliary_match_flag) {geostan_auxiliary_match_cnt++;}
		if(geoReportFlag.geostan_aux_point_flag) {geostan_aux_point_cnt++;}
		if(geoReportFlag.geostan_centerline_flag) {geostan_centerline_cnt++;}
		if(geoReportFlag.geostan_centerline_side_street_flag) {geostan_centerline_side_street_cnt++;}
		if(geoReportFlag.geostan_midpoint_flag) {geostan_midpoint_cnt++;}
		if(geoReportFlag.geostan_point_flag) {geostan_point_cnt++;}
		if(geoReportFlag.geostan_ud_centroid_flag) {geostan_ud_centroid_cnt++;}
		if(geoReportFlag.geostan_parcel_centroid_flag) {geostan_parcel_centroid_cnt++;}
		if(geoReportFlag.geostan_field_collected_gps_flag) {geostan_field_collected_gps_cnt++;}
		if(geoReportFlag.geostan_structure_centroid_flag) {geostan_structure_centroid_cnt++;}
		if(geoReportFlag.geostan_manually_placed_frontage_flag) {geostan_manually_placed_frontage_cnt++;}
		if(geoReportFlag.geostan_front_door_flag) {geostan_front_door_cnt++;}
		if(geoReportFlag.geostan_driveway_offset_flag) {geostan_driveway_offset_cnt++;}
		if(geoReportFlag.geostan_street_access_flag) {geostan_street_access_cnt++;}	
		if(geoReportFlag.geostan_base_parcel_flag) {geostan_base_parcel_cnt++;}
		if(geoReportFlag.geostan_backfill_point_flag) {geostan_backfill_point_cnt++;}
		if(geoReportFlag.geostan_virtual_point_flag) {geostan_virtual_point_cnt++;}
		if(geoReportFlag.geostan_interpolated_point_flag) {geostan_interpolated_point_cnt++;}
		if(geoReportFlag.geostan_unknown_point_level_geocode_flag) {geostan_unknown_point_level_geocode_cnt++;}
		if(geoReportFlag.geostan_zip_centroids_flag) {geostan_zip_centroids_cnt++;}
		if(geoReportFlag.geostan_zip4_flag) {geostan_zip4_cnt++;}
		if(geoReportFlag.geostan_zip2_flag) {geostan_zip2_cnt++;}
		if(geoReportFlag.geostan_zip_code_flag) {geostan_zip_code_cnt++;}
		if(geoReportFlag.geostan_block_group_flag) {geostan_block_group_cnt++;}
		if(geoReportFlag.geostan_census_tract_flag) {geostan_census_tract_cnt++;}
		if(geoReportFlag.geostan_county_flag) {geostan_county_cnt++;}
		// Nothing here computes one DPV counter from another. For example, not_dpv_confirmed is
		// not recs_proc_thru_dpv minus dpv_confirmed; each value comes only from its flag.
		if(geoReportFlag.geostan_recs_proc_thru_dpv_flag) {geostan_recs_proc_thru_dpv_cnt++;}
		if(geoReportFlag.geostan_dpv_recs_with_zip4_flag) {geostan_dpv_recs_with_zip4_cnt++;}
		if(geoReportFlag.geostan_dpv_confirmed_flag) {geostan_dpv_confirmed_cnt++;}
		if(geoReportFlag.geostan_primary_conf_missing_flag) {geostan_primary_conf_missing_cnt++;}
		if(geoReportFlag.geostan_primary_conf_incorrect_flag) {geostan_primary_conf_incorrect_cnt++;}
		if(geoReportFlag.geostan_dpv_cmra_conf_flag) {geostan_dpv_cmra_conf_cnt++;}
		if(geoReportFlag.geostan_not_dpv_confirmed_flag) {geostan_not_dpv_confirmed_cnt++;}
		if(geoReportFlag.geostan_usps_street_recs_conf_flag) {geostan_usps_street_recs_conf_cnt++;}
		if(geoReportFlag.geostan_usps_general_delivery_conf_flag) {geostan_usps_general_delivery_conf_cnt++;}
		if(geoReportFlag.geostan_recs_conf_cmra_flag) {geostan_recs_conf_cmra_cnt++;}
		if(geoReportFlag.geostan_recs_not_conf_cmra_flag) {geostan_recs_not_conf_cmra_cnt++;}
		if(geoReportFlag.geostan_dpvnostatfound_flag) {geostan_dpvnostatfound_cnt++;}
		if(geoReportFlag.geostan_dpv_false_positive_flag) {geostan_dpv_false_positive_cnt++;}
		if(geoReportFlag.geostan_distinct_zips_flag) {geostan_distinct_zips_cnt++;}
		// Each two-character code counter rises only on its own flag, so the code totals may add
		// up to more or less than the number of records.
		if(geoReportFlag.geostan_a1_flag) {geostan_a1_cnt++;}
		if(geoReportFlag.geostan_aa_flag) {geostan_aa_cnt++;}
		if(geoReportFlag.geostan_bb_flag) {geostan_bb_cnt++;}
		if(geoReportFlag.geostan_cc_flag) {geostan_cc_cnt++;}
		if(geoReportFlag.geostan_f1_flag) {geostan_f1_cnt++;}
		if(geoReportFlag.geostan_g1_flag) {geostan_g1_cnt++;}
		if(geoReportFlag.geostan_m1_flag) {geostan_m1_cnt++;}
		if(geoReportFlag.geostan_m3_flag) {geostan_m3_cnt++;}
		if(geoReportFlag.geostan_n1_flag) {geostan_n1_cnt++;}
		if(geoReportFlag.geostan_p1_flag) {geostan_p1_cnt++;}
		if(geoReportFlag.geostan_p3_flag) {geostan_p3_cnt++;}
		if(geoReportFlag.geostan_r1_flag) {geostan_r1_cnt++;}
		if(geoReportFlag.geostan_rr_flag) {geostan_rr_cnt++;}
		if(geoReportFlag.geostan_u1_flag) {geostan_u1_cnt++;}
		// Category counters work the same way. A record whose flags mark it as both a firm record
		// and a street record would raise both firm and street counters.
		if(geoReportFlag.geostan_firm_recs_conf_flag) {geostan_firm_recs_conf_cnt++;}
		if(geoReportFlag.geostan_firm_recs_pmb_pres_flag) {geostan_firm_recs_pmb_pres_cnt++;}
		if(geoReportFlag.geostan_firm_recs_failed_prim_flag) {geostan_firm_recs_failed_prim_cnt++;}
		if(geoReportFlag.geostan_firm_recs_failed_sec_flag) {geostan_firm_recs_failed_sec_cnt++;}
		if(geoReportFlag.geostan_high_recs_conf_flag) {geostan_high_recs_conf_cnt++;}
		if(geoReportFlag.geostan_high_recs_pmb_pres_flag) {geostan_high_recs_pmb_pres_cnt++;}
		if(geoReportFlag.geostan_high_recs_conf_cmra_pmb_flag) {geostan_high_recs_conf_cmra_pmb_cnt++;}
		if(geoReportFlag.geostan_high_recs_failed_prim_flag) {geostan_high_recs_failed_prim_cnt++;}
		if(geoReportFlag.geostan_high_recs_failed_sec_flag) {geostan_high_recs_failed_sec_cnt++;}
		if(geoReportFlag.geostan_po_recs_conf_flag) {geostan_po_recs_conf_cnt++;}
		if(geoReportFlag.geostan_po_recs_failed_prim_flag) {geostan_po_recs_failed_prim_cnt++;}
		if(geoReportFlag.geostan_rural_recs_conf_flag) {geostan_rural_recs_conf_cnt++;}
		if(geoReportFlag.geostan_rural_recs_conf_cmra_pmb_flag) {geostan_rural_recs_conf_cmra_pmb_cnt++;}
		if(geoReportFlag.geostan_rural_recs_pmb_pres_flag) {geostan_rural_recs_pmb_pres_cnt++;}
		if(geoReportFlag.geostan_rural_failed_prim_flag) {geostan_rural_failed_prim_cnt++;}
		if(geoReportFlag.geostan_street_recs_conf_flag) {geostan_street_recs_conf_cnt++;}
		if(geoReportFlag.geostan_street_recs_pmb_pres_flag) {geostan_street_recs_pmb_pres_cnt++;}
		if(geoReportFlag.geostan_street_recs_conf_cmra_pmb_flag) {geostan_street_recs_conf_cmra_pmb_cnt++;}
		if(geoReportFlag.geostan_street_recs_failed_prim_flag) {geostan_street_recs_failed_prim_cnt++;}
		if(geoReportFlag.geostan_street_recs_failed_sec_flag) {geostan_street_recs_failed_sec_cnt++;}
		// The lacslink counters follow the same pattern. matched and not_lacslink_matched are
		// separate flags, so their sum equals recs_proc_lacslink only if the flag producer keeps
		// them exclusive and complete.
		if(geoReportFlag.geostan_recs_proc_lacslink_flag) {geostan_recs_proc_lacslink_cnt++;}
		if(geoReportFlag.geostan_lacslink_matched_flag) {geostan_lacslink_matched_cnt++;}
		if(geoReportFlag.geostan_lacslink_matched_drop_flag) {geostan_lacslink_matched_drop_cnt++;}
		if(geoReportFlag.geostan_not_lacslink_matched_flag) {geostan_not_lacslink_matched_cnt++;}
		if(geoReportFlag.geostan_not_lacslink_converted_flag) {geostan_not_lacslink_converted_cnt++;}
		if(geoReportFlag.geostan_not_lacslink_converted_high_flag) {geostan_not_lacslink_converted_high_cnt++;}
		// This is the last test. Keeping fields, tests and keys in the same order makes the three
		// lists easy to compare line by line when a statistic is added or removed.
		if(geoReportFlag.geostan_last_lacslink_false_pos_flag) {geostan_last_lacslink_false_pos_cnt++;}
	}
	
	/**
	 * Copies every counter into a new map and passes it, under the single name GEOSTAN_SUMMARY, to
	 * the given Report. The counters are not cleared, so a second call after more records reports
	 * running totals, not the difference since the last call. The map is built before
	 * reportInterface is first used, so a null argument fails only at the final call.
	 */
	public void storeData(Report reportInterface) {
		
		// A fresh raw HashMap on each call, so no map is shared between calls. Each int is
		// autoboxed to an Integer on put, so later counting does not change a map already handed
		// out. HashMap keeps no order, so a reader must look values up by key, not by position.
		Map summaryMap = new HashMap();
		
		// These keys are the exact strings a reader of GEOSTAN_SUMMARY sees. If a key were
		// repeated, the later put would replace the earlier value and one counter would be lost
		// from the report.
		summaryMap.put("GEOSTAN_TOTAL_RECS_IN_FILE", geostan_total_recs_in_file_cnt);
		summaryMap.put("GEOSTAN_RECS_SKIPPED", geostan_recs_skipped_cnt);
		summaryMap.put("GEOSTAN_RECS_PROCESSED", geostan_recs_processed_cnt);
		summaryMap.put("GEOSTAN_ADDRESSES_MATCHED", geostan_addresses_matched_cnt);
		summaryMap.put("GEOSTAN_STANDARDIZED", geostan_standardized_cnt);	
		summaryMap.put("GEOSTAN_SKIPPED_BY_Z4CHANGE", geostan_skipped_by_z4change_cnt);
		// Keys are not always the upper-cased field name. geostan_records_actually_processed_cnt
		// is stored as GEOSTAN_RECORD_ACT_PROCESS, so search for a statistic by its key string
		// rather than deriving the key from the field name.
		summaryMap.put("GEOSTAN_RECORD_ACT_PROCESS", geostan_records_actually_processed_cnt);
		summaryMap.put("GEOSTAN_AUXILIARY_FILE", geostan_auxiliary_file_cnt);
		summaryMap.put("GEOSTAN_INTERSECTIONS", geostan_intersections_cnt);
		summaryMap.put("GEOSTAN_NON_USPS", geostan_non_usps_cnt);
		summaryMap.put("GEOSTAN_UNMATCHED", geostan_unmatched_cnt);
		summaryMap.put("GEOSTAN_VALID_UNMATCHED_ZIPS", geostan_valid_unmatched_zips_cnt);
		summaryMap.put("GEOSTAN_E001", geostan_e001_cnt);
		summaryMap.put("GEOSTAN_E002", geostan_e002_cnt);
		summaryMap.put("GEOSTAN_E003", geostan_e003_cnt);
		summaryMap.put("GEOSTAN_E004", geostan_e004_cnt);
		summaryMap.put("GEOSTAN_E010", geostan_e010_cnt);
		summaryMap.put("GEOSTAN_E011", geostan_e011_cnt);
		summaryMap.put("GEOSTAN_E012", geostan_e012_cnt);
		summaryMap.put("GEOSTAN_E013", geostan_e013_cnt);
		summaryMap.put("GEOSTAN_E014", geostan_e014_cnt);
		summaryMap.put("GEOSTAN_E020", geostan_e020_cnt);
		summaryMap.put("GEOSTAN_E021", geostan_e021_cnt);
		summaryMap.put("GEOSTAN_E022", geostan_e022_cnt);
		summaryMap.put("GEOSTAN_E023", geostan_e023_cnt);
		summaryMap.put("GEOSTAN_E025", geostan_e025_cnt);
		summaryMap.put("GEOSTAN_E026", geostan_e026_cnt);
		summaryMap.put("GEOSTAN_E027", geostan_e027_cnt);
		summaryMap.put("GEOSTAN_E028", geostan_e028_cnt);
		// Every key in this map is at most 30 characters, and long field names map to shortened
		// keys. For example, geostan_original_address_unchanged_cnt becomes
		// GEOSTAN_ORIG_ADDR_UNCHANGE, which is 26 characters.
		summaryMap.put("GEOSTAN_ORIG_ADDR_UNCHANGE", geostan_original_address_unchanged_cnt);
		summaryMap.put("GEOSTAN_ORIG_LASTLINE_UNCH", geostan_original_last_line_unchanged_cnt);
		summaryMap.put("GEOSTAN_CORRECTED_PREFIX_DIR", geostan_corrected_prefix_dir_cnt);
		summaryMap.put("GEOSTAN_CORRECTED_STREET_NAME", geostan_corrected_street_name_cnt);
		summaryMap.put("GEOSTAN_CORRECT_STREET_SUF", geostan_corrected_street_suffix_cnt);
		summaryMap.put("GEOSTAN_CORRECTED_POSTFIX_DIR", geostan_corrected_postfix_dir_cnt);
		summaryMap.put("GEOSTAN_CORRECTED_CITY_NAME", geostan_corrected_city_name_cnt);
		summaryMap.put("GEOSTAN_CORRECTED_STATE_ABBR", geostan_corrected_state_abbr_cnt);
		summaryMap.put("GEOSTAN_CORRECTED_ZIP_CODE", geostan_corrected_zip_code_cnt);
		summaryMap.put("GEOSTAN_CORRECTED_ZIP4", geostan_corrected_zip4_cnt);
		summaryMap.put("GEOSTAN_GEOCODES_ASSIGNED", geostan_geocodes_assigned_cnt);
		summaryMap.put("GEOSTAN_ADDRESS", geostan_address_cnt);
		summaryMap.put("GEOSTAN_AUXILIARY_MATCH", geostan_auxiliary_match_cnt);
		summaryMap.put("GEOSTAN_AUX_POINT", geostan_aux_point_cnt);
		summaryMap.put("GEOSTAN_CENTERLINE", geostan_centerline_cnt);
		summaryMap.put("GEOSTAN_CENTERLINE_SIDE_STREET", geostan_centerline_side_street_cnt);
		summaryMap.put("GEOSTAN_MIDPOINT", geostan_midpoint_cnt);
		summaryMap.put("GEOSTAN_POINT", geostan_point_cnt);
		summaryMap.put("GEOSTAN_UD_CENTROID", geostan_ud_centroid_cnt);
		summaryMap.put("GEOSTAN_PARCEL_CENTROID", geostan_parcel_centroid_cnt);
		summaryMap.put("GEOSTAN_FIELD_COLLECTED_GPS", geostan_field_collected_gps_cnt);
		summaryMap.put("GEOSTAN_STRUCTURE_CENTRIOD", geostan_structure_centroid_cnt);
		summaryMap.put("GEOSTAN_MANUAL_PLACE_FRONT", geostan_manually_placed_frontage_cnt);
		summaryMap.put("GEOSTAN_FRONT_DOOR", geostan_front_door_cnt);
		summaryMap.put("GEOSTAN_DRIVEWAY_OFFSET", geostan_driveway_offset_cnt);
		summaryMap.put("GEOSTAN_STREET_ACCESS", geostan_street_access_cnt);
		// The key carries a POINT suffix that the field name lacks, another case where key and
		// field differ and a reader must use the key as written.
		summaryMap.put("GEOSTAN_BASE_PARCEL_POINT", geostan_base_parcel_cnt);
		summaryMap.put("GEOSTAN_BACKFILL_POINT", geostan_backfill_point_cnt);
		summaryMap.put("GEOSTAN_VIRTUAL_POINT", geostan_virtual_point_cnt);
		summaryMap.put("GEOSTAN_INTERPOLATED_POINT", geostan_interpolated_point_cnt);
		// Shortened key: geostan_unknown_point_level_geocode_cnt is reported as
		// GEOSTAN_UNK_PT_LVL_GEOCODE.
		summaryMap.put("GEOSTAN_UNK_PT_LVL_GEOCODE", geostan_unknown_point_level_geocode_cnt);
		summaryMap.put("GEOSTAN_ZIP_CENTROIDS", geostan_zip_centroids_cnt);
		summaryMap.put("GEOSTAN_ZIP4", geostan_zip4_cnt);
		summaryMap.put("GEOSTAN_ZIP2", geostan_zip2_cnt);
		summaryMap.put("GEOSTAN_ZIP_CODE", geostan_zip_code_cnt);
		summaryMap.put("GEOSTAN_BLOCK_GROUP", geostan_block_group_cnt);
		summaryMap.put("GEOSTAN_CENSUS_TRACT", geostan_census_tract_cnt);
		summaryMap.put("GEOSTAN_COUNTY", geostan_county_cnt);
		summaryMap.put("GEOSTAN_RECS_PROC_THRU_DPV", geostan_recs_proc_thru_dpv_cnt);
		summaryMap.put("GEOSTAN_DPV_RECS_WITH_ZIP4", geostan_dpv_recs_with_zip4_cnt);
		summaryMap.put("GEOSTAN_DPV_CONFIRMED", geostan_dpv_confirmed_cnt);
		summaryMap.put("GEOSTAN_PRIMARY_CONF_MISSING", geostan_primary_conf_missing_cnt);
		summaryMap.put("GEOSTAN_PRIMARY_CONF_INCORRECT", geostan_primary_conf_incorrect_cnt);
		summaryMap.put("GEOSTAN_DPV_CMRA_CONF", geostan_dpv_cmra_conf_cnt);
		summaryMap.put("GEOSTAN_NOT_DPV_CONFIRMED", geostan_not_dpv_confirmed_cnt);
		summaryMap.put("GEOSTAN_USPS_STREET_RECS_CONF", geostan_usps_street_recs_conf_cnt);
		summaryMap.put("GEOSTAN_USPS_GEN_DELIV_CON", geostan_usps_general_delivery_conf_cnt);
		summaryMap.put("GEOSTAN_RECS_CONF_CMRA", geostan_recs_conf_cmra_cnt);
		summaryMap.put("GEOSTAN_RECS_NOT_CONF_CMRA", geostan_recs_not_conf_cmra_cnt);
		summaryMap.put("GEOSTAN_DPVNOSTATFOUND", geostan_dpvnostatfound_cnt);
		summaryMap.put("GEOSTAN_DPV_FALSE_POSITIVE", geostan_dpv_false_positive_cnt);
		// distinct_zips is counted like every other flag, one per record with the flag set. This
		// method does not track which zips were seen, so any distinctness comes from how the flag
		// is set.
		summaryMap.put("GEOSTAN_DISTINCT_ZIPS", geostan_distinct_zips_cnt);
		summaryMap.put("GEOSTAN_A1", geostan_a1_cnt);
		summaryMap.put("GEOSTAN_AA", geostan_aa_cnt);
		summaryMap.put("GEOSTAN_BB", geostan_bb_cnt);
		summaryMap.put("GEOSTAN_CC", geostan_cc_cnt);
		summaryMap.put("GEOSTAN_F1", geostan_f1_cnt);
		summaryMap.put("GEOSTAN_G1", geostan_g1_cnt);
		summaryMap.put("GEOSTAN_M1", geostan_m1_cnt);
		summaryMap.put("GEOSTAN_M3", geostan_m3_cnt);
		summaryMap.put("GEOSTAN_N1", geostan_n1_cnt);
		summaryMap.put("GEOSTAN_P1", geostan_p1_cnt);
		summaryMap.put("GEOSTAN_P3", geostan_p3_cnt);
		summaryMap.put("GEOSTAN_R1", geostan_r1_cnt);
		summaryMap.put("GEOSTAN_RR", geostan_rr_cnt);
		summaryMap.put("GEOSTAN_U1", geostan_u1_cnt);
		summaryMap.put("GEOSTAN_FIRM_RECS_CONF", geostan_firm_recs_conf_cnt);
		summaryMap.put("GEOSTAN_FIRM_RECS_PMB_PRES", geostan_firm_recs_pmb_pres_cnt);
		summaryMap.put("GEOSTAN_FIRM_RECS_FAILED_PRIM", geostan_firm_recs_failed_prim_cnt);
		summaryMap.put("GEOSTAN_FIRM_RECS_FAILED_SEC", geostan_firm_recs_failed_sec_cnt);
		summaryMap.put("GEOSTAN_HIGH_RECS_CONF", geostan_high_recs_conf_cnt);
		summaryMap.put("GEOSTAN_HIGH_RECS_PMB_PRES", geostan_high_recs_pmb_pres_cnt);
		// The unshortened form, GEOSTAN_HIGH_RECS_CONF_CMRA_PMB, would be 31 characters; the
		// stored key GEOSTAN_HI_RC_CON_CMRA_PMB is 26. The rural and street counterparts are
		// shortened the same way.
		summaryMap.put("GEOSTAN_HI_RC_CON_CMRA_PMB", geostan_high_recs_conf_cmra_pmb_cnt);
		summaryMap.put("GEOSTAN_HIGH_RECS_FAILED_PRIM", geostan_high_recs_failed_prim_cnt);
		summaryMap.put("GEOSTAN_HIGH_RECS_FAILED_SEC", geostan_high_recs_failed_sec_cnt);
		summaryMap.put("GEOSTAN_PO_RECS_CONF", geostan_po_recs_conf_cnt);
		summaryMap.put("GEOSTAN_PO_RECS_FAILED_PRIM", geostan_po_recs_failed_prim_cnt);
		summaryMap.put("GEOSTAN_RURAL_RECS_CONF", geostan_rural_recs_conf_cnt);
		summaryMap.put("GEOSTAN_RR_RC_CON_CMRA_PMB", geostan_rural_recs_conf_cmra_pmb_cnt);
		summaryMap.put("GEOSTAN_RURAL_RECS_PMB_PRES", geostan_rural_recs_pmb_pres_cnt);
		summaryMap.put("GEOSTAN_RURAL_FAILED_PRIM", geostan_rural_failed_prim_cnt);
		summaryMap.put("GEOSTAN_STREET_RECS_CONF", geostan_street_recs_conf_cnt);
		summaryMap.put("GEOSTAN_STREET_RECS_PMB_PRES", geostan_street_recs_pmb_pres_cnt);
		summaryMap.put("GEOSTAN_ST_RC_CON_CMRA_PMB", geostan_street_recs_conf_cmra_pmb_cnt);
		// Shortened key for geostan_street_recs_failed_prim_cnt. The full form,
		// GEOSTAN_STREET_RECS_FAILED_PRIM, would be 31 characters, while the failed_sec key beside
		// it fits in 30 unchanged.
		summaryMap.put("GEOSTAN_ST_REC_FAILED_PRIM", geostan_street_recs_failed_prim_cnt);
		summaryMap.put("GEOSTAN_STREET_RECS_FAILED_SEC", geostan_street_recs_failed_sec_cnt);
		summaryMap.put("GEOSTAN_RECS_PROC_LACSLINK", geostan_recs_proc_lacslink_cnt);
		summaryMap.put("GEOSTAN_LACSLINK_MATCHED", geostan_lacslink_matched_cnt);
		summaryMap.put("GEOSTAN_LACSLINK_MATCHED_DROP", geostan_lacslink_matched_drop_cnt);
		summaryMap.put("GEOSTAN_NOT_LACSLINK_MATCHED", geostan_not_lacslink_matched_cnt);
		summaryMap.put("GEOSTAN_NOT_LACSLINK_CONVERTED", geostan_not_lacslink_converted_cnt);
		summaryMap.put("GEOSTAN_NO_LACS_CONVERT_HI", geostan_not_lacslink_converted_high_cnt);
		// This is the last key, mapping geostan_last_lacslink_false_pos_cnt to
		// GEOSTAN_LAST_LACS_FALSE_PS. Each counter field has exactly one put here.
		summaryMap.put("GEOSTAN_LAST_LACS_FALSE_PS", geostan_last_lacslink_false_pos_cnt);
		
		// The whole map goes out in one call under the name GEOSTAN_SUMMARY. Calling this method
		// again passes a new map under the same name, built from the counters as they stand at
		// that time.
		reportInterface.storeData("GEOSTAN_SUMMARY", summaryMap);
	}	
}
