/*
 * Stand-in for the GeoStan engine's StatusProps (com.centrus.geostan): not the real engine.
 */
package com.centrus.geostan;

/**
 * Properties passed to the engine stand-in.
 */
public class StatusProps extends GeoProps {
}
