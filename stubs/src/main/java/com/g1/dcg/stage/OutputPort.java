/*
 * Stand-in for the host server's OutputPort (com.g1.dcg): a plain implementation, not the real host.
 */
package com.g1.dcg.stage;

import java.util.List;

/**
 * Writes records to a list.
 */
public class OutputPort {

    private final List<DataMap> records;

    public OutputPort(List<DataMap> records) {
        this.records = records;
    }

    public void write(DataMap record) {
        records.add(record);
    }
}
