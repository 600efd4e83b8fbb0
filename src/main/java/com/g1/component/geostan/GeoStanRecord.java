/*
 * Base class for geocoding result records that holds match, confidence and status fields.
 * populateMap copies each non-null field into a map under the key constants declared here, and
 * subclasses can add their own keys to the same map. writeString and readString give subclasses a
 * length-prefixed UTF-8 string format for their serialization.
 */
package com.g1.component.geostan;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Map;

public abstract class GeoStanRecord {

   public static final String ADDITIONAL_INPUT_DATA =
            "AdditionalInputData";
   public static final String FIRM_NAME =
            "FirmName";
   public static final String ADDRESS_LINE1 =
            "AddressLine1";
   public static final String ADDRESS_LINE2 =
            "AddressLine2";
   public static final String LAST_LINE =
            "LastLine";
   public static final String LATITUDE =
            "Latitude";
   public static final String LONGITUDE =
            "Longitude";
   public static final String MATCH_CODE =
            "MatchCode";
   /**
    * Resolves to "MatchCode.Description".
    */
   public static final String MATCH_CODE_DESCRIPTION =
            MATCH_CODE + ".Description";
   public static final String LOCATION_CODE =
            "LocationCode";
   public static final String CONFIDENCE =
            "Confidence";
   public static final String PROCESSED_BY =
            "ProcessedBy";
   public static final String STATUS =
            "Status";
   public static final String STATUS_CODE =
            STATUS + ".Code";
   public static final String STATUS_DESCRIPTION =
            STATUS + ".Description";
   protected static final String CHARACTER_ENCODING =
            "UTF-8";

   public String matchCode;
   public String matchCode_Description;
   public String confidence;
   /**
    * Has a default value, so it reaches the map unless set to null.
    */
   public String processedBy =
            "KGL";
   /**
    * The status fields start as empty strings, so populateMap always writes them unless they are
    * set to null. The match code, its description and confidence start as null and are left out
    * until set.
    */
   public String status =
            "";
   public String status_Code =
            "";
   public String status_Description =
            "";
   
   @SuppressWarnings("unchecked")
   public void populateMap(Map map){
      put(MATCH_CODE, matchCode, map);
      put(MATCH_CODE_DESCRIPTION, matchCode_Description, map);
      put(CONFIDENCE, confidence, map);
      put(PROCESSED_BY, processedBy, map);
      put(STATUS, status, map);
      put(STATUS_CODE, status_Code, map);
      put(STATUS_DESCRIPTION, status_Description, map);

   }

   @SuppressWarnings("unchecked")
   protected void put(String key, String value, Map<String, String> map){
      if(value == null){
         return;
      }
      map.put(key, value);
   }

   /**
    * Writes the byte length as an int, then the UTF-8 bytes; null is written as length -1. A
    * one-character string whose UTF-8 form takes two bytes writes 2, then those two bytes.
    */
   protected void writeString(ObjectOutput out, String value) throws IOException{
      if(value == null){
         out.writeInt(-1);
         return;
      }
      byte[] bytes = value.getBytes(CHARACTER_ENCODING);
      out.writeInt(bytes.length);
      out.write(bytes);
   }
   
   /**
    * Must read fields in the same order writeString wrote them. A length of -1 turns back into
    * null, and any other length reads exactly that many bytes.
    */
   protected String readString(ObjectInput in) throws IOException{
      int length = in.readInt();
      if(length == -1){
         return null;
      }
      byte[] bytes = new byte[length];
      in.readFully(bytes);
      return new String(bytes, CHARACTER_ENCODING);
   }

}
