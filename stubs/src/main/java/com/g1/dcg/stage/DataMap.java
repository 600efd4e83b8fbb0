/*
 * Stand-in for the host server's DataMap (com.g1.dcg): a plain implementation, not the real host.
 */
package com.g1.dcg.stage;

import java.util.HashMap;

/**
 * One record: field name to value.
 */
public class DataMap extends HashMap<String, Object> {
}
