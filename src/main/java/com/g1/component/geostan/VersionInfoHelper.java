/*
 * Builds a VersionInfo named "Enterprise Geocoding" from a collection of data set version records.
 * Each data set adds a numbered group of attributes: name, data type, version and expiration
 * dates, datum, checksum and one attribute per status flag.
 */
package com.g1.component.geostan;

import com.centrus.geostan.GeoStan;
import com.g1.component.geostan.remote.DatabaseVersionInfo;
import com.g1.dcg.component.VersionInfo;

import java.util.Collection;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Provides version information for GeoStan
 * 
 */
public class VersionInfoHelper {

   private Log log = LogFactory.getLog(VersionInfoHelper.class);

   private Collection<DatabaseVersionInfo> dataSets;

   public VersionInfoHelper(Collection<DatabaseVersionInfo> dataSets) {
      this.dataSets = dataSets;
   }

   /**
    * If building the attributes throws GeoStanComponentException, whatever was added so far is
    * still returned; the stack trace is printed only when debug logging is on.
    */
   public VersionInfo getVersionInfo() {
      VersionInfo versionInfo = new VersionInfo("Enterprise Geocoding");
      try {
         getVersionAttributes(versionInfo);
      } catch (GeoStanComponentException e) {
         if (log.isDebugEnabled()) {
            e.printStackTrace();
         }
      }
      return versionInfo;
   }

   private void getVersionAttributes(VersionInfo versionInfo)
      throws GeoStanComponentException {
      // data set status flags reported for each resource
      short flags[] = new short[] {1, 2, 4, 8, 32, 64, 128, 16};
      // Resources are numbered from 1 because the counter is incremented before use; the second
      // data set's attributes start with "Resource 2".
      int i = 0;
      for (DatabaseVersionInfo info : dataSets) {
         i++;
         // The version is taken from the library version of the first data set that finds it still
         // unset.
         if (versionInfo.getVersion() == null) {
            versionInfo.setVersion(String.valueOf(info.getLibraryVersion()));
         }
         versionInfo.addAttribute("Resource " + i + " Name", info.getName());
         versionInfo.addAttribute("Resource " + i + " Street Data Type", info.getDataSet());
         versionInfo.addAttribute("Resource " + i + " Database Version", Util.getFileStatusDate(info.getDateCode()));
         // Street data expiration is derived from the same date code as DPV and LACS expiration,
         // but with a different second argument to Util.
         versionInfo.addAttribute("Resource " + i + " Expiration Date", Util.getFileStatusExpirationDate(info.getDateCode(), (short) 135));
         if (info.isSupportsDPV()) {
        	 versionInfo.addAttribute("Resource " + i + " DPV Expiration Date", Util.getFileStatusExpirationDate(info.getDateCode(), (short) 105));
         }
         if (info.isSupportsLACSLink()) {
        	 versionInfo.addAttribute("Resource " + i + " LACS Expiration Date", Util.getFileStatusExpirationDate(info.getDateCode(), (short) 105));
         }
         versionInfo.addAttribute("Resource " + i + " Datum",GeoStan.getDataSetDatum((short) info.getDatum()));   
         versionInfo.addAttribute("Resource " + i + " Checksum", Long.toString(info.getFileChecksum()));
         long fileStatusFlags = info.getFileStatusFlags();
         // For each of the eight flags, one attribute named by desc[0] is added. Its value is
         // desc[1] when GeoStan reports that status set in the file status flags, otherwise
         // desc[2].
         for (short flag : flags) {
            String[] desc = Util.getFileStatusDescription(flag);
            if (GeoStan.hasDataSetStatus(fileStatusFlags, flag)) {
               versionInfo.addAttribute("Resource " + i + " " + desc[0], desc[1]);
            } else {
               versionInfo.addAttribute("Resource " + i + " " + desc[0], desc[2]);
            }
         }
      }
   }
}
