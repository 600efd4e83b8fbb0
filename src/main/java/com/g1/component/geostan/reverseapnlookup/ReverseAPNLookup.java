/*
 * Runs the reverse APN lookup as a geocoder stage. For each record, the input map becomes a
 * ReverseAPNInput, the remote GeoStan returns a ReverseAPNOutput, and each of its records is
 * copied into a new DataMap. Remote-component and GeoStan failures become one status record
 * instead of stopping the stage. checkLicense and setupStageExecution check the licenses, and each
 * record that reaches incrementLicense adds one count to the KGR license.
 */
package com.g1.component.geostan.reverseapnlookup;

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

public class ReverseAPNLookup extends AbstractGeocoderStage {
   private static final Log log = LogFactory.getLog(ReverseAPNLookup.class);

   public ReverseAPNLookup() {
      stageName = "ReverseAPNLookup.reverseAPNLookup";
   }

   @Override
   protected AbstractGeoStanOptions newGeoStanOptions(Map options) throws GeoStanComponentException {
      return new ReverseAPNOptions(options);
   }

   @Override
   protected void setupStageExecution(RemoteGeoStan remoteGeoStan, DatabaseInfo info, AbstractGeoStanOptions options, License license, Report reportInterface) throws StageException, GeoStanComponentException {
      checkDataSetLicense(info, license, (ReverseAPNOptions)options);
   }

   @Override
   protected List<DataMap> executeRecord(RemoteGeoStan remoteGeoStan, AbstractGeoStanOptions options, License license, DataMapFactory factory, DataMap input) throws StageException {
      // incrementLicense runs after reverseAPNLookup returns, so a record whose output is an error
      // status map is still counted. It is skipped only when a rethrown RuntimeException leaves
      // reverseAPNLookup.
      List<DataMap> outputs = reverseAPNLookup(remoteGeoStan, (ReverseAPNOptions)options, input, factory);
      incrementLicense(license);

      return outputs;
   }
   
   @Override
   protected void finishStageExecution(AbstractGeoStanOptions options, Report reportInterface) throws StageException {
   }

   /**
    * Look up the APN input record and return the output records
    *
    * @param remoteGeoStan
    *           GeoStan Remote interface
    * @param options
    *           {@link ReverseAPNOptions}
    * @param input
    *           Input record
    * @param factory
    *           Output record factory
    * @return {@link List} of output records
    */
   public List<DataMap> reverseAPNLookup(RemoteGeoStan remoteGeoStan, ReverseAPNOptions options, Map input, DataMapFactory factory) {

      // The list is empty when the remote call succeeds with no records, and it holds exactly one
      // status map when a failure is handled.
      List<DataMap> outputList = new ArrayList<DataMap>();
      ReverseAPNInput inputs = new ReverseAPNInput(input);

      try {
         ReverseAPNOutput outputs = remoteGeoStan.reverseAPNLookup(options, inputs);

         for (ReverseAPNRecord record : outputs.getRecords()) {
            DataMap map = factory.create();
            record.populateMap(map);
            outputList.add(map);
         }
      } catch (ComponentFailureException e) {
         // Arrays.deepToString over the entry set puts every key=value pair of the failing record
         // into the warning.
         String recordContents = (input == null) ? "null record" : Arrays.deepToString(input.entrySet().toArray());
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
         // A runtime exception becomes a status record only when resolveException finds a
         // GeoStanException for it; any other runtime exception is rethrown to the stage.
         if ((cause = resolveException(e, GeoStanException.class)) == null) {
            throw e;
         } else {
            Status status = generateExceptionMap(cause);
            DataMap dataMap = factory.create();
            status.populateMap(dataMap);
            outputList.add(dataMap);
         }
      }

      return outputList;
   }
   
   private void checkDataSetLicense(DatabaseInfo info, License license, ReverseAPNOptions options) throws LicenseException {
      DataSetLicense dataSetLicense = new DataSetLicense(license);
      isDataSetLicenseValid(info, dataSetLicense);
   }
   
   private void incrementLicense(License license) throws LicenseException {
      license.increment("KGR");
   }

   @Override
   protected void checkLicense(License license, AbstractGeoStanOptions options) throws StageException {
      license.check("KGL");

      // Either 8EP or 8PP meets this rule; check("8EP") runs only when neither is valid.
      if (!license.isValid("8EP") && !license.isValid("8PP")) {
         license.check("8EP");
      }

      // The 84E-or-8PP rule applies only when the options ask for elevation.
      if (options.retrieveElevation() && !license.isValid("84E") && !license.isValid("8PP")) {
         license.check("84E");
      }

      license.isValid("KGR");
   }
}
