/*
 * Stand-in for the host server's MonitorFactory (com.g1.dcg): a plain implementation, not the real host.
 */
package com.g1.dcg.server.perfmon;

/**
 * Creates monitors.
 */
public class MonitorFactory {

    public static Monitor createMonitor(String name) {
        return new Monitor(name);
    }

    public static Monitor start(String name) {
        Monitor monitor = createMonitor(name);
        monitor.start();
        return monitor;
    }
}
