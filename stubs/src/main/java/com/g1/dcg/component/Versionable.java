/*
 * Stand-in for the host server's Versionable (com.g1.dcg): a plain implementation, not the real host.
 */
package com.g1.dcg.component;

/**
 * A component that can tell its version.
 */
public interface Versionable {

    VersionInfo getVersionInfo();
}
