/*
 * Stand-in for the host server's licence service (com.g1.dcg): it ALWAYS refuses. No feature is
 * valid, every check and increment throws, and nothing can grant a feature. Not the real host.
 */
package com.g1.dcg.stage;

/**
 * The licence service: refuses every feature.
 */
public class License {

    public void check(String feature) throws LicenseException {
        throw new LicenseException("Not licensed for feature " + feature);
    }

    public boolean isValid(String feature) {
        return false;
    }

    public void increment(String feature) throws LicenseException {
        throw new LicenseException("Not licensed for feature " + feature);
    }

    public void disable(String feature) {
        // nothing is granted, so nothing is taken away
    }
}
