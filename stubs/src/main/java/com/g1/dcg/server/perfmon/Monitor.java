/*
 * Stand-in for the host server's Monitor (com.g1.dcg): a plain implementation, not the real host.
 */
package com.g1.dcg.server.perfmon;

/**
 * Counts the calls it times and their elapsed time.
 */
public class Monitor {

    private final String name;
    private long started;
    private long calls;
    private long elapsedNanos;

    Monitor(String name) {
        this.name = name;
    }

    public void start() {
        started = System.nanoTime();
    }

    public void stop() {
        elapsedNanos += System.nanoTime() - started;
        calls++;
    }

    @Override
    public String toString() {
        return name + ": " + calls + " calls, " + elapsedNanos / 1000000 + " ms";
    }
}
