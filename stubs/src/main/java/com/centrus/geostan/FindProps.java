/*
 * Stand-in for the GeoStan engine's FindProps (com.centrus.geostan): not the real engine.
 */
package com.centrus.geostan;

/**
 * Properties passed to the engine stand-in.
 */
public class FindProps extends GeoProps {
}
