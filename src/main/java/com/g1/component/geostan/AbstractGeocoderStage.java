package com.g1.component.geostan;

import com.g1.component.geostan.remote.DatabaseInfo;
import com.g1.component.geostan.remote.RemoteGeoStan;
import com.g1.dcg.component.remote.MultiInstanceRemoteComponentManager;
import com.g1.dcg.server.perfmon.Monitor;
import com.g1.dcg.server.perfmon.MonitorFactory;
import com.g1.dcg.stage.DataMap;
import com.g1.dcg.stage.DataMapFactory;
import com.g1.dcg.stage.InputPort;
import com.g1.dcg.stage.License;
import com.g1.dcg.stage.LicenseException;
import com.g1.dcg.stage.OutputPort;
import com.g1.dcg.stage.Report;
import com.g1.dcg.stage.Stage;
import com.g1.dcg.stage.StageContext;
import com.g1.dcg.stage.StageException;

import java.util.List;
import java.util.Map;

public abstract class AbstractGeocoderStage implements Stage {
	
	protected MultiInstanceRemoteComponentManager remoteComponentManager = null;

	protected String stageName = "AbstractGeocoderStage";
	
	public void setRemoteComponentManager(MultiInstanceRemoteComponentManager remoteBeanManager) {
		remoteComponentManager = remoteBeanManager;
	}

	protected abstract AbstractGeoStanOptions newGeoStanOptions(Map options) throws GeoStanComponentException;

	protected abstract void setupStageExecution(RemoteGeoStan remoteGeoStan, DatabaseInfo databaseInfo,
                                                AbstractGeoStanOptions options, License license, Report report)
            throws StageException, GeoStanComponentException;

    protected abstract List<DataMap> executeRecord(RemoteGeoStan remoteGeoStan, AbstractGeoStanOptions options,
            									   License license, DataMapFactory dataMapFactory, DataMap input) throws StageException;
	
    protected abstract void finishStageExecution(AbstractGeoStanOptions options, Report report) throws StageException;

	protected abstract void checkLicense(License license, AbstractGeoStanOptions geoStanOptions) throws StageException;

	/**
	 * Builds options, checks the license and borrows a GeoStan for the configured dataset. Every
	 * input record then goes through executeRecord, and all results are written to output port 0.
	 * finishStageExecution runs only when the whole input was read without error.
	 */
	public void execute(StageContext context) throws StageException {
		InputPort inputPort = context.getInputPort(0);
		OutputPort outputPort = context.getOutputPort(0);

		String databaseName = null;
		RemoteGeoStan remoteGeoStan = null;
		try {
			AbstractGeoStanOptions options = newGeoStanOptions(context.getOptions());
			License license = (License)context.getInterface(License.class);
			
			checkLicense(license, options);

			databaseName = (String)context.getOptions().get(AbstractGeoStanOptions.DATASET_NAME);
			// Borrowed once per execution; the finally block returns it under the same dataset
			// name.
			remoteGeoStan = (RemoteGeoStan)remoteComponentManager.borrowComponent("US Geocoding", databaseName);

			DatabaseInfo dataSetInfo = remoteGeoStan.getDataSetInfo();

			// If the configured database is not available, stop the stage execution.
			if (dataSetInfo == null) {
				throw new StageException("Unable to load configured database: " + databaseName);
			}
			Report reportInterface = (Report)context.getInterface(Report.class);
			setupStageExecution(remoteGeoStan, dataSetInfo, options, license, reportInterface);

			DataMapFactory dataMapFactory = (DataMapFactory)context.getInterface(DataMapFactory.class);
			Monitor geocodeMonitor = MonitorFactory.createMonitor(stageName);
			for (DataMap input = inputPort.read(); input != null; input = inputPort.read()) {
				List<DataMap> results;
                geocodeMonitor.start();
                try {
                    results = executeRecord(remoteGeoStan, options, license, dataMapFactory, input);
                } finally {
                	// Stopped in finally so the timing closes even when a record fails.
                	geocodeMonitor.stop();
                }
				for (DataMap dataMap: results) {
					outputPort.write(dataMap);
				}
			}
			finishStageExecution(options, reportInterface);
		} catch (StageException ex) {
		    // A StageException passes through unwrapped; anything else is wrapped exactly once.
		    throw ex;
		} catch (Exception ex) {
			throw new StageException(ex);
		} finally {
			// Runs on every exit, including when option parsing or the license check failed before
			// borrowing, so both values may still be null here.
			remoteComponentManager.returnComponent(databaseName, remoteGeoStan);
		}
	}
    
    /**
     * Never returns false; a failed check surfaces as LicenseException. The expiry check gets true
     * when the dataset supports DPV or LACSLink.
     */
    protected boolean isDataSetLicenseValid(DatabaseInfo dataSetInfo, DataSetLicense dataSetLicense) throws LicenseException {
        dataSetLicense.checkData(dataSetInfo.getDataSetCode());
        dataSetLicense.checkExpiredData(dataSetInfo.getDateCode(), dataSetInfo.isSupportsDPV() || dataSetInfo.isSupportsLACSLink());
        return true;
    }
	
	/**
	 * Create a failure status object for the given exception
	 *
	 * @param e the exception that occurred
	 * @return the failure status
	 */
	protected Status generateExceptionMap(Throwable e) {
		Status errorStatus = new Status();
		// The status is always F with confidence 0. The description carries the exception message
		// when there is one.
		errorStatus.statusDescription = (e.getMessage() != null) ? ("Service problem. " + e.getMessage()): "Geocoding failed.";
		errorStatus.status = "F";
		errorStatus.statusCode = "Internal System Error";
		errorStatus.confidence = "0";
		return errorStatus;
	}

	/**
	 * Gets the specific exception that occurred could either be the source throwable,
	 * or one of it's causes
	 * @param t the throwable
	 * @param causeClass the type of throwable to look for, if null will always return null
	 * @return the cause of the desired type if found, null otherwise
	 */
	protected Throwable resolveException(Throwable t, Class causeClass) {
		// Walks t and then its cause chain, returning the first instance of causeClass, so t
		// itself is tested first.
		Throwable retVal = t;
		if (causeClass == null) {
			return null;
		} 
		while (retVal != null) {
			if (causeClass.isAssignableFrom(retVal.getClass())) {
				return retVal;
			} else {
				retVal = retVal.getCause();
			}
		}
		return null;
	}
}
