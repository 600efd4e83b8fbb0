/*
 * Runs the reverse key lookup as a pipeline stage. setupStageExecution validates the data set
 * license once. Then executeRecord sends each input map to the remote engine, converts every
 * returned record into a DataMap, and counts one license use per input record. Handled failures
 * become a single status map in the output instead of stopping the stage. Only RuntimeExceptions
 * with no GeoStanException cause are rethrown.
 */
package com.g1.component.geostan.reversepbkey;

import com.centrus.geostan.GeoStanException;
import com.g1.component.geostan.AbstractGeoStanOptions;
import com.g1.component.geostan.AbstractGeocoderStage;
import com.g1.component.geostan.DataSetLicense;
import com.g1.component.geostan.GeoStanComponentException;
import com.g1.component.geostan.Status;
import com.g1.component.geostan.remote.DatabaseInfo;
import com.g1.component.geostan.remote.RemoteGeoStan;
import com.g1.dcg.component.remote.ComponentFailureException;
import com.g1.dcg.stage.DataMap;
import com.g1.dcg.stage.DataMapFactory;
import com.g1.dcg.stage.License;
import com.g1.dcg.stage.Report;
import com.g1.dcg.stage.StageException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ReversePBKeyLookup extends AbstractGeocoderStage {
	private static final Log log = LogFactory.getLog(ReversePBKeyLookup.class);

	public ReversePBKeyLookup() {
		stageName = "ReversePBKeyLookup.reversePBKeyLookup";
	}

	protected AbstractGeoStanOptions newGeoStanOptions(Map options) throws GeoStanComponentException {
		return new ReversePBKeyOptions(options);
	}

	protected void setupStageExecution(RemoteGeoStan remoteGeoStan,
			DatabaseInfo info, AbstractGeoStanOptions options,
			License license, Report reportInterface)
			throws StageException, GeoStanComponentException {
		checkDataSetLicense(info, license, (ReversePBKeyOptions) options);
	}

	/**
	 * The license is incremented after the lookup returns, including when the result is only a
	 * status map from a handled failure. If reversePBKeyLookup throws, no use is counted. One
	 * input record always counts once, however many output maps it yields.
	 */
	protected List<DataMap> executeRecord(RemoteGeoStan remoteGeoStan,
			AbstractGeoStanOptions options, License license,
			DataMapFactory factory, DataMap input)
			throws StageException {
		List<DataMap> outputs = reversePBKeyLookup(remoteGeoStan, (ReversePBKeyOptions) options, input,
				factory);
		incrementLicense(license);
		return outputs;
	}

	/**
	 * No end-of-stage work is done; there are no totals or report entries.
	 */
	protected void finishStageExecution(AbstractGeoStanOptions options, Report reportInterface)
			throws StageException {
	}

	/**
	 * Returns one DataMap per record the engine sends back, which can be none. On a
	 * ComponentFailureException, a GeoStanComponentException, or a RuntimeException with a
	 * GeoStanException cause, it returns exactly one map holding the failure status instead.
	 */
	public List<DataMap> reversePBKeyLookup(RemoteGeoStan remoteGeoStan, ReversePBKeyOptions options,
			Map input, DataMapFactory factory) {
		List<DataMap> outputList = new ArrayList<DataMap>();
		ReversePBKeyInput inputs = new ReversePBKeyInput(input);
		try {
			ReversePBKeyOutput outputs = remoteGeoStan.reversePBKeyLookup(options, inputs);
			for (ReversePBKeyRecord record : outputs.getRecords()) {
				DataMap map = factory.create();
				record.populateMap(map);
				outputList.add(map);
			}
		} catch (ComponentFailureException e) {
			// The whole input record is logged only for remote component failures, not for the
			// other handled exception types.
			String recordContents = input == null ? "null record"
					: Arrays.deepToString(input.entrySet().toArray());
			log.warn("Remote component failure detected while processing record: " + recordContents, e);
			Status status = generateExceptionMap(e);
			DataMap dataMap = factory.create();
			status.populateMap(dataMap);
			outputList.add(dataMap);
		} catch (GeoStanComponentException e) {
			Status status = generateExceptionMap(e);
			DataMap dataMap = factory.create();
			status.populateMap(dataMap);
			outputList.add(dataMap);
		} catch (RuntimeException e) {
			Throwable cause;
			// A RuntimeException for which resolveException returns null is rethrown unchanged.
			// Otherwise the returned cause, not the wrapper, is what generateExceptionMap turns
			// into the status map.
			if ((cause = resolveException(e, GeoStanException.class)) == null) {
				throw e;
			}

			Status status = generateExceptionMap(cause);
			DataMap dataMap = factory.create();
			status.populateMap(dataMap);
			outputList.add(dataMap);
		}
		return outputList;
	}

	/**
	 * Wraps the stage license in a DataSetLicense and checks it against the database info. This
	 * runs from setupStageExecution, before any record is processed.
	 */
	private void checkDataSetLicense(DatabaseInfo info, com.g1.dcg.stage.License license, ReversePBKeyOptions options)
			throws com.g1.dcg.stage.LicenseException {
		DataSetLicense dataSetLicense = new DataSetLicense(license);
		isDataSetLicenseValid(info, dataSetLicense);
	}

	private void incrementLicense(com.g1.dcg.stage.License license) throws com.g1.dcg.stage.LicenseException {
		license.increment("KGR");
	}

	/**
	 * Checks KGL and KYR and calls isValid on KGR. KGR is the same code that executeRecord
	 * increments for each record.
	 */
	protected void checkLicense(com.g1.dcg.stage.License license, AbstractGeoStanOptions options)
			throws com.g1.dcg.stage.StageException {
		license.check("KGL");
		license.check("KYR");
		license.isValid("KGR");
	}
}
