package com.g1.component.geostan;

import com.centrus.geostan.GeoStan;
import com.centrus.geostan.GeoStanException;
import com.g1.dcg.server.perfmon.Monitor;
import com.g1.dcg.server.perfmon.MonitorFactory;

public class DataGetStrategy implements Strategy {

    @Override
    public String getData(GeoStan geoStan, int fieldCode) throws GeoStanException {
        return getData(geoStan, fieldCode, true);
    }

    @Override
    public String getData(GeoStan geostan, int fieldCode, boolean formatFields) throws GeoStanException {
        String value;
        if (formatFields) {
            Monitor getDataMonitor = MonitorFactory.start("geostan.remote.GeoStanOutput.getData");
            value = geostan.getData(fieldCode);
            getDataMonitor.stop();
            return (value != null) ? value.trim() : null;
        } else {
            Monitor getDataMonitor = MonitorFactory.start("geostan.remote.GeoStanOutput.getInputData");
            value = geostan.getInputData(fieldCode);
            getDataMonitor.stop();
            return (value != null) ? value.trim() : null;
        }
    }

    @Override
    public boolean wasFieldFilled(GeoStan geostan, int field) {
        try {
            String input = geostan.getInputData(field);
            if ((input != null) && (input.trim().length() > 0)) {
                return false;
            } else {
                String output = geostan.getData(field);
                return (output != null) && (output.trim().length() > 0);
            }
        } catch (Exception ex) {
            return false;
        }
    }
}
