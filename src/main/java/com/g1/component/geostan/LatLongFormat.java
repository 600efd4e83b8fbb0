package com.g1.component.geostan;

/**
 * Specifies the format of latitude and longitude values returned
 *
 */
public enum LatLongFormat {
    Decimal,
    /**
     * Inside this enum the constant Integer obscures java.lang.Integer in expressions.
     */
    Integer;

   /**
    * Get the default latlong format
    * 
    * @return the default latlong format (Decimal)
    */
   public static LatLongFormat getDefault(){
      return Decimal;
   }   
}
