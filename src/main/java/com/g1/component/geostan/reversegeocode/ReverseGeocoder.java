package com.g1.component.geostan.reversegeocode;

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
 * Geocoder Stage which invokes the GeoStan library to check an address and
 * reverse geocode a latitude and longitude
 *
 */
public class ReverseGeocoder extends AbstractGeocoderStage
{
	private static final Log log = LogFactory.getLog(ReverseGeocoder.class);
	
	/**
	 * Constructor sets the component name
	 */
	public ReverseGeocoder()
	{
		// Identifies this stage to the framework.
		stageName = "ReverseGeocode.reverseGeocode";
	}
	
	/* (non-Javadoc)
	 * @see com.g1.component.geostan.AbstractGeocoderStage#newGeoStanOptions(java.util.Map)
	 */
	@Override
	protected AbstractGeoStanOptions newGeoStanOptions(Map options) throws GeoStanComponentException {
		return new ReverseGeocodeOptions(options);
	}

	/* (non-Javadoc)
	 * @see com.g1.component.geostan.AbstractGeocoderStage#setupStageExecution(com.g1.component.geostan.remote.RemoteGeoStan, com.g1.component.geostan.remote.DatabaseInfo, com.g1.component.geostan.AbstractGeoStanOptions, com.g1.dcg.stage.License, com.g1.dcg.stage.Report)
	 */
	@Override
	protected void setupStageExecution(RemoteGeoStan remoteGeoStan, 
			DatabaseInfo info, AbstractGeoStanOptions options, License license, Report reportInterface) throws StageException {
		// The cast holds because newGeoStanOptions always builds ReverseGeocodeOptions.
		checkDataSetLicense(info, license, (ReverseGeocodeOptions)options);
	}

	/* (non-Javadoc)
	 * @see com.g1.component.geostan.AbstractGeocoderStage#executeRecord(com.g1.component.geostan.remote.RemoteGeoStan, com.g1.component.geostan.AbstractGeoStanOptions, com.g1.dcg.stage.License, com.g1.dcg.stage.DataMapFactory, com.g1.dcg.stage.DataMap)
	 */
	@Override
	protected List<DataMap> executeRecord(RemoteGeoStan remoteGeoStan, AbstractGeoStanOptions options, 
			License license, DataMapFactory factory, DataMap input) throws StageException {
		// reverseGeocode turns GeoStan failures into an error DataMap, so the license is still
		// incremented for those records. Only a rethrown RuntimeException skips the increment.
		List<DataMap> outputs = reverseGeocode(remoteGeoStan, (ReverseGeocodeOptions) options, input, factory);
		incrementLicense(license);
		return outputs;
	}

	/* (non-Javadoc)
	 * @see com.g1.component.geostan.AbstractGeocoderStage#finishStageExecution(com.g1.component.geostan.AbstractGeoStanOptions, com.g1.dcg.stage.Report)
	 */
	@Override
	protected void finishStageExecution(AbstractGeoStanOptions options, Report reportInterface)
			throws StageException {
	}

	/**
	 * Reverse geocodes the single input record through the remote GeoStan
	 * component, using the provided options.
	 * 
	 * <p>The supplied factory parameter is a means by which ReverseGeocoder
	 * facilitates the return of multiple outputs for a single input.
	 * The method will generate a DataMap for each returned record in an 
	 * associated list of DataMaps which the stage caller will treat as
	 * a collection of outputs associated with the given input.</p>
	 * 
	 * <p>In the case when no records are found for an input, the returned
	 * list will be empty. If a GeoStan failure occurs, the list holds a
	 * single DataMap describing the error.</p>
	 * 
	 * @param remoteGeoStan the RemoteGeoStan that will interact with the remote component
	 * @param options the options object to configure the component
	 * @param input the map containing the input record
	 * @param factory the DataMapFactory whose create method will be invoked
	 * to generate DataMaps to store the multiple output records
	 * 
	 * @return a List of output DataMaps, one for every record returned by
	 * the reverse geocode
	 */
	public List<DataMap> reverseGeocode(RemoteGeoStan remoteGeoStan, ReverseGeocodeOptions options, Map input, DataMapFactory factory)
	{
		List<DataMap> outputList = new ArrayList<DataMap>();
		
		ReverseGeocodeInput reverseGeocodeInput = new ReverseGeocodeInput(input);
		
    	Status status;
    	DataMap dataMap;
    	
        try 
        {
			ReverseGeocodeOutput reverseGeocodeOutput = remoteGeoStan.reverseGeocode(options, reverseGeocodeInput);
			
			// No records yields an empty list. One DataMap is created per record, in order.
			for (ReverseGeocodeRecord record : reverseGeocodeOutput.getRecords())
			{
				DataMap map = factory.create();
				record.populateMap(map);
				outputList.add(map);
			}
		}
        catch (ComponentFailureException e)
        {
			// Logs every entry of the input record to help diagnose the remote failure.
			String recordContents = input == null ? "null record" : Arrays.deepToString(input.entrySet().toArray());
			log.warn("Remote component failure detected while processing record: "+recordContents, e);
			status = generateExceptionMap(e);

			dataMap = factory.create();
			status.populateMap(dataMap);
			outputList.add(dataMap);
	
		}
		catch (GeoStanComponentException e)
        {
			status = generateExceptionMap(e);

			dataMap = factory.create();
			status.populateMap(dataMap);
			outputList.add(dataMap);
		}
        catch (RuntimeException e)
        {
        	Throwable cause;
			// Runtime exceptions that resolveException traces to a GeoStanException become an
			// error DataMap. All others propagate to the caller.
			if ( (cause = resolveException(e, GeoStanException.class)) != null)
			{
				status = generateExceptionMap(cause);

				dataMap = factory.create();
				status.populateMap(dataMap);
				outputList.add(dataMap);

			}
			else
			{
				throw e;
	        }
		}
		
		return outputList;
	}
		
	/**
	 * Checks to see that a license exists for the data set being used
	 * 
	 * @param info DatabaseInfo object containing this component's data set name
	 * @param license using this same license
	 * @param options this component's options
	 * @throws LicenseException
	 */
	private void checkDataSetLicense(DatabaseInfo info, License license, ReverseGeocodeOptions options) throws LicenseException
	{
		DataSetLicense dataSetLicense = new DataSetLicense(license);
		isDataSetLicenseValid(info, dataSetLicense);
	}

	/**
	 * Increments the reverse geocode license usage for a processed record.
	 * 
	 * @param license the License to be incremented
	 * 
	 * @throws LicenseException 
	 */
	private void incrementLicense(License license) throws LicenseException
	{
		// One "KGR" unit is counted per input record, however many outputs it produced.
		license.increment("KGR");
	}

	/* (non-Javadoc)
	 * @see com.g1.component.geostan.AbstractGeocoderStage#checkLicense(com.g1.dcg.stage.License, com.g1.component.geostan.AbstractGeoStanOptions)
	 */
	@Override
	protected void checkLicense(License license, AbstractGeoStanOptions options) throws StageException
	{
		license.check("KGR");
		license.isValid("KGR");
		
		// APN output is allowed under either "8EP" or "8PP". When neither is valid, the check runs
		// against "8EP" so that any failure names that license.
		if (options.retrieveAPN() && !(license.isValid("8EP") ||
									   license.isValid("8PP")))
		{
			license.check("8EP");
		}
		// Elevation output is allowed under either "84E" or "8PP", and the check falls back to
		// "84E".
		if (options.retrieveElevation() && !(license.isValid("84E") ||
											 license.isValid("8PP")))
		{
			license.check("84E");
		}
	}	
}
