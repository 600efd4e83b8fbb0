package com.g1.component.geostan.geocode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.g1.component.geostan.StandInHost;
import com.g1.component.geostan.remote.RemoteGeoStan;
import com.g1.dcg.stage.DataMap;
import com.g1.dcg.stage.DataMapFactory;
import com.g1.dcg.stage.InputPort;
import com.g1.dcg.stage.License;
import com.g1.dcg.stage.LicenseException;
import com.g1.dcg.stage.OutputPort;
import com.g1.dcg.stage.Report;
import com.g1.dcg.stage.StageContext;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Geocodes against one component borrowed from a StandInHost for the whole class.
 */
public class GeocoderTest {

    private static StandInHost host;
    private static RemoteGeoStan remoteGeoStan;

    @BeforeClass
    public static void registerDataSet() throws Exception {
        host = new StandInHost();
        remoteGeoStan = host.borrow();
    }

    /**
     * Fields and values alternate. An odd count throws on the last field.
     */
    static DataMap record(String... fieldsAndValues) {
        DataMap record = new DataMap();
        for (int i = 0; i < fieldsAndValues.length; i += 2) {
            record.put(fieldsAndValues[i], fieldsAndValues[i + 1]);
        }
        return record;
    }

    /**
     * Each call uses a new Geocoder and License. Only what the options carry, such as geoReporter,
     * lasts between calls.
     */
    static List<DataMap> geocode(GeocodeAddressOptions options, DataMap input) throws Exception {
        return new Geocoder().geocodeAddress(remoteGeoStan, options, input, new DataMapFactory(), new License());
    }

    static GeocodeAddressOptions options(String... namesAndValues) throws Exception {
        Map<String, String> options = new HashMap<String, String>();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            options.put(namesAndValues[i], namesAndValues[i + 1]);
        }
        return new GeocodeAddressOptions(options);
    }

    @Test
    public void geocodesAnAddressAndCorrectsItsLastLine() throws Exception {
        List<DataMap> exact = geocode(options(), record("AddressLine1", "100 Main St", "LastLine", "Springfield, IL 62701"));
        assertEquals(1, exact.size());
        assertEquals("S00", exact.get(0).get("MatchCode"));
        assertEquals("100", exact.get(0).get("Confidence"));
        assertEquals("39.801055", exact.get(0).get("Latitude"));
        assertEquals("-89.643604", exact.get(0).get("Longitude"));
        assertEquals("", exact.get(0).get("Status"));

        // Only the ZIP disagrees, so the engine's change bits are ZIP 1, city 0, state 0. That
        // gives hex 1 and the match code "S" + "1" + "0" = S10, with the record's full ZIP+4
        // returned.
        DataMap wrongZip = geocode(options(), record("AddressLine1", "100 main st.", "City", "Springfield",
            "StateProvince", "IL", "PostalCode", "62704")).get(0);
        assertEquals("S10", wrongZip.get("MatchCode"));
        assertEquals("62701-1201", wrongZip.get("PostalCode"));
        assertEquals("89", wrongZip.get("Confidence"));
    }

    @Test
    public void reportsEachKindOfNoMatch() throws Exception {
        // The engine's no-match codes: E010 when there is neither a ZIP nor a city and state, and
        // E020 when the last line fits some record but the address does not. E011 and E012 apply
        // when nothing fits the ZIP or the city and state given.
        String[][] cases = {
            {"400 Pine St", "Springfield IL 62701", "E020"},
            {"100 Main St", "", "E010"},
            {"100 Main St", "Chicago IL 60601", "E011"},
            {"100 Main St", "Chicago IL", "E012"},
        };
        for (String[] c : cases) {
            DataMap output = geocode(options(), record("AddressLine1", c[0], "LastLine", c[1])).get(0);
            assertEquals(Arrays.toString(c), c[2], output.get("MatchCode"));
            assertEquals("F", output.get("Status"));
            assertEquals("0", output.get("Confidence"));
        }
    }

    @Test
    public void keepsSeveralMatchesOrLeavesThemUnresolved() throws Exception {
        // Without a ZIP, the city and state fit two records. The engine keeps them in data set
        // order because their ranks are equal.
        DataMap oakStreet = record("AddressLine1", "200 Oak St", "LastLine", "Springfield IL");
        List<DataMap> kept = geocode(options(), oakStreet);
        assertEquals(2, kept.size());
        assertEquals("62701-2203", kept.get(0).get("PostalCode"));
        assertEquals("62704-3410", kept.get(1).get("PostalCode"));

        // With KeepMultimatch N, the several matches come back as one unresolved E023 record.
        List<DataMap> unresolved = geocode(options("KeepMultimatch", "N"), oakStreet);
        assertEquals(1, unresolved.size());
        assertEquals("E023", unresolved.get(0).get("MatchCode"));
    }

    @Test
    public void keepsCandidatesUpToTheFirstThatIsNotClose() throws Exception {
        DataMap oakStreet = record("AddressLine1", "200 Oak St", "LastLine", "Springfield IL 62701");
        // The 62704 record fits only by city and state. Its differing ZIP makes it S10, rank 1 and
        // not close, so it sorts after the S00 match and is dropped here.
        List<DataMap> closeOnly = geocode(options("KeepCandidates", "Y"), oakStreet);
        assertEquals(1, closeOnly.size());
        assertEquals("S00", closeOnly.get(0).get("MatchCode"));

        List<DataMap> all = geocode(options("KeepCandidates", "Y", "CloseMatchesOnly", "N"), oakStreet);
        assertEquals(2, all.size());
        assertEquals("S10", all.get(1).get("MatchCode"));
        assertEquals("89", all.get(1).get("Confidence"));
    }

    @Test
    public void fallsBackToTheCityThenCountyThenState() throws Exception {
        // Areas come city, county, state, each at the mean point of its records. Confidence falls
        // from the city level to the state level.
        List<DataMap> areas = geocode(options("FallbackToGeographic", "Y"),
            record("AddressLine1", "400 Pine St", "LastLine", "Springfield IL 62701"));
        assertEquals(3, areas.size());
        assertEquals("GM", areas.get(0).get("LocationCode"));
        assertEquals("35", areas.get(0).get("Confidence"));
        assertEquals("GC", areas.get(1).get("LocationCode"));
        assertEquals("GS", areas.get(2).get("LocationCode"));
        assertEquals("25", areas.get(2).get("Confidence"));

        DataMap one = geocode(options("FallbackToGeographic", "Y", "KeepMultimatch", "N"),
            record("AddressLine1", "400 Pine St", "LastLine", "Decatur IL")).get(0);
        assertEquals("39.840315", one.get("Latitude"));
        assertEquals("", one.get("Status"));
    }

    @Test
    public void outputFieldsAndFormatOptionsShapeTheRecord() throws Exception {
        DataMap input = record("AddressLine1", "300 Elm St", "LastLine", "Decatur IL 62521");
        DataMap plain = geocode(options(), input).get(0);
        assertEquals(null, plain.get("USCountyName"));

        DataMap shaped = geocode(options("OutputFields", "USCountyName|APN", "OutputVerbose", "Y",
            "LatLonFormat", "Integer", "OutputCasing", "U"), input).get(0);
        assertEquals("MACON", shaped.get("USCountyName"));
        assertEquals("04-12-200-003", shaped.get("APN"));
        assertEquals("39840315", shaped.get("Latitude"));
        assertEquals("300 ELM ST", shaped.get("AddressLine1"));
        try {
            // An unknown format is refused when the options are built, before any record is
            // geocoded.
            options("LatLonFormat", "Degrees");
            fail("not a format");
        } catch (com.g1.component.geostan.GeoStanComponentInvalidOptionException e) {
            assertTrue(e.getMessage().contains("LatLonFormat"));
        }
    }

    @Test
    public void theSummaryGoesOnCountingAfterARecordThatFails() throws Exception {
        GeocodeAddressOptions options = options("PredictiveLastLine", "Y");
        // The same reporter is kept across the three calls, so the summary sums them.
        options.geoReporter = new GeoReporter();
        // Non-numeric coordinates make the engine throw. The record still comes back, marked with
        // Status.Code "Internal System Error".
        DataMap failed = geocode(options, record("Latitude", "north", "Longitude", "west")).get(0);
        assertEquals("Internal System Error", failed.get("Status.Code"));
        geocode(options, record("AddressLine1", "100 Main St", "LastLine", "Springfield IL 62701"));
        geocode(options, record("AddressLine1", "400 Pine St", "LastLine", "Springfield IL 62701"));

        Report report = new Report("GEOSTAN_SUMMARY");
        options.geoReporter.storeData(report);
        Map summary = report.getTable("GEOSTAN_SUMMARY");
        // Only the two records after the failure are counted, and the one E020 is the Pine St
        // miss.
        assertEquals(2, summary.get("GEOSTAN_TOTAL_RECS_IN_FILE"));
        assertEquals(1, summary.get("GEOSTAN_ADDRESSES_MATCHED"));
        assertEquals(1, summary.get("GEOSTAN_E020"));
    }

    @Test
    public void aSeedAddressWritesItsSeedFileAndDisablesOnlyTheFeatureAskedFor() throws Exception {
        // Columns: seed address, option for the feature under test, feature name in the message,
        // seed file name, option for the other feature.
        String[][] seeds = {
            {"999 Seed Ave", "PerformDPV", "DPV", "dpv.txt", "PerformLACSLink"},
            {"998 Seed Ave", "PerformLACSLink", "LACSLink", "lacslink.txt", "PerformDPV"},
        };
        for (String[] seed : seeds) {
            DataMap input = record("AddressLine1", seed[0], "LastLine", "Springfield IL 62702");
            // With only the other feature on, the seed address geocodes normally and no DPV false
            // positive is counted.
            GeocodeAddressOptions otherFeature = options(seed[4], "Y");
            otherFeature.geoReporter = new GeoReporter();
            assertEquals("S00", geocode(otherFeature, input).get(0).get("MatchCode"));
            Report report = new Report("GEOSTAN_SUMMARY");
            otherFeature.geoReporter.storeData(report);
            assertEquals(0, report.getTable("GEOSTAN_SUMMARY").get("GEOSTAN_DPV_FALSE_POSITIVE"));

            File seedFile = new File(System.getProperty("g1.server.modules.dir"), "geostan/" + seed[3]);
            // Deleted first, so the contents checked below must come from this call.
            seedFile.delete();
            try {
                geocode(options(seed[1], "Y"), input);
                fail("a seed address disables " + seed[2]);
            } catch (LicenseException e) {
                assertEquals("Disabling " + seed[2] + " license - Seed Address detected.", e.getMessage());
            }
            // The seed line is address|city|state|ZIP, in the engine's false-positive detail
            // format.
            assertTrue(new String(Files.readAllBytes(seedFile.toPath()), "UTF-8").contains(seed[0] + "|Springfield|IL|62702"));
        }
    }

    @Test
    public void executeEndsInTheLicenceRefusal() throws Exception {
        Geocoder geocoder = new Geocoder();
        geocoder.setRemoteComponentManager(host.manager);
        Map<String, String> options = new HashMap<String, String>();
        options.put("Dataset", "US");
        List<DataMap> written = new ArrayList<DataMap>();
        try {
            // The License here refuses every feature, so execute stops before writing any record.
            geocoder.execute(new StageContext(options, new InputPort(Arrays.asList(record("AddressLine1", "100 Main St"))),
                new OutputPort(written), new License(), new DataMapFactory(), new Report("GEOSTAN_SUMMARY")));
            fail("the licence service refuses every feature");
        } catch (LicenseException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("KGL"));
        }
        assertTrue(written.isEmpty());
    }
}
