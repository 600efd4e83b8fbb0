/*
 * Supplies GeoStan instances to a commons-pool2 pool, all built from the same name, data path
 * string and library path given at construction. create parses the data path string into a fresh
 * DataPath for each instance, and wrap puts the instance in a DefaultPooledObject. destroyObject
 * closes the instance when the pool discards it.
 */
package com.g1.component.geostan.remote;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.commons.pool2.BasePooledObjectFactory;
import org.apache.commons.pool2.PooledObject;
import org.apache.commons.pool2.impl.DefaultPooledObject;

/**
 * Factory for pooled GeoStan instances.
 */
class GeoStanPoolableObjectFactory
        extends BasePooledObjectFactory<GeoStanInstance> {

    /**
     * Key for a data path.
     */
    public static final String PATH = "PATH";

    /**
     * Key for a data path configuration.
     */
    public static final String DATA_PATH = "DataPath";

    /**
     * Logs under the RemoteGeoStan category, so destroy messages appear with that class's output.
     */
    private static final Log log = LogFactory.getLog(RemoteGeoStan.class);

    private String name = null;
    private String dataPathString = null;
    private String libPath = null;

    /**
     * Constructor
     *
     * @param name           String
     * @param dataPathString String
     * @param libPath        String
     */
    public GeoStanPoolableObjectFactory(final String name,
                                        final String dataPathString,
                                        final String libPath) {
        this.name = name;
        this.dataPathString = dataPathString;
        this.libPath = libPath;
    }

    @Override
    public GeoStanInstance create()
            throws Exception {

        // The string is split on ';' and any trailing '/' is dropped from each path, so "a/;b"
        // gives the paths a and b.
        return new GeoStanInstance(this.name, new DataPath(this.dataPathString), this.libPath);
    }

    @Override
    public PooledObject<GeoStanInstance> wrap(final GeoStanInstance geoStanInstance) {

        return new DefaultPooledObject<GeoStanInstance>(geoStanInstance);
    }

    @Override
    public void destroyObject(final PooledObject<GeoStanInstance> obj)
            throws Exception {

        super.destroyObject(obj);

        final GeoStanInstance geoStanInstance = obj.getObject();

        geoStanInstance.close();

        if (log.isDebugEnabled()) {

            // Built only when debug is enabled; names the library path and data path string, then
            // the pooled object.
            log.debug("GeoStan instance destroyed: " + this.libPath + ':' + this.dataPathString + ' ' + obj);
        }
    }
}
