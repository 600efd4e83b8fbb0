/*
 * Stand-in for the GeoStan engine's Coordinate (com.centrus.geostan): not the real engine.
 */
package com.centrus.geostan;

/**
 * A point in degrees.
 */
public class Coordinate {

    private double latitude;
    private double longitude;

    public Coordinate() {
    }

    public Coordinate(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
