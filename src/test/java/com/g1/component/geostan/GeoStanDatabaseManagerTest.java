package com.g1.component.geostan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.g1.component.geostan.remote.RemoteGeoStan;
import com.g1.dcg.component.ConfigurationException;
import com.g1.dcg.component.ExpirationInfo;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;

/**
 * Drives GeoStanDatabaseManager through the "US" data set that StandInHost registers over
 * stubs/data.
 */
public class GeoStanDatabaseManagerTest {

    @Test
    public void registersUpdatesAndUnregistersADataSet() throws Exception {
        StandInHost host = new StandInHost();
        GeoStanDatabaseManager databaseManager = host.databaseManager;
        String registered = databaseManager.getDBProperties("US");
        assertTrue(registered, registered.contains("<property key=\"BASE_DB_PATHS\"><![CDATA[stubs/data]]>"));
        assertTrue(registered, registered.contains("<property key=\"isDPVSupported\"><![CDATA[false]]>"));

        // This copy holds only us.z9, and that is enough for the update to succeed and move the
        // data path to the copy.
        Path copy = Files.createTempDirectory("copy");
        Files.copy(Paths.get(StandInHost.DATA_PATH, "us.z9"), copy.resolve("us.z9"));
        String updated = databaseManager.updateDBProperties(StandInHost.properties("UpdatePropertiesRequest", "US", copy.toString()));
        assertFalse(updated, updated.contains("<error>"));
        assertEquals(copy.toString(), databaseManager.getDatabaseInfo("US").getDataPath().getPath());

        // An empty folder has no us.z9. The update reports this as an error element in its answer
        // rather than throwing.
        String bad = databaseManager.updateDBProperties(StandInHost.properties("UpdatePropertiesRequest", "US",
            Files.createTempDirectory("empty").toString()));
        assertTrue(bad, bad.contains("<error><![CDATA[com.g1.component.geostan.GeoStanComponentException: Failed to initialize Geostan. us.z9 file not found"));

        // Once "US" is unregistered, no properties element is left and the name no longer
        // resolves.
        databaseManager.unregisterDBProperties("US");
        assertFalse(databaseManager.getAllDBProperties(null).contains("<properties"));
        try {
            databaseManager.getDatabaseInfo("US");
            fail("US is unregistered");
        } catch (ConfigurationException expected) {
        }
    }

    @Test
    public void tellsTheDataSetsVersionAndExpiration() throws Exception {
        RemoteGeoStan remoteGeoStan = new StandInHost().borrow();
        String version = remoteGeoStan.getVersionInfo().toString();
        assertTrue(version, version.contains("Resource 1 Street Data Type: GDT"));
        assertTrue(version, version.contains("Resource 1 Database Version: October 2026"));
        assertTrue(version, version.contains("Resource 1 Expiration Date: 02/13/2027"));
        assertTrue(version, version.contains("Resource 1 Datum: NAD83"));
        assertTrue(version, version.contains("Resource 1 Primary GSD File: Available"));
        assertTrue(version, version.contains("Resource 1 Supplemental GSD File: Not avaliable"));

        // Exactly one entry is expected, and it is named by the same street data type the version
        // text reports.
        ExpirationInfo[] expirations = remoteGeoStan.getExpirationInfo().getExpirationInfo();
        assertEquals(1, expirations.length);
        assertEquals("GDT expires 2027-02-13", expirations[0].toString());
    }
}
