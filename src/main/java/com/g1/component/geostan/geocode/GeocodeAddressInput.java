/*
 * Holds one address record for geocoding, filled from a string map or by setters, and pushes it
 * into a GeoStan object through setInputs. The index of the last non-empty address line decides
 * the layout: three or more lines go in sequence to consecutive multiline inputs, while one or two
 * lines go as a street line plus last-line data taken from lastLine, the city, state and postal
 * fields, the second address line or, failing all these, coordinates. toString renders the fields
 * for logging, and writeExternal and readExternal serialize them in a fixed order that must stay
 * matched.
 */
package com.g1.component.geostan.geocode;

import com.centrus.geostan.GeoStan;
import com.centrus.geostan.GeoStanException;
import com.g1.component.geostan.AbstractGeoStanInput;
import com.g1.component.geostan.Util;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Map;

public class GeocodeAddressInput extends AbstractGeoStanInput implements Externalizable {

    /**
     * Keys read by the map constructor; ADDRESS_LINE plus a number from 1 to 6 rebuilds the
     * address line keys in toString.
     */
    public static final String RECORD_ID = "InputKeyValue";
    public static final String FIRM_NAME = "FirmName";
    public static final String ADDRESS_LINE_1 = "AddressLine1";
    public static final String ADDRESS_LINE_2 = "AddressLine2";
    public static final String ADDRESS_LINE_3 = "AddressLine3";
    public static final String ADDRESS_LINE_4 = "AddressLine4";
    public static final String ADDRESS_LINE_5 = "AddressLine5";
    public static final String ADDRESS_LINE_6 = "AddressLine6";
    public static final String LAST_LINE = "LastLine";
    public static final String CITY = "City";
    public static final String STATE_PROVINCE = "StateProvince"; 
    public static final String POSTAL_CODE = "PostalCode";
    public static final String LATITUDE = "Latitude";
    public static final String LONGITUDE = "Longitude";

    public static final String ADDRESS_LINE = "AddressLine";
    public static final String PREDICTIVE_LASTLINE = "PredictiveLastLine";

    private String recordId;
    private String firmName;
    /**
     * Six slots for an instance built here; readExternal replaces the array with one of the
     * serialized length.
     */
    private String[] addressLines = new String[6];
    private String lastLine;
    private String city;
    private String stateProvince;
    private String postalCode;
    private String lat;
    private String lon;
    private boolean predictiveLastLine;
    /**
     * Index of the highest non-empty address line, 0 when none is set; written by
     * findLastAddressLine and read by hasTwoLines, hasMultipleLines and setInputs.
     */
    private int lastAddressLine = 0;

    public GeocodeAddressInput() {
        super();
    }

    /**
     * The last-line index is computed only after all six address lines are stored, so hasTwoLines
     * and hasMultipleLines reflect the map contents right after construction.
     */
    public GeocodeAddressInput(Map<String,String> input) {
        super();
        this.setRecordId(Util.nonNull(
                input.get(RECORD_ID)));
        this.setFirmName(Util.nonNull(
                input.get(FIRM_NAME)));
        // TODO
        // This section could use some refactoring, store the address lines in a list, foreach(), etc.
        // or at the very least use a loop to set each.
        this.setAddressLine(0, Util.nonNull(
                input.get(ADDRESS_LINE_1)));
        this.setAddressLine(1, Util.nonNull(
                input.get(ADDRESS_LINE_2)));
        this.setAddressLine(2, Util.nonNull(
                input.get(ADDRESS_LINE_3)));
        this.setAddressLine(3, Util.nonNull(
                input.get(ADDRESS_LINE_4)));
        this.setAddressLine(4, Util.nonNull(
                input.get(ADDRESS_LINE_5)));
        this.setAddressLine(5, Util.nonNull(
                input.get(ADDRESS_LINE_6)));
        this.setLastLine(Util.nonNull(
                input.get(LAST_LINE)));
        this.setCity(Util.nonNull(
                input.get(CITY)));
        this.setStateProvince(Util.nonNull(
                input.get(STATE_PROVINCE)));
        this.setPostalCode(Util.nonNull(
                input.get(POSTAL_CODE)));
        this.setLatitude(Util.nonNull(
                input.get(LATITUDE)));
        this.setLongitude(Util.nonNull(
                input.get(LONGITUDE)));
        this.setRecordId(Util.nonNull(
                input.get(RECORD_ID)));
        findLastAddressLine();
    }

    /**
     * Throws GeoStanException for a null GeoStan. lastAddressLine is recomputed before branching
     * so an address line filled in through setAddressLine after construction can raise it; the
     * firm name is sent in every branch.
     */
    public void setInputs(final GeoStan geostan) throws GeoStanException {

        if (geostan == null) {
            throw new GeoStanException("GeoStan is not initialized (null).");
        }

        geostan.setData(this.firmName, 59); // firm name

        findLastAddressLine();

        if (this.hasMultipleLines()) {
            // Non-empty address lines are passed in order to consecutive line inputs
            int[] lineNums = new int[] { 68,69,70,71,72,73 };
            // seq counts only non-empty lines, so blank lines in between are skipped and the rest
            // packed into consecutive inputs; with six slots at most six inputs are used, matching
            // lineNums.
            int seq = 0;
            for (int idx=0; idx<=lastAddressLine; ++idx) {
                if ((addressLines[idx] != null) && !(addressLines[idx].equals("")) ){
                    geostan.setData(addressLines[idx], lineNums[seq++]);
                }
            }
        }
        // One or two address lines
        else {
            // In this branch lastAddressLine is 0 or 1. Last-line data is chosen in priority
            // order: the combined lastLine, then separate city, state and postal code, then the
            // second address line, then coordinates.
            geostan.setData(this.addressLines[0], 1);

            if (this.lastLine.length() > 0) {
                geostan.setData(this.lastLine, 10);
            } else if ((this.city.length() > 0) || (this.postalCode.length() > 0)) { 
                if (city.length() > 0) {
                    geostan.setData(this.city, 5);
                }

                if (stateProvince.length() > 0) {
                    geostan.setData(this.stateProvince, 26);
                }

                if (this.postalCode.length() > 0) {
                    int postalCodeLength = this.postalCode.length();
                    String postalCode5 = "";

                    // Codes shorter than five characters are left-padded with zeros, e.g. "123"
                    // becomes "00" + "123" = "00123"; five or more characters pass unchanged.
                    if (postalCodeLength >= 5) {
                        postalCode5 = this.postalCode;
                    } else {
                        String zeros = "00000";
                        postalCode5 = zeros.substring(postalCodeLength).concat(this.postalCode);
                    }

                    geostan.setData(postalCode5, 34);
                }
            } else if (this.lastAddressLine > 0) {
                geostan.setData(this.addressLines[this.lastAddressLine], 10);
            } else {
                // Coordinates are sent only when both are non-empty and predictive last line was
                // enabled through setPredictiveLastLine; otherwise no last-line data goes out.
                if ((this.lat.length() > 0) && (this.lon.length() > 0) && this.predictiveLastLine) {
                    // Without any last line data, pass the coordinates for the predictive last line
                    geostan.setData(this.lat, 11);
                    geostan.setData(this.lon, 15);
                }
            }
     
            if (this.hasTwoLines()) {
                geostan.setData(this.addressLines[1], 85);
            }
        }
    }
    
    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getFirmName() {
        return firmName;
    }

    public void setFirmName(String firmName) {
        this.firmName = firmName;
    }

    /**
     * Returns the field array itself, so writes through it change this object without updating
     * lastAddressLine until the next setInputs.
     */
    public String[] getAddressLines() {
        return addressLines;
    }
    
    /**
     * Valid indices run from 0 to the array length minus 1, which is 0..5 for a constructed
     * instance; anything else throws IllegalArgumentException. lastAddressLine is not recomputed
     * here.
     */
    public void setAddressLine(int i, String addressLine) {
        if (i < this.addressLines.length && i >= 0) {
            this.addressLines[i] = addressLine;    
        } else {
            throw new IllegalArgumentException("Invalid address line: " + i);
        }
    }

    public String getLastLine() {
        return lastLine;
    }

    public void setLastLine(String lastLine) {
        this.lastLine = lastLine;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getStateProvince() {
        return stateProvince;
    }

    public void setStateProvince(String stateProvince) {
        this.stateProvince = stateProvince;
    }

    public void setLatitude(String lat) {
        this.lat = lat;
    }

    public String getLatitude() {
        return this.lat;
    }
    
    public void setLongitude(String lon) {
        this.lon = lon;
    }

    public String getLongitude() {
        return this.lon;
    }
    
    public void setPredictiveLastLine(boolean predictiveLastLine) {
        this.predictiveLastLine = predictiveLastLine;
    }

    public boolean getPredictiveLastLine() {
        return this.predictiveLastLine;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    /**
     * True when the second address line is the last non-empty one, whether or not the first is
     * filled.
     */
    public boolean hasTwoLines() {
        return lastAddressLine == 1;
    }

    /**
     * True when any line from the third on is non-empty, which sends setInputs down the multiline
     * path.
     */
    public boolean hasMultipleLines() {
        return lastAddressLine >= 2;
    }
    
    /**
     * Scans every slot and keeps the last non-empty index; it assigns only when it finds one, so
     * the previous value stays when all lines are empty.
     */
    private void findLastAddressLine() {
        for (int idx=0; idx<addressLines.length; ++idx) {
            if (addressLines[idx] != null && !addressLines[idx].equals("")) {
                this.lastAddressLine = idx;
            }
        }
    }

    @Override
    public String toString() {
        StringBuilder string = new StringBuilder("{");
        addField(string, FIRM_NAME, this.getFirmName());

        String addresses[] = this.getAddressLines();
        int i = 0;

        // Always prints six address line entries, using empty text for slots missing when a
        // deserialized array is shorter.
        while (i < 6) {
            final String address;
            if (i < addresses.length) {
                address = addresses[i];
            } else {
                address = "";
            }

            addField(string, ADDRESS_LINE + (i + 1), address);

            i++;
        }

        addField(string, CITY, this.getCity());
        addField(string, STATE_PROVINCE, this.getStateProvince());
        addField(string, POSTAL_CODE, this.getPostalCode());
        addField(string, LAST_LINE, this.getLastLine());
        addField(string, "Lon", this.getLongitude());
        addField(string, "Lat", this.getLatitude());
                
        // Removes the trailing ", " left by the last addField call; at least one field is always
        // appended, so the builder is long enough.
        string.delete(string.length() - 2, string.length());
        string.append('}');
         
        return string.toString();
    }
 
    private static void addField(final StringBuilder string, final String fieldName, final String fieldValue) {
        string.append(fieldName);
        string.append('=');
        string.append(fieldValue);
        string.append(", ");
    }

    /**
     * The address line count is written before the lines so readExternal can size its array; any
     * change to field order here must be mirrored in readExternal.
     */
    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        
        writeString(out, recordId);
        writeString(out, firmName);
        
        out.writeInt(addressLines.length);
        for (final String addressLine : addressLines) {
            writeString(out, addressLine);
        }

        writeString(out, lastLine);
        writeString(out, city);
        writeString(out, stateProvince);
        writeString(out, postalCode);
        writeString(out, lat);
        writeString(out, lon);
        out.writeBoolean(predictiveLastLine);
        
        out.writeInt(lastAddressLine);
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        recordId = readString(in);
        firmName = readString(in);
        
        // The array takes the serialized length rather than six, and lastAddressLine is restored
        // as stored rather than recomputed.
        final int addressLineCount = in.readInt();
        addressLines = new String[addressLineCount];
        for (int i=0; i<addressLineCount; i++) {
            addressLines[i] = readString(in);
        }
        
        lastLine = readString(in);
        city = readString(in);
        stateProvince = readString(in);
        postalCode = readString(in);
        lat = readString(in);
        lon = readString(in);
        predictiveLastLine = in.readBoolean();
        
        lastAddressLine = in.readInt();
    }
}
