package com.g1.component.geostan;

import com.g1.component.geostan.remote.RemoteGeoStan;
import com.g1.dcg.component.remote.MultiInstanceRemoteComponentManager;

import java.io.File;
import java.nio.file.Files;

/**
 * Does the host's part for the tests, as the example does: a component manager over RemoteGeoStan
 * and a database manager with the stand-in data set registered as "US".
 */
public class StandInHost {

    public static final String DATA_PATH = "stubs/data";

    public final MultiInstanceRemoteComponentManager manager = new MultiInstanceRemoteComponentManager(RemoteGeoStan::new);
    public final GeoStanDatabaseManager databaseManager = new GeoStanDatabaseManager();

    public StandInHost() throws Exception {
        // The property is set once per JVM, so every host in a run shares this folder. The seed
        // test reads its seed files from the geostan folder made here.
        if (System.getProperty("g1.server.modules.dir") == null) {
            File modulesDir = Files.createTempDirectory("modules").toFile();
            new File(modulesDir, "geostan").mkdirs();
            System.setProperty("g1.server.modules.dir", modulesDir.getAbsolutePath());
        }
        databaseManager.setRemoteComponentManager(manager);
        databaseManager.registerDBProperties(properties("RegisterPropertiesRequest", "US", DATA_PATH));
    }

    public static String properties(String request, String name, String dataPath) {
        // The data path goes into the XML as raw text, so it must not contain markup characters.
        // It serves as both the data and the library path.
        return "<" + request + "><properties name=\"" + name + "\">"
            + "<property key=\"BASE_DB_PATHS\">" + dataPath + "</property>"
            + "<property key=\"GEOSTAN_LIB_PATH\">" + dataPath + "</property>"
            + "</properties></" + request + ">";
    }

    public RemoteGeoStan borrow() throws Exception {
        // The data set name has to match the "US" registered in the constructor.
        return (RemoteGeoStan) manager.borrowComponent("US Geocoding", "US");
    }
}
