/*
 * Stand-in for the host server's RemoteComponentException (com.g1.dcg): a plain implementation, not the real host.
 */
package com.g1.dcg.component.remote;

/**
 * A request to a remote component manager that cannot be carried out.
 */
public class RemoteComponentException extends Exception {

    public RemoteComponentException(String message) {
        super(message);
    }
}
