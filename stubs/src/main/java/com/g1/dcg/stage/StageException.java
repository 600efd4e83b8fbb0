/*
 * Stand-in for the host server's StageException (com.g1.dcg): a plain implementation, not the real host.
 */
package com.g1.dcg.stage;

/**
 * Failure of a stage.
 */
public class StageException extends Exception {

    public StageException(String message) {
        super(message);
    }

    public StageException(Throwable cause) {
        super(cause);
    }
}
