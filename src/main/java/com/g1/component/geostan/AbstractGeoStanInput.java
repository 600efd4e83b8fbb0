package com.g1.component.geostan;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * Base class of the GeoStan inputs: serializes their strings.
 */
public abstract class AbstractGeoStanInput {

   protected void writeString(ObjectOutput out, String value) throws IOException {
      StringSerializer.writeString(out, value);
   }

   protected String readString(ObjectInput in) throws IOException {
      return StringSerializer.readString(in);
   }
}
