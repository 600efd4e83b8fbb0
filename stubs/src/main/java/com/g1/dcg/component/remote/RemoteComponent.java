/*
 * Stand-in for the host server's RemoteComponent (com.g1.dcg): a plain implementation, not the real host.
 */
package com.g1.dcg.component.remote;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a component that the host manages.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface RemoteComponent {

    String name();

    String module();

    boolean threadsafe();
}
