package com.g1.component.geostan;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * Writes and reads strings as their UTF-8 bytes, with the byte count before them (-1 for null).
 */
public class StringSerializer {

   private static final String CHARACTER_ENCODING = "UTF-8";

   public static void writeString(ObjectOutput out, String value) throws IOException {
      if (value == null) {
         out.writeInt(-1);
         return;
      }
      byte[] bytes = value.getBytes(CHARACTER_ENCODING);
      out.writeInt(bytes.length);
      out.write(bytes);
   }

   public static String readString(ObjectInput in) throws IOException {
      int length = in.readInt();
      if (length == -1) {
         return null;
      }
      byte[] bytes = new byte[length];
      in.readFully(bytes);
      return new String(bytes, CHARACTER_ENCODING);
   }
}
