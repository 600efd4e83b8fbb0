/*
 * Holds the reverse-geocode settings, each with a default, and fills them from a string map whose
 * keys are the public NAME constants. The map constructor parses only the keys that are present.
 * It sends numbers through setters that reject values outside inclusive MIN/MAX bounds, so one bad
 * option makes construction fail with an invalid-option exception. Other code reads the values
 * through the getters. writeExternal and readExternal stream the fields after the parent's state,
 * in one fixed sequence that both sides must keep.
 */
package com.g1.component.geostan.reversegeocode;

import com.g1.component.geostan.AbstractGeoStanOptions;
import com.g1.component.geostan.GeoStanComponentException;
import com.g1.component.geostan.GeoStanComponentInvalidOptionException;
import com.g1.component.geostan.LatLongFormat;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Map;

public class ReverseGeocodeOptions extends AbstractGeoStanOptions implements Externalizable {

    public static final String OFFSET_NAME = "Offset";
    public static final String SEARCH_DIST_NAME = "SearchDistance";
    public static final String FIND_NEAREST_ADDRESS_NAME = "FindNearestAddress";
    public static final String FIND_NEAREST_INTERSECTION_NAME = "FindNearestIntersection";
    public static final String FIND_NEAREST_UNRANGED_NAME = "FindNearestUnranged";
    public static final String FIND_CLOSEST_POINT_NAME = "FindClosestPoint";
    public static final String SQUEEZE_NAME = "Squeeze";
    public static final String INPUT_LAT_LON_FORMAT_NAME = "InputLatLonFormat";
    public static final String FIND_APPROXIMATE_PBKEY = "FIND_APPROXIMATE_PBKEY";


    /**
     * Bounds are inclusive: the setter accepts 0 and 5280 and rejects -1 or 5281.
     */
    public static final int SEARCH_DIST_MIN_VALUE = 0;
    public static final int SEARCH_DIST_MAX_VALUE = 5280;
    public static final int SEARCH_DIST_DEFAULT = 150;

    public static final boolean FIND_NEAREST_ADDRESS_DEFAULT = true;
    public static final boolean FIND_NEAREST_INTERSECTION_DEFAULT = true;
    public static final boolean FIND_NEAREST_UNRANGED_DEFAULT = true;
    public static final boolean FIND_CLOSEST_POINT_DEFAULT = false;

    public static final int OFFSET_MIN_VALUE = 0;
    public static final int OFFSET_MAX_VALUE = 5280;
    public static final int OFFSET_DEFAULT = 50;

    public static final int SQUEEZE_MIN_VALUE = 0;
    /**
     * Because the upper bound is Integer.MAX_VALUE, only a negative squeeze value can fail the
     * range check.
     */
    public static final int SQUEEZE_MAX_VALUE = Integer.MAX_VALUE;
    public static final int SQUEEZE_DEFAULT = 50;

    /**
     * These initializers supply the values that remain when the no-arg constructor is used or when
     * a key is absent from the map.
     */
    private int offset = OFFSET_DEFAULT;
    private int searchDist = SEARCH_DIST_DEFAULT;
    private boolean findNearestAddress = FIND_NEAREST_ADDRESS_DEFAULT;
    private boolean findNearestIntersection = FIND_NEAREST_INTERSECTION_DEFAULT;
    private boolean findNearestUnranged = FIND_NEAREST_UNRANGED_DEFAULT;
    private boolean findClosestPoint = FIND_CLOSEST_POINT_DEFAULT;
    private int squeeze = SQUEEZE_DEFAULT;
    /**
     * Defaults to Integer, so ReverseGeocodeInput passes coordinates on unscaled unless Decimal is
     * requested.
     */
    protected LatLongFormat inputLatLongFormat = LatLongFormat.Integer;
    private boolean findApproximatePbKey = false;

    /**
     * Externalizable needs this public no-arg constructor to rebuild the object before
     * readExternal runs.
     */
    public ReverseGeocodeOptions() {
    }

    public ReverseGeocodeOptions(Map<String, String> geoStanOptions) throws GeoStanComponentException {
        // The parent reads its own options from the same map before this constructor looks at its
        // keys.
        super(geoStanOptions);

        // A null lookup means the key is absent and the default stays. A value that is present is
        // parsed and then still goes through the range-checking setter, so "6000" fails here.
        String offset = geoStanOptions.get(OFFSET_NAME);
        if (offset != null) {
            this.setOffset(getInteger(OFFSET_NAME, offset));
        }

        String searchDistance = geoStanOptions.get(SEARCH_DIST_NAME);
        if (searchDistance != null) {
            this.setSearchDist(getInteger(SEARCH_DIST_NAME, searchDistance));
        }

        String findNearestAddress = geoStanOptions.get(FIND_NEAREST_ADDRESS_NAME);
        if (findNearestAddress != null) {
            this.setFindNearestAddress(getBoolean(FIND_NEAREST_ADDRESS_NAME, findNearestAddress));
        }

        String findNearestIntersection = geoStanOptions.get(FIND_NEAREST_INTERSECTION_NAME);
        if (findNearestIntersection != null) {
            this.setFindNearestIntersection(getBoolean(FIND_NEAREST_INTERSECTION_NAME, findNearestIntersection));
        }

        String findNearestUnranged = geoStanOptions.get(FIND_NEAREST_UNRANGED_NAME);
        if (findNearestUnranged != null) {
            this.setFindNearestUnranged(getBoolean(FIND_NEAREST_UNRANGED_NAME, findNearestUnranged));
        }

        String findClosestPoint = geoStanOptions.get(FIND_CLOSEST_POINT_NAME);
        if (findClosestPoint != null) {
            this.setFindClosestPoint(getBoolean(FIND_CLOSEST_POINT_NAME, findClosestPoint));
        }

        String squeeze = geoStanOptions.get(SQUEEZE_NAME);
        if (squeeze != null) {
            this.setSqueeze(getInteger(SQUEEZE_NAME, squeeze));
        }

        String inputLatLonFormat = geoStanOptions.get(INPUT_LAT_LON_FORMAT_NAME);
        // The text must match a LatLongFormat constant name exactly, case included, as valueOf
        // requires. "Decimal" works, while an unknown name becomes an invalid-option exception
        // that carries the key and the raw text.
        if (inputLatLonFormat != null) {
            try {
                this.setInputLatLongFormat(LatLongFormat.valueOf(inputLatLonFormat));
            } catch (IllegalArgumentException ex) {
                throw new GeoStanComponentInvalidOptionException(INPUT_LAT_LON_FORMAT_NAME, inputLatLonFormat);
            }
        }

        String findApproximatePbKey = geoStanOptions.get(FIND_APPROXIMATE_PBKEY);
        if (findApproximatePbKey != null) {
            this.setFindApproximatePbKey(getBoolean(FIND_APPROXIMATE_PBKEY, findApproximatePbKey));
        }
    }

    public LatLongFormat getInputLatLongFormat() {
        return inputLatLongFormat;
    }

    public void setInputLatLongFormat(LatLongFormat inputLatLongFormat) {
        this.inputLatLongFormat = inputLatLongFormat;
    }

    public int getOffset() {
        return offset;
    }

    /**
     * An out-of-range value throws and leaves the current offset unchanged. The exception carries
     * the rejected value and both bounds.
     */
    public void setOffset(int offset) throws GeoStanComponentException {
        if (offset <= OFFSET_MAX_VALUE && offset >= OFFSET_MIN_VALUE) {
            this.offset = offset;
        } else {
            throw new GeoStanComponentInvalidOptionException(OFFSET_NAME, offset, OFFSET_MIN_VALUE, OFFSET_MAX_VALUE);
        }
    }

    public int getSearchDist() {
        return searchDist;
    }

    public void setSearchDist(int searchDist) throws GeoStanComponentException {
        // This is the same inclusive check as setOffset: when it fails, the previous search
        // distance stays.
        if (searchDist <= SEARCH_DIST_MAX_VALUE && searchDist >= SEARCH_DIST_MIN_VALUE) {
            this.searchDist = searchDist;

        } else {
            throw new GeoStanComponentInvalidOptionException(SEARCH_DIST_NAME, searchDist, SEARCH_DIST_MIN_VALUE , SEARCH_DIST_MAX_VALUE);
        }
    }

    public boolean isFindApproximatePbKey() {
        return findApproximatePbKey;
    }

    public void setFindApproximatePbKey(boolean findApproximatePbKey) {
        this.findApproximatePbKey = findApproximatePbKey;
    }

    public boolean isFindNearestAddress() {
        return findNearestAddress;
    }

    public void setFindNearestAddress(boolean findNearestAddress) {
        this.findNearestAddress = findNearestAddress;
    }

    public boolean isFindNearestIntersection() {
        return findNearestIntersection;
    }

    public void setFindNearestIntersection(boolean findNearestIntersection) {
        this.findNearestIntersection = findNearestIntersection;
    }

    public boolean isFindNearestUnranged() {
        return findNearestUnranged;
    }

    public void setFindNearestUnranged(boolean findNearestUnranged) {
        this.findNearestUnranged = findNearestUnranged;
    }

    public boolean isFindClosestPoint() {
        return findClosestPoint;
    }

    public void setFindClosestPoint(boolean findClosestPoint) {
        this.findClosestPoint = findClosestPoint;
    }

    public int getSqueeze() {
        return squeeze;
    }

    public void setSqueeze(int squeeze) throws GeoStanComponentException {
        if (squeeze <= SQUEEZE_MAX_VALUE && squeeze >= SQUEEZE_MIN_VALUE) {
            this.squeeze = squeeze;
        } else {
            throw new GeoStanComponentInvalidOptionException(SQUEEZE_NAME, squeeze, SQUEEZE_MIN_VALUE, SQUEEZE_MAX_VALUE);
        }
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        // Parent state goes first. readExternal also calls super first, which keeps the two
        // streams aligned.
        super.writeExternal(out);
        out.writeInt(offset);
        out.writeInt(searchDist);
        out.writeBoolean(findNearestAddress);
        out.writeBoolean(findNearestIntersection);
        out.writeBoolean(findNearestUnranged);
        out.writeBoolean(findClosestPoint);
        out.writeInt(squeeze);
        // The enum is written by name and restored with valueOf, so renaming a LatLongFormat
        // constant makes previously written data unreadable.
        writeString(out, inputLatLongFormat.name());
        // This field is written last, after the format name. A new field must go at the same
        // position in both writeExternal and readExternal.
        out.writeBoolean(findApproximatePbKey);
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        // Streamed values are assigned straight to the fields, bypassing the setters, so the range
        // checks are not applied again.
        super.readExternal(in);
        offset = in.readInt();
        searchDist = in.readInt();
        findNearestAddress = in.readBoolean();
        findNearestIntersection = in.readBoolean();
        findNearestUnranged = in.readBoolean();
        findClosestPoint = in.readBoolean();
        squeeze = in.readInt();
        inputLatLongFormat = LatLongFormat.valueOf(readString(in));  
        findApproximatePbKey = in.readBoolean();
    }

    @Override
    public String toString() {
        // Lists each field declared in this class, but none of the parent's.
        final StringBuffer sb = new StringBuffer("ReverseGeocodeOptions{");
        sb.append("offset=").append(offset);
        sb.append(", searchDist=").append(searchDist);
        sb.append(", findNearestAddress=").append(findNearestAddress);
        sb.append(", findNearestIntersection=").append(findNearestIntersection);
        sb.append(", findNearestUnranged=").append(findNearestUnranged);
        sb.append(", findClosestPoint=").append(findClosestPoint);
        sb.append(", squeeze=").append(squeeze);
        sb.append(", inputLatLongFormat=").append(inputLatLongFormat);
        sb.append(", findApproximatePbKey=").append(findApproximatePbKey);
        sb.append('}');
        return sb.toString();
    }
}
