package com.g1.component.geostan;

/**
 * Specifies the modes of matching used in geocoding
 *
 */
public enum MatchMode {
   /**
    * Match only the address specified and return no alternate matches
    */
   Exact((short)0),
   /**
    * Match the address specified and return possible alternate matches
    */
   Close((short)1),
   /**
    * Omit some of the input address fields and allow for the best fuzzy match
    */
   Relax((short)2),
   /**
    *  redo a match with new address data, used to enhance matching 
    */
   Custom((short)7), 
   /**
    * Run geostan in CASS compliance mode.
    */
   CASS((short)4),
   /**
    * Interactive match with call back interface.
    */
   Interactive((short)8);

   /**
    * Codes are not in declaration order (Custom 7 is declared before CASS 4); use getMode, not
    * ordinal(), wherever the short code is needed.
    */
   private short mode;

   private MatchMode(short mode){
      this.mode = mode;
   }

   public short getMode(){
      return mode;
   }

   /**
    * Get the default matching mode
    * 
    * @return the default matching mode (Relax)
    */
   public static MatchMode getDefault(){
      return Relax;
   }
}
