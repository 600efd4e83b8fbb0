/*
 * Stand-in for the host server's MultiInstanceRemoteComponentManager (com.g1.dcg): a plain
 * implementation, not the real host.
 */
package com.g1.dcg.component.remote;

import com.g1.dcg.component.ConfigurationException;
import com.g1.dcg.component.Disposable;
import com.g1.dcg.component.Initializable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.function.Function;

/**
 * Keeps the properties registered under each name and one component built from them.
 */
public class MultiInstanceRemoteComponentManager {

    private final Function<Properties, Object> factory;
    private final Map<String, Properties> properties = new LinkedHashMap<String, Properties>();
    private final Map<String, Object> components = new HashMap<String, Object>();

    /**
     * @param factory builds a component from the properties of a name
     */
    public MultiInstanceRemoteComponentManager(Function<Properties, Object> factory) {
        this.factory = factory;
    }

    /**
     * Registers or updates a name: the next borrow builds its component anew.
     */
    public synchronized void register(String name, Properties props) {
        unregister(name);
        properties.put(name, props);
    }

    public synchronized void unregister(String name) {
        properties.remove(name);
        Object component = components.remove(name);
        if (component instanceof Disposable) {
            ((Disposable) component).dispose();
        }
    }

    public synchronized Collection<String> getRegisteredNames() {
        return new ArrayList<String>(properties.keySet());
    }

    /**
     * @return a copy of the properties registered under the name, or null
     */
    public synchronized Properties getProperties(String name) {
        Properties props = properties.get(name);
        if (props == null) {
            return null;
        }
        Properties copy = new Properties();
        copy.putAll(props);
        return copy;
    }

    public synchronized Object borrowComponent(String type, String name) throws ConfigurationException {
        Properties props = properties.get(name);
        if (props == null) {
            throw new ConfigurationException("No " + type + " component registered as " + name);
        }
        Object component = components.get(name);
        if (component == null) {
            component = factory.apply(props);
            if (component instanceof Initializable) {
                ((Initializable) component).initialize();
            }
            components.put(name, component);
        }
        return component;
    }

    public void returnComponent(String name, Object component) {
        // the component stays built for the next borrower
    }
}
