/*
 * Runs address geocoding as a pipeline stage against a remote GeoStan instance, one input record
 * at a time. Setup copies the database's data path into the options and rejects DPV or LACS/Link
 * requests the database can't serve. It also validates the data set license and, when the
 * GEOSTAN_SUMMARY report table is active, attaches a GeoReporter to the options. Each record goes
 * through geocodeAddress, which turns the remote result into output DataMaps, and then the license
 * keys are incremented. The GeoReporter on the shared options object gathers statistics across
 * records and is written to the stage report when execution finishes.
 */
package com.g1.component.geostan.geocode;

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
import com.g1.dcg.stage.LicenseException;
import com.g1.dcg.stage.Report;
import com.g1.dcg.stage.StageException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Geocodes an address
 */
public class Geocoder extends AbstractGeocoderStage {

    private static final Log log = LogFactory.getLog(Geocoder.class);
    /**
     * Used in seed address warnings so the two address lines of each record land on separate log
     * lines.
     */
    private static final String LINE_SEPARATOR = System.getProperty("line.separator");


    /**
     * Constructor.
     */
    public Geocoder() {

        stageName = "Geocoder.geocodeAddresses";
    }

    @Override
    protected AbstractGeoStanOptions newGeoStanOptions(final Map initialOptions)
            throws GeoStanComponentException {

        return new GeocodeAddressOptions(initialOptions);
    }

    @Override
    protected void setupStageExecution(
            final RemoteGeoStan remoteGeoStan,
            final DatabaseInfo databaseInfo,
            final AbstractGeoStanOptions options,
            final License license,
            final Report stageReport) throws StageException {

        // The options later passed to remoteGeoStan.geocodeAddress carry the data path taken from
        // this database description.
        options.setDataPath(databaseInfo.getDataPath());

        final GeocodeAddressOptions geocodeAddressOptions = (GeocodeAddressOptions) options;

        // Fails the whole stage at setup when a requested add-on has no matching support in the
        // database, instead of failing record by record; the DPV check below works the same way.
        if ((geocodeAddressOptions.isPerformLACSLink())
                && !databaseInfo.isSupportsLACSLink()) {
            throw new StageException("LACS/Link processing requested, but LACS/Link database is incorrect or missing");
        }
        if ((geocodeAddressOptions.isPerformDPV()) && !databaseInfo.isSupportsDPV()) {
            throw new StageException("DPV processing requested, but DPV database is incorrect or missing");
        }

        checkDataSetLicense(databaseInfo, geocodeAddressOptions, license);

        // The reporter exists only when the summary table is active; while it is null,
        // geocodeAddress skips statistics and finishStageExecution stores nothing.
        final boolean reportActive = isReportActive(stageReport);

        if (reportActive) {

            geocodeAddressOptions.geoReporter = new GeoReporter();
        }
    }

    @Override
    protected List<DataMap> executeRecord(
            final RemoteGeoStan remoteGeoStan,
            final AbstractGeoStanOptions options,
            final License license,
            final DataMapFactory dataMapFactory,
            final DataMap inputDataMap) throws StageException {

        final GeocodeAddressOptions geocodeAddressOptions = (GeocodeAddressOptions) options;

        final List<DataMap> results =
                geocodeAddress(remoteGeoStan, geocodeAddressOptions, inputDataMap, dataMapFactory, license);

        // Counted once per input record, after geocodeAddress returns, including when it returned
        // a status map for a caught failure; nothing is counted if it throws.
        incrementLicense(geocodeAddressOptions, license);

        return results;
    }

    @Override
    protected void finishStageExecution(
            final AbstractGeoStanOptions options,
            final Report stageReport) {

        final GeocodeAddressOptions geocodeAddressOptions = (GeocodeAddressOptions) options;

        final GeoReporter geoReporter = geocodeAddressOptions.geoReporter;
        // Null when the summary table was inactive during setup.
        if (geoReporter != null) {

            geocodeAddressOptions.geoReporter.storeData(stageReport);
        }
    }

    private static boolean isReportActive(final Report stageReport) {

        return stageReport.isTableActive("GEOSTAN_SUMMARY");
    }

    /**
     * Geocodes an address.
     *
     * @param remoteGeoStan     Remote instance of Geostan
     * @param geocodeOptions    Options for GeocodeAddress
     * @param inputDataMap      Input contents.
     * @param outputDataMapFactory A mechanism to create output datamaps.
     * @param license           License used to check for seed addresses.
     * @return A list of DataMaps.
     * @throws StageException
     */
    public List<DataMap> geocodeAddress(
            final RemoteGeoStan remoteGeoStan,
            final GeocodeAddressOptions geocodeOptions,
            final Map inputDataMap,
            final DataMapFactory outputDataMapFactory,
            final License license)
            throws StageException {

        // The reporter is detached from the options for the remote call and restored in the
        // finally block, so the options handed to remoteGeoStan carry no reporter while the shared
        // instance survives every exit path.
        GeoReporter geoReporter = null;

        if (geocodeOptions.geoReporter != null) {
            geoReporter = geocodeOptions.geoReporter;

            geocodeOptions.geoReporter = null;
        }

        final List<DataMap> outputList = new ArrayList<DataMap>();
        final GeocodeAddressInput input = new GeocodeAddressInput(inputDataMap);

        try {
            final GeocodeAddressOutput geocodeOutput = remoteGeoStan.geocodeAddress(geocodeOptions, input);
            // Each remote record yields one output map; when a reporter exists, the record's
            // report flags feed the statistics before the map is filled.
            for (GeocodeAddressRecord geocodeRecord : geocodeOutput.getRecords()) {
                final DataMap outputDataMap = outputDataMapFactory.create();

                if (geoReporter != null) {
                    geoReporter.caculateStatistics(GeoReportFlag.getInstanceFromBooleanArray(geocodeRecord.reportFlags));

                    // Reattaches the reporter inside the loop; the finally block does the same on
                    // every path, including failures.
                    geocodeOptions.geoReporter = geoReporter;
                }

                geocodeRecord.populateMap(outputDataMap);
                outputList.add(outputDataMap);
            }

            // Runs after all output maps are built; when it detects a seed address it disables a
            // license key and throws, so the built maps are not returned.
            checkFalsePositives(geocodeOutput, license);

        } catch (ComponentFailureException componentEx) {
            // Logs the input as key=value pairs, so a map holding a=1 logs as [a=1].
            final String recordContents = inputDataMap == null ? "null record" : Arrays.deepToString(inputDataMap.entrySet().toArray());
            log.warn("Remote component failure detected while processing record: "+recordContents, componentEx);

            // The failure becomes a single status map appended to the output, after any maps built
            // before the failure, so the record still yields output instead of stopping the stage.
            final Status status = generateExceptionMap(componentEx);

            final DataMap outputDataMap = outputDataMapFactory.create();
            status.populateMap(outputDataMap);
            outputList.add(outputDataMap);

        } catch (GeoStanComponentException componentEx) {
            final String recordContents = inputDataMap == null ? "null record" : Arrays.deepToString(inputDataMap.entrySet().toArray());
            log.warn("Remote component failure detected while processing record: "+recordContents, componentEx);

            final Status status = generateExceptionMap(componentEx);

            final DataMap outputDataMap = outputDataMapFactory.create();
            status.populateMap(outputDataMap);
            outputList.add(outputDataMap);

        } catch (RuntimeException runtimeEx) {
            final String recordContents = inputDataMap == null ? "null record" : Arrays.deepToString(inputDataMap.entrySet().toArray());
            log.warn("Remote component failure detected while processing record: "+recordContents, runtimeEx);

            // A RuntimeException becomes a status map only when resolveException returns a
            // GeoStanException for it; a GeoStanComponentException returned instead, or nothing at
            // all, is rethrown as a StageException.
            Throwable relevantException = resolveException(runtimeEx, GeoStanException.class);

            if (relevantException == null) {
                relevantException = resolveException(runtimeEx, GeoStanComponentException.class);

                if (relevantException != null) {
                    throw new StageException(relevantException);
                }

                throw new StageException(runtimeEx);
            }

            final Status status = generateExceptionMap(relevantException);

            final DataMap outputDataMap = outputDataMapFactory.create();
            status.populateMap(outputDataMap);
            outputList.add(outputDataMap);
        } finally {
            geocodeOptions.geoReporter = geoReporter;
        }

        return outputList;
    }

    private void checkDataSetLicense(final DatabaseInfo databaseInfo, final GeocodeAddressOptions geocodeAddressOptions, final License license)
            throws LicenseException {

        // The raw license is wrapped in a DataSetLicense and checked against the database's data
        // set by the inherited isDataSetLicenseValid.
        final DataSetLicense dataSetLicense = new DataSetLicense(license);

        isDataSetLicenseValid(databaseInfo, dataSetLicense);
    }

    @Override
    protected void checkLicense(License license, AbstractGeoStanOptions options) throws LicenseException {

        final GeocodeAddressOptions geocodeAddressOptions = (GeocodeAddressOptions) options;

        // The main key KGL is checked on every run; the other keys are checked only for the
        // options that request them.
        license.check("KGL");

        // APN retrieval passes with either 8EP or 8PP, and check on 8EP runs only when neither is
        // valid; elevation below works the same way with 84E or 8PP.
        if (geocodeAddressOptions.retrieveAPN()
                && !license.isValid("8EP") && !license.isValid("8PP")) {
            license.check("8EP");
        }

        if (geocodeAddressOptions.retrieveElevation()
                && !license.isValid("84E") && !license.isValid("8PP")) {
            license.check("84E");
        }

        // DPV and LACS/Link each require their own key, with no alternative key accepted.
        if (geocodeAddressOptions.isPerformDPV()) {
            license.check("8DP");
        }

        if (geocodeAddressOptions.isPerformLACSLink()) {
            license.check("8LI");
        }
    }

    /**
     * Only KGL, 8DP and 8LI are counted; the APN and elevation keys are checked in checkLicense
     * but are not incremented here.
     */
    private void incrementLicense(GeocodeAddressOptions options, License license) throws LicenseException {

        // increment the main key
        license.increment("KGL");

        // increment the secondary keys for the requested processing
        if (options.isPerformDPV()) {

            license.increment("8DP");
        }

        if (options.isPerformLACSLink()) {

            license.increment("8LI");

        }
    }

    private void checkFalsePositives(final GeocodeAddressOutput output, final License license) throws LicenseException {

        // DPV wins when both flags are set: only 8DP is disabled and the LACSLink branch is not
        // reached. Either branch logs the two address lines of every output record, disables its
        // key on the license and throws.
        if (output.isDpvFalsePositive()) {

            for (GeocodeAddressRecord record : output.getRecords()) {
                log.warn("DPV Seed Address Detected: " + LINE_SEPARATOR +
                        "\t" + record.addressLine1 + LINE_SEPARATOR +
                        "\t" + record.lastLine);
            }

            license.disable("8DP");
            throw new LicenseException("Disabling DPV license - Seed Address detected.");

        } else if (output.isLacsLinkFalsePositive()) {

            for (GeocodeAddressRecord record : output.getRecords()) {
                log.warn("LACSLink Seed Address Detected: " + LINE_SEPARATOR +
                        "\t" + record.addressLine1 + LINE_SEPARATOR +
                        "\t" + record.lastLine);
            }

            license.disable("8LI");
            throw new LicenseException("Disabling LACSLink license - Seed Address detected.");
        }
    }
}
