/*
 * Holds the four input values of one reverse APN lookup and carries them across a stream through
 * Externalizable. The values come from a record map keyed by the public constants. setInputs then
 * passes the APN, state code and county code to a GeoStan instance; the record id travels with the
 * object but is never given to GeoStan.
 */
package com.g1.component.geostan.reverseapnlookup;

import com.centrus.geostan.GeoStan;
import com.centrus.geostan.GeoStanException;
import com.g1.component.geostan.AbstractGeoStanInput;
import com.g1.component.geostan.Util;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Map;

public class ReverseAPNInput extends AbstractGeoStanInput implements Externalizable {
   public static final String RECORD_ID = "InputKeyValue";
   public static final String APN = "APN";
   public static final String USFIPS_STATE_CODE = "USFIPSStateCode";
   public static final String USFIPS_COUNTY_NUMBER = "USFIPSCountyNumber";
   
   private String recordId;
   private String apn;
   private String stateFIPSCode;
   private String countyFIPSCode;
   
   /**
    * Externalizable creates instances through this public no-argument constructor before
    * readExternal fills the fields.
    */
   public ReverseAPNInput() {
   }

   /**
    * A key missing from the map leaves its field null. Nulls are only wrapped by Util.nonNull
    * later, in setInputs.
    */
   public ReverseAPNInput(Map<String,String> map) {
      setRecordId(map.get(RECORD_ID));
      setApn(map.get(APN));
      setStateFIPSCode(map.get(USFIPS_STATE_CODE));
      setCountyFIPSCode(map.get(USFIPS_COUNTY_NUMBER));
   }
   
   public void setInputs(GeoStan geostan) throws GeoStanException {
      // The check runs before any setData call, so a null engine never receives part of the input.
      if (geostan == null) {
         throw new GeoStanException("GeoStan is not initialized (null).");
      }

      geostan.setData(Util.nonNull(apn), 551);
      geostan.setData(Util.nonNull(stateFIPSCode), 553);
      geostan.setData(Util.nonNull(countyFIPSCode), 64);
   }

   public String getRecordId() {
      return recordId;
   }

   public void setRecordId(String recordId) {
      this.recordId = recordId;
   }

   public String getApn() {
      return apn;
   }

   public void setApn(String apn) {
      this.apn = apn;
   }

   public String getStateFIPSCode() {
      return stateFIPSCode;
   }

   public void setStateFIPSCode(String stateFIPSCode) {
      this.stateFIPSCode = stateFIPSCode;
   }

   public String getCountyFIPSCode() {
      return countyFIPSCode;
   }

   public void setCountyFIPSCode(String countyFIPSCode) {
      this.countyFIPSCode = countyFIPSCode;
   }

   @Override
   public void writeExternal(ObjectOutput out) throws IOException {
      // readExternal must read the fields in exactly this order, because the stream holds only the
      // values and no field names.
      writeString(out, recordId);
      writeString(out, apn);
      writeString(out, stateFIPSCode);
      writeString(out, countyFIPSCode);
   }

   @Override
   public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
      recordId = readString(in);
      apn = readString(in);
      stateFIPSCode = readString(in);
      countyFIPSCode = readString(in);
   }
}
