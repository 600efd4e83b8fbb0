/*
 * Stand-in for the host server's Disposable (com.g1.dcg): a plain implementation, not the real host.
 */
package com.g1.dcg.component;

/**
 * A component that can release what the component holds.
 */
public interface Disposable {

    void dispose();
}
