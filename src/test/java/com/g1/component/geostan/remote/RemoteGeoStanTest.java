package com.g1.component.geostan.remote;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.g1.component.geostan.GeoStanComponentException;

import java.nio.file.Files;
import java.util.Properties;

import org.junit.Test;

public class RemoteGeoStanTest {

    @Test
    public void aDataPathWithoutTheDataSetFailsClearly() throws Exception {
        Properties props = new Properties();
        props.setProperty("BASE_DB_PATHS", Files.createTempDirectory("empty").toString());
        props.setProperty("GEOSTAN_LIB_PATH", "lib");
        RemoteGeoStan remoteGeoStan = new RemoteGeoStan(props);
        // initialize does not fail on the empty folder. The missing us.z9 only shows when the data
        // set is read.
        remoteGeoStan.initialize();
        try {
            remoteGeoStan.getDataSetInfo();
            fail("no us.z9 in the data path");
        } catch (GeoStanComponentException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("us.z9 file not found"));
        } finally {
            // Disposed even when the assertion fails.
            remoteGeoStan.dispose();
        }
    }
}
