/*
 * Stand-in for the host server's Expirable (com.g1.dcg): a plain implementation, not the real host.
 */
package com.g1.dcg.component;

/**
 * A component that can tell when its data expires.
 */
public interface Expirable {

    ExpirationInfo getExpirationInfo();
}
