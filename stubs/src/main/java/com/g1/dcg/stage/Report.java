/*
 * Stand-in for the host server's Report (com.g1.dcg): a plain implementation, not the real host.
 */
package com.g1.dcg.stage;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the report tables that stages store, for the tables made active.
 */
public class Report {

    private final List<String> activeTables;
    private final Map<String, Map> tables = new HashMap<String, Map>();

    public Report(String... activeTables) {
        this.activeTables = Arrays.asList(activeTables);
    }

    public boolean isTableActive(String table) {
        return activeTables.contains(table);
    }

    public void storeData(String table, Map data) {
        tables.put(table, data);
    }

    public Map getTable(String table) {
        return tables.get(table);
    }
}
