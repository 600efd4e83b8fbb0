/*
 * Stand-in for the GeoStan engine's InitProps (com.centrus.geostan): not the real engine.
 */
package com.centrus.geostan;

/**
 * Properties passed to the engine stand-in.
 */
public class InitProps extends GeoProps {
}
