/*
 * Stand-in for the host server's DataMapFactory (com.g1.dcg): a plain implementation, not the real host.
 */
package com.g1.dcg.stage;

/**
 * Creates output records.
 */
public class DataMapFactory {

    public DataMap create() {
        return new DataMap();
    }
}
