/*
 * Builds the commons-pool GenericObjectPoolConfig for the GeoStan instance pool from JVM system
 * properties. Each pool.* key is applied only when present and non-empty, so unset keys keep the
 * library defaults. Numeric keys are parsed with Integer.parseInt, boolean keys go through
 * evaluateBoolProp, and the exhaustion action string becomes the blockWhenExhausted flag. The
 * result is logged at debug level and returned to RemoteGeoStan.initialize.
 */
package com.g1.component.geostan.remote;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.commons.pool2.impl.GenericObjectPoolConfig;

/**
 * 
 * Utility class to configure the remote pool
 *
 */
public class RemoteGeoStanConfig {
    
    private static final Log log = LogFactory.getLog(RemoteGeoStanConfig.class);
    
    /**
     * Key for the pool's maximum total number of instances; it is applied with setMaxTotal.
     */
    private static final String MAX_ACTIVE              = "pool.max.active";
    private static final String MAX_WAIT                = "pool.max.wait";
    /**
     * Accepts FAIL, GROW or BLOCK in any case; any other value is ignored.
     */
    private static final String WHEN_EXHAUSTED_ACTION   = "pool.when.exhausted.action";
    private static final String MAX_IDLE                = "pool.max.idle";
    private static final String MIN_IDLE                = "pool.min.idle";
    private static final String TEST_ON_BORROW          = "pool.test.on.borrow";
    private static final String TEST_ON_RETURN          = "pool.test.on.return";
    private static final String TIME_BETWEEN_EVICTION   = "pool.time.between.eviction";
    private static final String NUM_TESTS_PER_EVICTION  = "pool.max.tests.per.eviction";
    private static final String MIN_EVICTABLE_IDLE_TIME = "pool.minimum.evictable.idle.time";
    private static final String TEST_WHILE_IDLE         = "pool.test.while.idle";
    /**
     * Compared ignoring case, so "true" and "True" also match.
     */
    private static final String TRUE                    = "TRUE";
    
    /**
     * 
     * Create the pool config from the system properties
     * 
     * @return the pool config
     */
    static GenericObjectPoolConfig createConfig() {
        
        final GenericObjectPoolConfig conf = new GenericObjectPoolConfig();
        // System.getProperty also sees the entries RemoteGeoStan's constructor copied in from its
        // argument.
        String propString = System.getProperty(MAX_ACTIVE);
        if (propString != null && !propString.equals("")) {
            // A non-numeric value makes Integer.parseInt throw NumberFormatException, which aborts
            // the whole config and with it pool creation in initialize.
            conf.setMaxTotal(Integer.parseInt(propString));
        }

        propString = System.getProperty(MAX_WAIT);
        if (propString != null && !propString.equals("")) {
            // The value is in milliseconds and is parsed as an int, so no wait longer than
            // Integer.MAX_VALUE ms can be given.
            conf.setMaxWaitMillis(Integer.parseInt(propString));
        }

        propString = System.getProperty(MAX_IDLE);
        if (propString != null && !propString.equals("")) {
            conf.setMaxIdle(Integer.parseInt(propString));
        }

        propString = System.getProperty(MIN_IDLE);
        if (propString != null && !propString.equals("")) {
            conf.setMinIdle(Integer.parseInt(propString));
        }

        propString = System.getProperty(TIME_BETWEEN_EVICTION);
        if (propString != null && !propString.equals("")) {
            // In milliseconds; commons-pool starts the evictor only when this is positive.
            conf.setTimeBetweenEvictionRunsMillis(Integer.parseInt(propString));
        }

        propString = System.getProperty(NUM_TESTS_PER_EVICTION);
        if (propString != null && !propString.equals("")) {
            conf.setNumTestsPerEvictionRun(Integer.parseInt(propString));
        }

        propString = System.getProperty(MIN_EVICTABLE_IDLE_TIME);
        if (propString != null && !propString.equals("")) {
            conf.setMinEvictableIdleTimeMillis(Integer.parseInt(propString));
        }

        propString = System.getProperty(TEST_ON_BORROW);
        if (propString != null && !propString.equals("")) {
            // Any value other than TRUE, such as "yes" or "1", sets false rather than leaving the
            // default.
            conf.setTestOnBorrow(evaluateBoolProp(propString));
        }

        propString = System.getProperty(TEST_ON_RETURN);
        if (propString != null && !propString.equals("")) {
            conf.setTestOnReturn(evaluateBoolProp(propString));
        }

        propString = System.getProperty(TEST_WHILE_IDLE);
        if (propString != null && !propString.equals("")) {
            conf.setTestWhileIdle(evaluateBoolProp(propString));
        }

        propString = System.getProperty(WHEN_EXHAUSTED_ACTION);
        if (propString != null && !propString.equals("")) {
            if (propString.equalsIgnoreCase("FAIL")) {
                // GROW is handled like FAIL: both make a borrow fail at once on an exhausted pool
                // instead of waiting.
                conf.setBlockWhenExhausted(false);
            } else if (propString.equalsIgnoreCase("GROW")) {
                conf.setBlockWhenExhausted(false);
            } else if (propString.equalsIgnoreCase("BLOCK")) {
                // Only BLOCK makes borrowers wait, for up to maxWait.
                conf.setBlockWhenExhausted(true);
            }
        }

        // output
        if (log.isDebugEnabled()) {
            // Labels use property-style names while the values come from the matching
            // GenericObjectPoolConfig getters; for example, whenExhaustedAction prints the
            // blockWhenExhausted boolean.
            log.debug("conf.conf.maxActive: " + conf.getMaxTotal());
            log.debug("conf.maxIdle: " + conf.getMaxIdle());
            log.debug("conf.maxWait: " + conf.getMaxWaitMillis());
            log.debug("conf.minEvictableIdleTimeMillis: " + conf.getMinEvictableIdleTimeMillis());
            log.debug("conf.minIdle: " + conf.getMinIdle());
            log.debug("conf.numTestsPerEvictionRun: " + conf.getNumTestsPerEvictionRun());
            log.debug("conf.testOnBorrow: " + conf.getTestOnBorrow());
            log.debug("conf.testOnReturn: " + conf.getTestOnReturn());
            log.debug("conf.testWhileIdle: " + conf.getTestWhileIdle());
            log.debug("conf.timeBetweenEvictionRunsMillis: " + conf.getTimeBetweenEvictionRunsMillis());
            log.debug("conf.whenExhaustedAction: " + conf.getBlockWhenExhausted());
        }

        return conf;
    }
    
    /**
     * 
     * Evaluate a property as a boolean
     * 
     * @param value
     * @return true if the value equals "TRUE", ignoring case
     */
    private static boolean evaluateBoolProp(String value) {
        // Never receives null, because every caller checks for null and empty first.
        return value.equalsIgnoreCase(TRUE);
    }
}
