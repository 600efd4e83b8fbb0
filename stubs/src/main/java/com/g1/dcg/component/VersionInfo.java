/*
 * Stand-in for the host server's VersionInfo (com.g1.dcg): a plain implementation, not the real host.
 */
package com.g1.dcg.component;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A component's name, version and ordered attributes.
 */
public class VersionInfo {

    private final String name;
    private String version;
    private final Map<String, String> attributes = new LinkedHashMap<String, String>();

    public VersionInfo(String name) {
        this.name = name;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void addAttribute(String key, String value) {
        attributes.put(key, value);
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(name + " " + version);
        for (Map.Entry<String, String> attribute : attributes.entrySet()) {
            text.append("\n  ").append(attribute.getKey()).append(": ").append(attribute.getValue());
        }
        return text.toString();
    }
}
