/*
 * Stand-in for the host server's StageContext (com.g1.dcg): a plain implementation, not the real host.
 */
package com.g1.dcg.stage;

import java.util.Map;

/**
 * What a stage runs on: its options, its ports and the host's interfaces.
 */
public class StageContext {

    private final Map<String, String> options;
    private final InputPort inputPort;
    private final OutputPort outputPort;
    private final Object[] interfaces;

    public StageContext(Map<String, String> options, InputPort inputPort, OutputPort outputPort, Object... interfaces) {
        this.options = options;
        this.inputPort = inputPort;
        this.outputPort = outputPort;
        this.interfaces = interfaces;
    }

    public InputPort getInputPort(int index) {
        return inputPort;
    }

    public OutputPort getOutputPort(int index) {
        return outputPort;
    }

    public Map<String, String> getOptions() {
        return options;
    }

    public Object getInterface(Class type) {
        for (Object candidate : interfaces) {
            if (type.isInstance(candidate)) {
                return candidate;
            }
        }
        return null;
    }
}
