/*
 * Holds one reverse-geocode record (an id plus latitude and longitude strings) and passes its
 * coordinates to a GeoStan engine. The record is built from a key/value map or filled through the
 * setters. setInputs first rewrites both coordinate fields through formatInput, following the
 * options' input format, and then hands them to the engine, so afterwards the stored fields hold
 * the converted values. The fields are serialized by hand in a fixed order, and readExternal must
 * read them back in that same order.
 */
package com.g1.component.geostan.reversegeocode;

import com.centrus.geostan.GeoStan;
import com.centrus.geostan.GeoStanException;
import com.g1.component.geostan.AbstractGeoStanInput;
import com.g1.component.geostan.LatLongFormat;
import com.g1.component.geostan.Util;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Map;

public class ReverseGeocodeInput extends AbstractGeoStanInput implements Externalizable {
    public static final String RECORD_ID = "InputKeyValue";
    public static final String LATITUDE = "Latitude";
    public static final String LONGITUDE = "Longitude";

    private String recordId;
    private String latitude;
    private String longitude;

    /**
     * Any key missing from the map leaves the matching field null.
     */
    public ReverseGeocodeInput(Map<String, String> options) {
        this.setRecordId(options.get(RECORD_ID));
        this.setLatitude(options.get(LATITUDE));
        this.setLongitude(options.get(LONGITUDE));
    }

    /**
     * Externalizable needs a public no-arg constructor: it creates the object this way and then
     * lets readExternal fill it.
     */
    public ReverseGeocodeInput() {
    }

    public void setInputs(GeoStan geoStan, ReverseGeocodeOptions options) throws GeoStanException {
        if (geoStan == null) {
            throw new GeoStanException("GeoStan is not initialized (null).");
        }
        // Both fields are overwritten with the converted text. With Decimal format, calling
        // setInputs twice on one instance would therefore scale the values twice.
        longitude = formatInput(longitude, options);
        latitude = formatInput(latitude, options);
        // 15 = longitude field, 11 = latitude field
        geoStan.setData(Util.nonNull(longitude), 15);
        geoStan.setData(Util.nonNull(latitude), 11);
    }

    private String formatInput(String coordinate, ReverseGeocodeOptions options){
        String coord = coordinate;
        // Only Decimal input is scaled: "40.712776" times 1,000,000 rounds to "40712776", and
        // "-74.0059" becomes "-74005900". Text that fails to parse is kept as given, and any other
        // format passes through untouched.
        if (coord != null && options.getInputLatLongFormat().equals(LatLongFormat.Decimal)) {
            try {
                Double newCoord = Double.valueOf(coord) * 1000000;
                Long convertedCoord = Math.round(newCoord);
                coord = convertedCoord.toString();
            } catch (NumberFormatException ignore) {
            }
        }
        return coord;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        writeString(out, recordId);
        writeString(out, latitude);
        writeString(out, longitude);
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        recordId = readString(in);
        latitude = readString(in);
        longitude = readString(in);
    }

}
