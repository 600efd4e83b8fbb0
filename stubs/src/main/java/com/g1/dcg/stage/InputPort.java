/*
 * Stand-in for the host server's InputPort (com.g1.dcg): a plain implementation, not the real host.
 */
package com.g1.dcg.stage;

import java.util.Iterator;
import java.util.List;

/**
 * Reads the records of a list, then null.
 */
public class InputPort {

    private final Iterator<DataMap> records;

    public InputPort(List<DataMap> records) {
        this.records = records.iterator();
    }

    public DataMap read() {
        return records.hasNext() ? records.next() : null;
    }
}
