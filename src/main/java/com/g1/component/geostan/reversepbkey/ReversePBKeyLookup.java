package com.g1.component.geostan.reversepbkey;

import com.centrus.geostan.GeoStanException;
import com.g1.component.geostan.AbstractGeoStanOptions;
import com.g1.component.geostan.AbstractGeocoderStage;
import com.g1.component.geostan.DataSetLicense;
import com.g1.component.geostan.GeoStanComponentException;
import com.g1.component.geostan.Status;
import com.g1.component.geostan.remote.DatabaseInfo;
import com.g1.component.geostan.remote.RemoteGeoStan;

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

	protected void setupStageExecution(com.g1.component.geostan.remote.RemoteGeoStan remoteGeoStan,
			com.g1.component.geostan.remote.DatabaseInfo info, AbstractGeoStanOptions options,
			com.g1.dcg.stage.License license, com.g1.dcg.stage.Report reportInterface)
			throws com.g1.dcg.stage.StageException, com.g1.component.geostan.GeoStanComponentException {
		checkDataSetLicense(info, license, (ReversePBKeyOptions) options);
	}

	protected List<com.g1.dcg.stage.DataMap> executeRecord(com.g1.component.geostan.remote.RemoteGeoStan remoteGeoStan,
			AbstractGeoStanOptions options, com.g1.dcg.stage.License license,
			com.g1.dcg.stage.DataMapFactory factory, com.g1.dcg.stage.DataMap input)
			throws com.g1.dcg.stage.StageException {
		List<com.g1.dcg.stage.DataMap> outputs = reversePBKeyLookup(remoteGeoStan, (ReversePBKeyOptions) options, input,
				factory);
		incrementLicense(license);
		return outputs;
	}

	protected void finishStageExecution(AbstractGeoStanOptions options, com.g1.dcg.stage.Report reportInterface)
			throws com.g1.dcg.stage.StageException {
	}

	public List<com.g1.dcg.stage.DataMap> reversePBKeyLookup(RemoteGeoStan remoteGeoStan, ReversePBKeyOptions options,
			java.util.Map input, com.g1.dcg.stage.DataMapFactory factory) {
		List<com.g1.dcg.stage.DataMap> outputList = new java.util.ArrayList();
		ReversePBKeyInput inputs = new ReversePBKeyInput(input);
		try {
			ReversePBKeyOutput outputs = remoteGeoStan.reversePBKeyLookup(options, inputs);
			for (ReversePBKeyRecord record : outputs.getRecords()) {
				com.g1.dcg.stage.DataMap map = factory.create();
				record.populateMap(map);
				outputList.add(map);
			}
		} catch (com.g1.dcg.component.remote.ComponentFailureException e) {
			String recordContents = input == null ? "null record"
					: Arrays.deepToString(input.entrySet().toArray());
			log.warn("Remote component failure detected while processing record: " + recordContents, e);
			Status status = generateExceptionMap(e);
			com.g1.dcg.stage.DataMap dataMap = factory.create();
			status.populateMap(dataMap);
			outputList.add(dataMap);
		} catch (com.g1.component.geostan.GeoStanComponentException e) {
			Status status = generateExceptionMap(e);
			com.g1.dcg.stage.DataMap dataMap = factory.create();
			status.populateMap(dataMap);
			outputList.add(dataMap);
		} catch (RuntimeException e) {
			Throwable cause;
			if ((cause = resolveException(e, GeoStanException.class)) == null) {
				throw e;
			}

			Status status = generateExceptionMap(cause);
			com.g1.dcg.stage.DataMap dataMap = factory.create();
			status.populateMap(dataMap);
			outputList.add(dataMap);
		}
		return outputList;
	}

	private void checkDataSetLicense(DatabaseInfo info, com.g1.dcg.stage.License license, ReversePBKeyOptions options)
			throws com.g1.dcg.stage.LicenseException {
		DataSetLicense dataSetLicense = new DataSetLicense(license);
		isDataSetLicenseValid(info, dataSetLicense);
	}

	private void incrementLicense(com.g1.dcg.stage.License license) throws com.g1.dcg.stage.LicenseException {
		license.increment("KGR");
	}

	protected void checkLicense(com.g1.dcg.stage.License license, AbstractGeoStanOptions options)
			throws com.g1.dcg.stage.StageException {
		license.check("KGL");
		license.check("KYR");
		license.isValid("KGR");
	}
}
