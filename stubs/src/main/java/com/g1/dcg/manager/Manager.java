/*
 * Stand-in for the host server's Manager (com.g1.dcg): a plain implementation, not the real host.
 */
package com.g1.dcg.manager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a manager service of the host.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Manager {
}
