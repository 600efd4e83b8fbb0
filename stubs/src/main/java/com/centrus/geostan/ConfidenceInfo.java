/*
 * Stand-in for the GeoStan engine's ConfidenceInfo (com.centrus.geostan): not the real engine.
 */
package com.centrus.geostan;

/**
 * Geo confidence surface of the current match: its type and point in micro-degrees.
 */
public class ConfidenceInfo {

    public int type;
    public long longitude = -1;
    public long latitude = -1;
    public long[] segmentCoords;
    public long[] pointsPerSeg;
}
