/*
 * Stand-in for the GeoStan engine's GeographicQueryEx (com.centrus.geostan): not the real engine.
 */
package com.centrus.geostan;

/**
 * One geographic-level result: the centre of a city, county or state.
 */
public class GeographicQueryEx {

    public String outCity = "";
    public String outCounty = "";
    public String outState = "";
    public String outFipsCode = "";
    public String outResultCode = "";
    public String outLocCode;
    public String outLat;
    public String outLong;
    public boolean outClose;
}
