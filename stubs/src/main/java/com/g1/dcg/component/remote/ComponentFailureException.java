/*
 * Stand-in for the host server's ComponentFailureException (com.g1.dcg): a plain implementation, not the real host.
 */
package com.g1.dcg.component.remote;

/**
 * Failure of a remote component.
 */
public class ComponentFailureException extends RuntimeException {

    public ComponentFailureException(String message) {
        super(message);
    }
}
