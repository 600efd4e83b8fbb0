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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

public class GeocoderTest {

    private static StandInHost host;
    private static RemoteGeoStan remoteGeoStan;

    @BeforeClass
    public static void registerDataSet() throws Exception {
        host = new StandInHost();
        remoteGeoStan = host.borrow();
    }

    static DataMap record(String... fieldsAndValues) {
        DataMap record = new DataMap();
        for (int i = 0; i < fieldsAndValues.length; i += 2) {
            record.put(fieldsAndValues[i], fieldsAndValues[i + 1]);
        }
        return record;
    }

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

        DataMap wrongZip = geocode(options(), record("AddressLine1", "100 main st.", "City", "Springfield",
            "StateProvince", "IL", "PostalCode", "62704")).get(0);
        assertEquals("S10", wrongZip.get("MatchCode"));
        assertEquals("62701-1201", wrongZip.get("PostalCode"));
        assertEquals("89", wrongZip.get("Confidence"));
    }

    @Test
    public void reportsEachKindOfNoMatch() throws Exception {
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
    public void executeEndsInTheLicenceRefusal() throws Exception {
        Geocoder geocoder = new Geocoder();
        geocoder.setRemoteComponentManager(host.manager);
        Map<String, String> options = new HashMap<String, String>();
        options.put("Dataset", "US");
        List<DataMap> written = new ArrayList<DataMap>();
        try {
            geocoder.execute(new StageContext(options, new InputPort(Arrays.asList(record("AddressLine1", "100 Main St"))),
                new OutputPort(written), new License(), new DataMapFactory(), new Report("GEOSTAN_SUMMARY")));
            fail("the licence service refuses every feature");
        } catch (LicenseException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("KGL"));
        }
        assertTrue(written.isEmpty());
    }
}
