/*
 * Stand-in for the host server's LicenseException (com.g1.dcg): a plain implementation, not the real host.
 */
package com.g1.dcg.stage;

/**
 * A feature that is not licensed.
 */
public class LicenseException extends StageException {

    public LicenseException(String message) {
        super(message);
    }
}
