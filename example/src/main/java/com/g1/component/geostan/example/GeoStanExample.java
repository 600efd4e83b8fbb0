package com.g1.component.geostan.example;

import com.g1.component.geostan.AbstractGeoStanOptions;
import com.g1.component.geostan.AbstractGeocoderStage;
import com.g1.component.geostan.GeoStanComponentException;
import com.g1.component.geostan.GeoStanDatabaseManager;
import com.g1.component.geostan.geocode.GeoReporter;
import com.g1.component.geostan.geocode.GeocodeAddressOptions;
import com.g1.component.geostan.geocode.Geocoder;
import com.g1.component.geostan.remote.RemoteGeoStan;
import com.g1.component.geostan.reverseapnlookup.ReverseAPNLookup;
import com.g1.component.geostan.reverseapnlookup.ReverseAPNOptions;
import com.g1.component.geostan.reversegeocode.ReverseGeocodeOptions;
import com.g1.component.geostan.reversegeocode.ReverseGeocoder;
import com.g1.component.geostan.reversepbkey.ReversePBKeyLookup;
import com.g1.component.geostan.reversepbkey.ReversePBKeyOptions;
import com.g1.dcg.component.remote.MultiInstanceRemoteComponentManager;
import com.g1.dcg.stage.DataMap;
import com.g1.dcg.stage.DataMapFactory;
import com.g1.dcg.stage.InputPort;
import com.g1.dcg.stage.License;
import com.g1.dcg.stage.LicenseException;
import com.g1.dcg.stage.OutputPort;
import com.g1.dcg.stage.Report;
import com.g1.dcg.stage.StageContext;
import com.g1.dcg.stage.StageException;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Does the host server's part for the module: registers a data set through the database manager,
 * then runs a stage on the records of a CSV file (header row = input field names, values without
 * commas). The host's licence service refuses every feature, so the stage's execute ends in a
 * LicenseException; the run goes on from the stage's public per-record call behind that check.
 * <p/>
 * Usage: geocode|reverse-geocode|reverse-apn|reverse-pbkey &lt;dataPath&gt; &lt;records.csv&gt; [Option=Value ...]
 * <br/>or: database &lt;dataPath&gt; [otherDataPath]
 */
public class GeoStanExample {

    private static final String DATA_SET = "US";

    /**
     * One stage's per-record call.
     */
    private interface RecordCall {
        List<DataMap> run(RemoteGeoStan remoteGeoStan, DataMap record) throws Exception;
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 3 && !(args.length > 1 && args[0].equals("database"))) {
            System.out.println("usage: geocode|reverse-geocode|reverse-apn|reverse-pbkey <dataPath> <records.csv> [Option=Value ...]");
            System.out.println("   or: database <dataPath> [otherDataPath]");
            return;
        }
        if (System.getProperty("g1.server.modules.dir") == null) {
            File modulesDir = new File("target/modules");
            new File(modulesDir, "geostan").mkdirs();
            System.setProperty("g1.server.modules.dir", modulesDir.getAbsolutePath());
        }
        MultiInstanceRemoteComponentManager manager = new MultiInstanceRemoteComponentManager(RemoteGeoStan::new);
        GeoStanDatabaseManager databaseManager = new GeoStanDatabaseManager();
        databaseManager.setRemoteComponentManager(manager);
        System.out.println(databaseManager.registerDBProperties(properties("RegisterPropertiesRequest", args[1])));
        if (args[0].equals("database")) {
            database(databaseManager, manager, args.length > 2 ? args[2] : System.getProperty("g1.server.modules.dir"));
            return;
        }

        Map<String, String> options = new HashMap<String, String>();
        options.put(AbstractGeoStanOptions.DATASET_NAME, DATA_SET);
        for (int i = 3; i < args.length; i++) {
            String[] option = args[i].split("=", 2);
            options.put(option[0], option.length > 1 ? option[1] : "");
        }
        List<DataMap> records = readRecords(args[2]);
        License license = new License();
        DataMapFactory factory = new DataMapFactory();
        try {
            if (args[0].equals("reverse-geocode")) {
                ReverseGeocoder reverseGeocoder = new ReverseGeocoder();
                ReverseGeocodeOptions reverseOptions = new ReverseGeocodeOptions(options);
                run(reverseGeocoder, manager, options, records, new Report(), (remoteGeoStan, record) ->
                    reverseGeocoder.reverseGeocode(remoteGeoStan, reverseOptions, record, factory));
            } else if (args[0].equals("reverse-apn")) {
                ReverseAPNLookup apnLookup = new ReverseAPNLookup();
                ReverseAPNOptions apnOptions = new ReverseAPNOptions(options);
                run(apnLookup, manager, options, records, new Report(), (remoteGeoStan, record) ->
                    apnLookup.reverseAPNLookup(remoteGeoStan, apnOptions, record, factory));
            } else if (args[0].equals("reverse-pbkey")) {
                ReversePBKeyLookup pbKeyLookup = new ReversePBKeyLookup();
                ReversePBKeyOptions pbKeyOptions = new ReversePBKeyOptions(options);
                run(pbKeyLookup, manager, options, records, new Report(), (remoteGeoStan, record) ->
                    pbKeyLookup.reversePBKeyLookup(remoteGeoStan, pbKeyOptions, record, factory));
            } else {
                Geocoder geocoder = new Geocoder();
                GeocodeAddressOptions geocodeOptions = new GeocodeAddressOptions(options);
                Report report = new Report("GEOSTAN_SUMMARY");
                // as the Geocoder's setup does when the summary table is active
                geocodeOptions.geoReporter = new GeoReporter();
                run(geocoder, manager, options, records, report, (remoteGeoStan, record) ->
                    geocoder.geocodeAddress(remoteGeoStan, geocodeOptions, record, factory, license));
                // as the Geocoder's finish does
                geocodeOptions.geoReporter.storeData(report);
                Map<String, Object> summary = new TreeMap<String, Object>(report.getTable("GEOSTAN_SUMMARY"));
                summary.values().removeIf(count -> Integer.valueOf(0).equals(count));
                System.out.println("GEOSTAN_SUMMARY " + summary);
            }
        } catch (GeoStanComponentException e) {
            System.out.println(e.getClass().getSimpleName() + ": " + e.getMessage());
        }
    }

    /**
     * Runs the stage as the host does, then its per-record call on each record.
     */
    private static void run(AbstractGeocoderStage stage, MultiInstanceRemoteComponentManager manager, Map<String, String> options,
                            List<DataMap> records, Report report, RecordCall call) throws Exception {
        String stageName = stage.getClass().getSimpleName();
        stage.setRemoteComponentManager(manager);
        try {
            stage.execute(new StageContext(options, new InputPort(records), new OutputPort(new ArrayList<DataMap>()),
                new License(), new DataMapFactory(), report));
        } catch (StageException e) {
            System.out.println(stageName + ".execute: " + e.getClass().getSimpleName() + ": " + e.getMessage());
        }
        RemoteGeoStan remoteGeoStan = (RemoteGeoStan) manager.borrowComponent("US Geocoding", DATA_SET);
        for (DataMap record : records) {
            System.out.println("input " + nonEmpty(record));
            try {
                for (DataMap output : call.run(remoteGeoStan, record)) {
                    System.out.println("  -> " + nonEmpty(output));
                }
            } catch (Exception e) {
                System.out.println("  -> " + e.getClass().getSimpleName() + ": " + e.getMessage());
                String seedFile = String.valueOf(e.getMessage()).contains("DPV") ? "dpv.txt" : "lacslink.txt";
                File file = new File(System.getProperty("g1.server.modules.dir"), "geostan/" + seedFile);
                if (e instanceof LicenseException && file.exists()) {
                    System.out.println("     seed file " + file);
                }
            }
        }
        manager.returnComponent(DATA_SET, remoteGeoStan);
    }

    /**
     * The host's part for the database manager: queries, an update to another data path and the unregistration.
     */
    private static void database(GeoStanDatabaseManager databaseManager, MultiInstanceRemoteComponentManager manager,
                                 String otherDataPath) throws Exception {
        System.out.println(databaseManager.getDBProperties(DATA_SET));
        System.out.println(databaseManager.getAllDBProperties(null));
        System.out.println(databaseManager.getDatabaseInfo(DATA_SET));
        RemoteGeoStan remoteGeoStan = (RemoteGeoStan) manager.borrowComponent("US Geocoding", DATA_SET);
        System.out.println(remoteGeoStan.getVersionInfo());
        System.out.println(remoteGeoStan.getExpirationInfo());
        manager.returnComponent(DATA_SET, remoteGeoStan);
        System.out.println(databaseManager.updateDBProperties(properties("UpdatePropertiesRequest", otherDataPath)));
        System.out.println(databaseManager.unregisterDBProperties(DATA_SET));
        System.out.println(databaseManager.getAllDBProperties(null));
    }

    private static String properties(String request, String dataPath) {
        return "<" + request + "><properties name=\"" + DATA_SET + "\">"
            + "<property key=\"BASE_DB_PATHS\">" + dataPath + "</property>"
            + "<property key=\"GEOSTAN_LIB_PATH\">" + dataPath + "</property>"
            + "</properties></" + request + ">";
    }

    private static List<DataMap> readRecords(String file) throws Exception {
        List<String> lines = Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8);
        String[] fields = lines.get(0).split(",", -1);
        List<DataMap> records = new ArrayList<DataMap>();
        for (String line : lines.subList(1, lines.size())) {
            if (line.trim().isEmpty()) {
                continue;
            }
            String[] values = line.split(",", -1);
            DataMap record = new DataMap();
            for (int i = 0; i < fields.length; i++) {
                record.put(fields[i].trim(), i < values.length ? values[i].trim() : "");
            }
            records.add(record);
        }
        return records;
    }

    private static Map<String, Object> nonEmpty(Map<String, Object> record) {
        Map<String, Object> fields = new TreeMap<String, Object>();
        for (Map.Entry<String, Object> field : record.entrySet()) {
            if (field.getValue() != null && !field.getValue().toString().isEmpty()) {
                fields.put(field.getKey(), field.getValue());
            }
        }
        return fields;
    }
}
