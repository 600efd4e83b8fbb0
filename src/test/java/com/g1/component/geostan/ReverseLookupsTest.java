package com.g1.component.geostan;

import static org.junit.Assert.assertEquals;

import com.centrus.geostan.GeoStan;
import com.g1.component.geostan.remote.RemoteGeoStan;
import com.g1.component.geostan.reverseapnlookup.ReverseAPNLookup;
import com.g1.component.geostan.reverseapnlookup.ReverseAPNOptions;
import com.g1.component.geostan.reversegeocode.ReverseGeocodeInput;
import com.g1.component.geostan.reversegeocode.ReverseGeocodeOptions;
import com.g1.component.geostan.reversegeocode.ReverseGeocoder;
import com.g1.component.geostan.reversepbkey.ReversePBKeyLookup;
import com.g1.component.geostan.reversepbkey.ReversePBKeyOptions;
import com.g1.dcg.stage.DataMap;
import com.g1.dcg.stage.DataMapFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs the point, APN and PBKey lookups against one component borrowed from a StandInHost for the
 * whole class.
 */
public class ReverseLookupsTest {

    private static RemoteGeoStan remoteGeoStan;

    @BeforeClass
    public static void registerDataSet() throws Exception {
        remoteGeoStan = new StandInHost().borrow();
    }

    /**
     * Keys and values alternate. An odd count throws ArrayIndexOutOfBoundsException when it reads
     * the value for the last key.
     */
    private static Map<String, String> map(String... keysAndValues) {
        Map<String, String> map = new HashMap<String, String>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    @Test
    public void reverseGeocodesThePointsWithinTheSearchDistanceNearestFirst() throws Exception {
        ReverseGeocodeOptions options = new ReverseGeocodeOptions(map("InputLatLonFormat", "Decimal"));
        // 100 Main St lies at 39.801055, -89.643604, the geocode test's point. The engine's
        // haversine on a 20,902,231-foot radius puts it about 80 feet from this input, mostly in
        // longitude.
        List<DataMap> near = new ReverseGeocoder().reverseGeocode(remoteGeoStan, options,
            map("Latitude", "39.801058", "Longitude", "-89.643320"), new DataMapFactory());
        // The engine ranks point matches by distance in feet, so the nearer address comes first.
        assertEquals(2, near.size());
        assertEquals("120 Main St", near.get(0).get("AddressLine1"));
        assertEquals("100 Main St", near.get(1).get("AddressLine1"));
        assertEquals("39.801060", near.get(0).get("Latitude"));

        // Nothing lies within the search distance of this point, so the answer is one failed
        // record, not an empty list.
        DataMap far = new ReverseGeocoder().reverseGeocode(remoteGeoStan, options,
            map("Latitude", "40.0", "Longitude", "-90.0"), new DataMapFactory()).get(0);
        assertEquals("F", far.get("Status"));
        assertEquals("No Reverse Geocode Found", far.get("Status.Code"));
    }

    @Test
    public void aDecimalCoordinateReachesTheEngineUnchanged() throws Exception {
        GeoStan geoStan = new GeoStan();
        // 40.712776 reaches the engine as 40712776, in millionths of a degree. The engine divides
        // by 1e6 to get degrees back when it measures distance.
        new ReverseGeocodeInput(map("Latitude", "40.712776", "Longitude", "-74.005974"))
            .setInputs(geoStan, new ReverseGeocodeOptions(map("InputLatLonFormat", "Decimal")));
        assertEquals("40712776", geoStan.getInputData(11));
        assertEquals("-74005974", geoStan.getInputData(15));
    }

    @Test
    public void looksUpAnAPNNarrowedByItsCounty() throws Exception {
        ReverseAPNOptions options = new ReverseAPNOptions(map());
        // The engine matches an APN only where the record's FIPS code starts with the state code
        // and ends with the county number.
        DataMap hit = new ReverseAPNLookup().reverseAPNLookup(remoteGeoStan, options,
            map("APN", "14-33-101-001", "USFIPSStateCode", "17", "USFIPSCountyNumber", "167"), new DataMapFactory()).get(0);
        assertEquals("100 Main St", hit.get("AddressLine1"));
        assertEquals("62701-1201", hit.get("PostalCode"));

        // Same APN and state, but the county number 115 is not the record's, so nothing is found.
        DataMap otherCounty = new ReverseAPNLookup().reverseAPNLookup(remoteGeoStan, options,
            map("APN", "14-33-101-001", "USFIPSStateCode", "17", "USFIPSCountyNumber", "115"), new DataMapFactory()).get(0);
        assertEquals("F", otherCounty.get("Status"));
        assertEquals("No Address Found", otherCounty.get("Status.Code"));
    }

    @Test
    public void looksUpAPBKey() throws Exception {
        ReversePBKeyOptions options = new ReversePBKeyOptions(map("OutputCasing", "U"));
        // OutputCasing U returns the address fields upper-cased.
        DataMap hit = new ReversePBKeyLookup().reversePBKeyLookup(remoteGeoStan, options,
            map("PBKey", "P00001DEC300"), new DataMapFactory()).get(0);
        assertEquals("300 ELM ST", hit.get("AddressLine1"));
        assertEquals("DECATUR", hit.get("City"));

        DataMap miss = new ReversePBKeyLookup().reversePBKeyLookup(remoteGeoStan, options,
            map("PBKey", "P99999XXX999"), new DataMapFactory()).get(0);
        assertEquals("F", miss.get("Status"));
        assertEquals("No match found", miss.get("Status.Code"));
    }
}
