/*
 * Stand-in for the host server's Initializable (com.g1.dcg): a plain implementation, not the real host.
 */
package com.g1.dcg.component;

/**
 * A component that can set up after construction.
 */
public interface Initializable {

    void initialize();
}
