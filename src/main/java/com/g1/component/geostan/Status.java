/*
 * Holds a GeoStan result's status, code, description and confidence and copies them into a map.
 * The map keys match GeoStanRecord's.
 */
package com.g1.component.geostan;

import java.util.HashMap;
import java.util.Map;

/**
 * Geostan status
 * 
 */
public class Status {

   public static final String STATUS = "Status";
   public static final String STATUS_CODE = STATUS + ".Code";
   public static final String STATUS_DESCRIPTION = STATUS + ".Description";
   public static final String CONFIDENCE = "Confidence";

   public static final String FAILED = "F";
   
   public String status;
   public String statusCode;
   public String statusDescription;
   public String confidence;
   
   public Map<String, String> createMap() {
      Map<String, String> map = new HashMap<String, String>();
      populateMap(map);
      return map;
   }
   
   @SuppressWarnings("unchecked")
   public void populateMap(Map map) {
      // Unlike GeoStanRecord, null fields are still put, as null values; createMap's HashMap
      // accepts them.
      map.put(STATUS, status);
      map.put(STATUS_CODE, statusCode);
      map.put(STATUS_DESCRIPTION, statusDescription);
      map.put(CONFIDENCE, confidence);
   }
   
}
