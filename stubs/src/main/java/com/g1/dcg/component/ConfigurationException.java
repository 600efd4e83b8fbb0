/*
 * Stand-in for the host server's ConfigurationException (com.g1.dcg): a plain implementation, not the real host.
 */
package com.g1.dcg.component;

/**
 * A component that is not configured.
 */
public class ConfigurationException extends Exception {

    public ConfigurationException(String message) {
        super(message);
    }
}
