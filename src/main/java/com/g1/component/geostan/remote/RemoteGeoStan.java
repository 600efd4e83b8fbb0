/*
 * Serves geocoding, reverse geocoding, reverse APN and reverse PBKey requests. Each request
 * borrows a GeoStanInstance from a commons-pool GenericObjectPool, delegates to it, and then
 * either returns it or, when the call fails with anything other than GeoStanComponentException,
 * invalidates it. initialize must run before any lookup because it builds the pool from the merged
 * properties; close and dispose shut the pool down. Version and expiration info are computed once
 * from a borrowed instance and cached in fields, so later calls skip the pool. Pool sizing and
 * eviction come from RemoteGeoStanConfig, which reads the same system properties this class writes
 * into.
 */
package com.g1.component.geostan.remote;

import com.g1.component.geostan.GeoStanComponentException;
import com.g1.component.geostan.Util;
import com.g1.component.geostan.VersionInfoHelper;
import com.g1.component.geostan.geocode.GeocodeAddressInput;
import com.g1.component.geostan.geocode.GeocodeAddressOptions;
import com.g1.component.geostan.geocode.GeocodeAddressOutput;
import com.g1.component.geostan.reverseapnlookup.ReverseAPNInput;
import com.g1.component.geostan.reverseapnlookup.ReverseAPNOptions;
import com.g1.component.geostan.reverseapnlookup.ReverseAPNOutput;
import com.g1.component.geostan.reversegeocode.ReverseGeocodeInput;
import com.g1.component.geostan.reversegeocode.ReverseGeocodeOptions;
import com.g1.component.geostan.reversegeocode.ReverseGeocodeOutput;
import com.g1.component.geostan.reversepbkey.ReversePBKeyInput;
import com.g1.component.geostan.reversepbkey.ReversePBKeyOptions;
import com.g1.component.geostan.reversepbkey.ReversePBKeyOutput;
import com.g1.dcg.component.Disposable;
import com.g1.dcg.component.Expirable;
import com.g1.dcg.component.ExpirationInfo;
import com.g1.dcg.component.Initializable;
import com.g1.dcg.component.VersionInfo;
import com.g1.dcg.component.Versionable;
import com.g1.dcg.component.remote.RemoteComponent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.commons.pool2.PooledObjectFactory;
import org.apache.commons.pool2.impl.GenericObjectPool;

/**
 * 
 * Component interface for a pool of GeoStan instances
 * 
 */
@RemoteComponent(name = "remoteGeoStan", module="geostan", threadsafe = true)
public class RemoteGeoStan implements Initializable, Disposable, Versionable, Expirable {

    private static final Log log = LogFactory.getLog(RemoteGeoStan.class);

    /**
     * Used only to put each frame of a logged stack trace on its own line in geocodeAddress.
     */
    private static final String LINE_SEPARATOR = System.getProperty("line.separator");

    private static final String MASTER = "Master Database";
    /**
     * Names under which the DPV and LACS expiration entries are added in getExpirationInfo.
     */
    private static final String DPV = "DPV Database";
    private static final String LACS = "LACS Database";

    /**
     * Link to the geostan instances
     */
    private GenericObjectPool geostanInstances = null;

    /**
     * Base properties
     */
    private Properties env;

    /**
     * Id for version/expiration info (should be datasetname)
     */
    private String dataSetName = null;

    /**
     * delimited list of data paths
     */
    private String dataPathString = null;

    /**
     * Stored version info
     */
    private VersionInfo versionInfo = null;

    /**
     * Stored expiration info
     */
    private ExpirationInfo expirationInfo = null;

    /**
     * Default constructor that takes properties
     * 
     * @param env the lookup source properties, merged into the system properties
     */
    public RemoteGeoStan(final Properties env) {
        // System.getProperties returns the live JVM property set, so putAll writes every entry of
        // env into it, with env winning on duplicate keys; this is how keys such as
        // pool.max.active passed in env reach RemoteGeoStanConfig, which reads System.getProperty.
        this.env = System.getProperties();
        this.env.putAll(env);
    }

    /**
     * Create the pool of GeoStan instances
     */
    @Override
    public void initialize() {
        // get the properties
        final String libPath = env.getProperty("GEOSTAN_LIB_PATH");
        // Labels both the version entry and the top-level expiration entry; it is null if the
        // property is absent.
        dataSetName = env.getProperty("DataSetName");

        // Also quoted in the "Unable to load dataset" error messages.
        dataPathString = env.getProperty("BASE_DB_PATHS");

        // The factory receives the data set name, data paths and library path; creating each
        // pooled GeoStanInstance is left to it.
        final PooledObjectFactory factory = new GeoStanPoolableObjectFactory(dataSetName, dataPathString, libPath);
        // Pool limits and eviction settings come from system properties; any key that is not set
        // keeps the commons-pool default.
        geostanInstances = new GenericObjectPool(factory, RemoteGeoStanConfig.createConfig());
    }

    /**
     * Unlike close, this leaves the field set and wraps failures in RuntimeException rather than
     * GeoStanComponentException.
     */
    @Override
    public void dispose() {
        try {
            if(geostanInstances != null) {
                geostanInstances.close();
            }
        } catch (final Exception e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * Method to retrieve version information
     * 
     * @return returns the version information of the data set
     * @throws RuntimeException On SDK/Lib error
     */
    @Override
    public VersionInfo getVersionInfo() {
        // cache after first call, its static
        if (versionInfo == null) {
            if (log.isDebugEnabled()) {
                log.debug("getVersionInfo() called");
            }

            final Collection<DatabaseVersionInfo> versionInfos = new ArrayList<DatabaseVersionInfo>();
            try {
                // Only one entry is collected: the data set's own version info, renamed to
                // dataSetName, which VersionInfoHelper turns into the component-level VersionInfo.
                DatabaseVersionInfo databaseVersionInfo = getDataSetVersionInfo();
                databaseVersionInfo.setName(dataSetName);
                versionInfos.add(databaseVersionInfo);

                final VersionInfoHelper helper = new VersionInfoHelper(versionInfos);
                versionInfo = helper.getVersionInfo();

            } catch (final Exception e) {
                // Any failure, including a pool borrow error, leaves versionInfo null, so the next
                // call tries again; only the cause's message is kept.
                throw new RuntimeException("Error retrieving version info. [" + e.getMessage() + "]");
            }
        }
        return versionInfo;
    }

    /**
     * Geocode the address
     * 
     * @return the geocode output
     * @throws GeoStanComponentException
     */
    public GeocodeAddressOutput geocodeAddress(final GeocodeAddressOptions options, final GeocodeAddressInput input) throws GeoStanComponentException {
        if (log.isDebugEnabled()) {
            log.debug("geocodeAddress(): " + options + " " + input);
        }
        GeoStanInstance instance = null;
        // Set before invalidating so the finally block does not also return the discarded
        // instance; a borrowed object must be either returned or invalidated, never both.
        boolean invalidated = false;
        try {
            // If borrowing fails, instance stays null; the GeoStanComponentException is rethrown,
            // and returnObject ignores null.
            instance = borrowInstance();
            if(log.isDebugEnabled()) {
                log.debug("Using dataSet: " + instance.getDataSet());
            }
            return instance.geocodeAddress(options, input);
        } catch (GeoStanComponentException e) {
            throw e;
        } catch (final Throwable t) {
            if(log.isDebugEnabled()) {
                log.debug("Invaliding object due to Throwable", t);
                // Arrays.deepToString yields one bracketed, comma-separated line; replacing each
                // ", " with a line break and indent prints one stack frame per line.
                log.debug(Arrays.deepToString(t.getStackTrace()).replaceAll(Pattern.quote(", "), LINE_SEPARATOR + "   "));
            }
            invalidated = true;
            // If invalidateObject itself throws, its GeoStanComponentException replaces the one
            // built on the next line.
            invalidateObject(instance);
            throw new GeoStanComponentException(t);
        } finally {
            if(!invalidated) {
                returnObject(instance);
            }
        }
    }

    /**
     * Reverse geocode the address using the point input
     * 
     * @return the reverse geocode output
     * @throws GeoStanComponentException
     */
    public ReverseGeocodeOutput reverseGeocode(final ReverseGeocodeOptions options, final ReverseGeocodeInput input) throws GeoStanComponentException {
        if (log.isDebugEnabled()) {
            log.debug("reverseGeocode(): " + options + " " + input);
        }
        // Same borrow, delegate, and return-or-invalidate sequence as geocodeAddress, without the
        // data set debug line.
        GeoStanInstance instance = null;
        boolean invalidated = false;
        try {
            instance = borrowInstance();
            return instance.reverseGeocode(options, input);
        } catch (final GeoStanComponentException e) {
            throw e;
        } catch (final Exception e) {
            invalidated = true;
            invalidateObject(instance);
            throw new GeoStanComponentException(e);
        } finally {
            if(!invalidated) {
                returnObject(instance);
            }
        }
    }

    /**
     * Reverse apn lookup using apn input
     * 
     * @return the reverse apn lookup output
     * @throws GeoStanComponentException
     */
    public ReverseAPNOutput reverseAPNLookup(final ReverseAPNOptions options, final ReverseAPNInput input) throws GeoStanComponentException {
        if (log.isDebugEnabled()) {
            log.debug("reverseAPNLookup(): " + options + " " + input);
        }
        GeoStanInstance instance = null;
        boolean invalidated = false;
        try {
            instance = borrowInstance();
            return instance.reverseAPNLookup(options, input);
        } catch (final GeoStanComponentException e) {
            throw e;
        } catch (final Exception e) {
            invalidated = true;
            invalidateObject(instance);
            throw new GeoStanComponentException(e);
        } finally {
            if(!invalidated) {
                returnObject(instance);
            }
        }
    }

    /**
     * Reverse lookup using reversePBKey input
     * 
     * @return the reverse PBKey lookup output
     * @throws GeoStanComponentException
     */
    public ReversePBKeyOutput reversePBKeyLookup(final ReversePBKeyOptions options, final ReversePBKeyInput input) throws GeoStanComponentException {
        if (log.isDebugEnabled()) {
            log.debug("reversePBKey(): " + options + " " + input);
        }
        GeoStanInstance instance = null;
        boolean invalidated = false;
        try {
            instance = borrowInstance();
            return instance.reversePBKeyLookup(options, input);
        } catch (final GeoStanComponentException e) {
            throw e;
        } catch (final Exception e) {
            invalidated = true;
            invalidateObject(instance);
            throw new GeoStanComponentException(e);
        } finally {
            if(!invalidated) {
                returnObject(instance);
            }
        }
    }

    /**
     * Get the data set information.
     * 
     * @return the data set information
     * @throws GeoStanComponentException
     */
    public DatabaseInfo getDataSetInfo() throws GeoStanComponentException {
        // The borrow is outside the try, so a borrow failure propagates directly and there is
        // nothing to return.
        GeoStanInstance instance = borrowInstance();

        // Borrow failures throw before this point, so it is reached only if the pool itself hands
        // back null.
        if (instance == null) {
            throw new GeoStanComponentException("Unable to load dataset for data path: " + dataPathString);
        }

        try {
            return instance.getDatabaseInfo();
        } finally {
            // Runs even when getDatabaseInfo throws; that exception then propagates unwrapped, and
            // the instance is returned rather than invalidated.
            returnObject(instance);
        }
    }
    
    /**
     * Get the data set version information.
     * 
     * @return the data set version information
     * @throws GeoStanComponentException
     */
    public DatabaseVersionInfo getDataSetVersionInfo() throws GeoStanComponentException {
        // Called by getVersionInfo; uses the same borrow-and-return handling as getDataSetInfo.
        GeoStanInstance instance = borrowInstance();

        if (instance == null) {
            throw new GeoStanComponentException("Unable to load dataset for data path: " + dataPathString);
        }

        try {
            return instance.getDatabaseVersionInfo();
        } finally {
            returnObject(instance);
        }
    }

    /**
     * Closes the pool of instances
     */
    public synchronized void close() throws GeoStanComponentException {
        // Synchronized, and nulling the field makes a second close a no-op; a dispose after close
        // also finds null and does nothing.
        try {
            if(geostanInstances != null) {
                geostanInstances.close();
                geostanInstances = null;
            }
        } catch (final Exception e) {
            throw new GeoStanComponentException(e);
        }
    }

    /**
     * Borrow an instance from the pool
     * 
     * @return the borrowed instance
     * @throws GeoStanComponentException if error occurs
     */
    private GeoStanInstance borrowInstance() throws GeoStanComponentException {
        try {
            // Whether this waits or fails at once when all instances are in use depends on the
            // blockWhenExhausted and maxWait values from RemoteGeoStanConfig.
            return (GeoStanInstance) geostanInstances.borrowObject();
        } catch (GeoStanComponentException e) {
            throw e;
        } catch (Exception e) {
            throw new GeoStanComponentException(e);
        }
    }

    /**
     * Return an instance to the pool
     * 
     * @param instance
     * @throws GeoStanComponentException if error occurs
     */
    private void returnObject(GeoStanInstance instance) throws GeoStanComponentException {
        try {
            // Null means the borrow never succeeded, so there is nothing to give back.
            if (instance != null) {
                geostanInstances.returnObject(instance);
            }
        } catch (Exception e) {
            throw new GeoStanComponentException(e);
        }
    }

    /**
     * Invalidate an instance in the pool
     * @param instance
     * @throws GeoStanComponentException
     */
    private void invalidateObject(GeoStanInstance instance) throws GeoStanComponentException {
        try {
            if (instance != null) {
                geostanInstances.invalidateObject(instance);
            }
        } catch (Exception e) {
            throw new GeoStanComponentException(e);
        }
    }

    /**
     * @see com.g1.dcg.component.Expirable#getExpirationInfo()
     */
    @Override
    public synchronized ExpirationInfo getExpirationInfo() {
        // The synchronized method ensures concurrent first calls build the list only once.
        if (expirationInfo == null) {
            // Top-level entry named by dataSetName; the per-database entries below are added to
            // it.
            expirationInfo = new ExpirationInfo(dataSetName);
            if (log.isDebugEnabled()) {
                log.debug("getExpirationInfo() called");
            }

            GeoStanInstance instance = null;
            try {
                instance = borrowInstance();

                if (instance == null) {
                    throw new GeoStanComponentException("Unable to load dataset for data path: " + dataPathString);
                }
                
                Calendar cal = Util.getCalendarFromDate(instance.getDataSetDate());
                // Internal data sets expire 135 days after the data set date; for example, a date
                // on day 10 of the year gives day 145.
                cal.add(Calendar.DAY_OF_YEAR, 135);

                Set<String> internalDatasetNames = instance.getInternalDatasetNames();
                for(String internalDataSetName : internalDatasetNames) {
                    ExpirationInfo master = new ExpirationInfo(internalDataSetName, cal.getTime());
                    // Marked non-fatal, as are the DPV and LACS entries.
                    master.setExpirationFatal(false);
                    expirationInfo.add(master);
                }
                
                // DPV and LACS data expire 105 days after the data set date
                Calendar cassCal = Util.getCalendarFromDate(instance.getDataSetDate());
                // A fresh Calendar is needed because cal has already moved forward 135 days; a
                // date on day 10 gives day 115 here, 30 days before the internal entries.
                cassCal.add(Calendar.DAY_OF_YEAR, 105);

                
                // Each product entry is added only when the instance reports support for it.
                if (instance.isSupportsDPV()) {
                    ExpirationInfo dpv = new ExpirationInfo(DPV, cassCal.getTime());
                    dpv.setExpirationFatal(false);
                    expirationInfo.add(dpv);
                }

                if (instance.isSupportsLACSLink()) {
                    ExpirationInfo lacs = new ExpirationInfo(LACS, cassCal.getTime());
                    lacs.setExpirationFatal(false);
                    expirationInfo.add(lacs);
                }
            } catch (final Exception e) {
                // Cleared so that a partly filled list is not cached and the next call retries.
                expirationInfo = null;
                throw new RuntimeException("Error retrieving version info. [" + e.getMessage() + "]");
            } finally {
                if (instance != null) {
                    // Calls the pool directly, bypassing the returnObject helper and its wrapping.
                    geostanInstances.returnObject(instance);
                }
            }
        }

        // Returns null instead of an empty ExpirationInfo when nothing was added, for example with
        // no internal data set names and neither DPV nor LACS supported; the empty object stays
        // cached, so later calls also return null.
        return expirationInfo.getExpirationInfo().length > 0 ? expirationInfo : null;
    }

}
