/*
 * Stand-in for the GeoStan engine (com.centrus.geostan.GeoStan): not the real engine. It does the
 * engine's work on a small text data set, us.z9, instead of the national street data: forward
 * matching with match codes, lookups by point, APN and PBKey, the geographic fallback and seed
 * address detection. It has no DPV, LACSLink or centerline data.
 */
package com.centrus.geostan;

import com.centrus.geostan.CASS.FalsePositiveDetail;
import com.centrus.geostan.CASS.FalsePositiveHeader;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * One engine instance over the data set named by init property 3.
 */
public class GeoStan {

    private static final double LIBRARY_VERSION = 1.0;
    private static final double EARTH_RADIUS_FEET = 20902231.0;
    private static final String[] DATA_SET_NAMES = {"USPS", "TIGER", "GDT", "", "TeleAtlas", "", "HERE",
        "TomTom Point", "Centrus Point", "", "", "HERE Point", "Master Location"};
    private static int lastId = 0;

    private int gsId = 0;
    private String dataSetDate;
    private final Map<Integer, Long> status = new HashMap<Integer, Long>();
    private final List<Map<Integer, String>> records = new ArrayList<Map<Integer, String>>();
    private final Deque<String[]> messages = new ArrayDeque<String[]>();
    private boolean apnData;
    private boolean elevationData;

    private final Map<Integer, String> input = new HashMap<Integer, String>();
    private final List<Match> matches = new ArrayList<Match>();
    private int current = -1;
    private String errorCode = "E010";
    private boolean mixedCase;
    private boolean dpvInfo;
    private boolean lacsLinkInfo;

    // the parts parsed out of the input
    private String address;
    private String city;
    private String state;
    private String postalCode;
    private String lastLine;

    /**
     * A record found by the last find, with its match code.
     */
    private static class Match {
        final Map<Integer, String> record;
        final String matchCode;
        final boolean close;
        final double rank;

        Match(Map<Integer, String> record, String matchCode, boolean close, double rank) {
            this.record = record;
            this.matchCode = matchCode;
            this.close = close;
            this.rank = rank;
        }
    }

    public GeoStan() {
    }

    /**
     * The engine's LACSLink pre-initialisation form: the stand-in has no LACSLink data.
     */
    public GeoStan(Properties properties) {
    }

    public static void loadGeoStanLibs(String path) {
        // the stand-in has no native libraries to load
    }

    public static String getDataSetName(int code) {
        return code >= 0 && code < DATA_SET_NAMES.length && !DATA_SET_NAMES[code].isEmpty() ? DATA_SET_NAMES[code] : "Unknown";
    }

    public static String getDataSetDatum(int code) {
        return code == 0 ? "NAD27" : code == 1 ? "NAD83" : "Unknown";
    }

    public static boolean hasDataSetStatus(long flags, long flag) {
        return (flags & flag) != 0;
    }

    /**
     * Reads the data set us.z9 named by init property 3.
     */
    public void init(InitProps initProps, StatusProps statusProps) throws GeoStanException {
        String file = String.valueOf(initProps.get(3));
        List<String> lines;
        try {
            lines = Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8);
        } catch (IOException | InvalidPathException e) {
            throw fail("SGT001", "Cannot read data set " + file + ": " + e.getMessage());
        }
        int[] fields = null;
        try {
            for (String line : lines) {
                if (line.trim().isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] parts = line.split("\\|", -1);
                if (status.isEmpty() && parts[0].equals("status")) {
                    for (int i = 1; i < parts.length; i++) {
                        String[] pair = parts[i].split("=", 2);
                        if (pair[0].equals("10001")) {
                            dataSetDate = pair[1];
                            LocalDate date = LocalDate.parse(pair[1]);
                            status.put(10001, (long) ((date.getYear() - 1990) * 384 + (date.getMonthValue() - 1) * 32 + date.getDayOfMonth()));
                        } else {
                            status.put(Integer.valueOf(pair[0]), Long.valueOf(pair[1]));
                        }
                    }
                } else if (fields == null && parts[0].equals("fields") && !status.isEmpty()) {
                    fields = Arrays.stream(parts, 1, parts.length).mapToInt(Integer::parseInt).toArray();
                } else if (fields != null && parts.length == fields.length) {
                    Map<Integer, String> record = new HashMap<Integer, String>();
                    for (int i = 0; i < fields.length; i++) {
                        record.put(fields[i], parts[i]);
                    }
                    records.add(record);
                } else {
                    throw new IllegalArgumentException("unexpected line: " + line);
                }
            }
        } catch (RuntimeException e) {
            throw fail("SGT002", "Malformed data set " + file + ": " + e.getMessage());
        }
        if (fields == null || !status.containsKey(0) || !status.containsKey(10001)) {
            throw fail("SGT002", "Malformed data set " + file + ": no status or fields line");
        }
        apnData = initProps.getBool(10);
        elevationData = initProps.getBool(11);
        if (initProps.getBool(14)) {
            statusProps.set(2023, false);
            messages.add(new String[] {"SGT030", "DPV data is not part of the GeoStan stand-in"});
        }
        if (initProps.getBool(15)) {
            statusProps.set(2026, false);
            messages.add(new String[] {"SGT031", "LACSLink data is not part of the GeoStan stand-in"});
        }
        messages.add(new String[] {"SGT010", "Data set " + getDataSetName(status.get(0).intValue()) + " initialized with "
            + records.size() + " records"});
        synchronized (GeoStan.class) {
            gsId = ++lastId;
        }
    }

    private GeoStanException fail(String code, String text) {
        messages.add(new String[] {code, text});
        return new GeoStanException(text);
    }

    public boolean initLACSLink(String lacsDirectory, String licenseKey) {
        messages.add(new String[] {"SGT031", "LACSLink data is not part of the GeoStan stand-in"});
        return false;
    }

    public int getGsId() {
        return gsId;
    }

    public void term() {
        gsId = 0;
    }

    public boolean hasMessage() {
        return !messages.isEmpty();
    }

    public String[] getMessage() {
        return messages.isEmpty() ? new String[0] : messages.poll();
    }

    public long getDataSetStatus(int code) throws GeoStanException {
        Long value = status.get(code);
        if (value == null) {
            throw new GeoStanException("No data set status " + code);
        }
        return value;
    }

    public short getNumDB() {
        return 1;
    }

    public String getDBMetadata(int item, int index) throws GeoStanException {
        return String.valueOf(getDataSetStatus(0));
    }

    public double getLibraryVersion() throws GeoStanException {
        return LIBRARY_VERSION;
    }

    public void clear() {
        input.clear();
        matches.clear();
        current = -1;
        errorCode = "E010";
    }

    public void setData(String value, int code) throws GeoStanException {
        input.put(code, value == null ? "" : value);
    }

    public String getInputData(int code) throws GeoStanException {
        parseInput();
        switch (code) {
            case 9:
                String[] words = address.trim().split("\\s+");
                return words[0].matches("\\d+[A-Za-z]?") ? words[0] : "";
            case 5:
                return city;
            case 26:
                return state;
            case 34:
                return postalCode;
            default:
                return value(input, code);
        }
    }

    /**
     * Splits the input into its address line and the city, state and ZIP of its last line.
     */
    private void parseInput() {
        address = value(input, 1);
        lastLine = value(input, 10);
        List<String> lines = new ArrayList<String>();
        for (int code = 68; code <= 73; code++) {
            if (!value(input, code).isEmpty()) {
                lines.add(value(input, code));
            }
        }
        if (lastLine.isEmpty() && lines.size() > 1) {
            lastLine = lines.remove(lines.size() - 1);
        }
        for (String line : lines) {
            if (address.isEmpty() || records.stream().anyMatch(r -> same(value(r, 1), line))) {
                address = line;
            }
        }
        city = value(input, 5);
        state = value(input, 26);
        postalCode = value(input, 34);
        if (!lastLine.isEmpty()) {
            List<String> words = new ArrayList<String>(Arrays.asList(lastLine.replace(',', ' ').trim().split("\\s+")));
            postalCode = words.get(words.size() - 1).matches("\\d{5}(-?\\d{4})?") ? words.remove(words.size() - 1) : "";
            state = words.size() > 1 && words.get(words.size() - 1).length() == 2 ? words.remove(words.size() - 1) : "";
            city = String.join(" ", words);
        }
    }

    /**
     * Looks the input up: by PBKey, by APN, by point, or else by address.
     *
     * @return 0 for one match, 4 for several, 1 for none
     */
    public short find(FindProps props) throws GeoStanException {
        requireInit();
        mixedCase = props.getBool(1038);
        dpvInfo = props.getBool(1033);
        lacsLinkInfo = props.getBool(1035);
        parseInput();
        matches.clear();
        String pbKey = value(input, 595);
        String apn = value(input, 551);
        String zip = postalCode.length() > 5 ? postalCode.substring(0, 5) : postalCode;
        boolean lastLineKnown = false;
        for (Map<Integer, String> record : records) {
            if (!pbKey.isEmpty()) {
                if (same(value(record, 595), pbKey)) {
                    matches.add(new Match(record, "S00", true, 0));
                }
            } else if (!apn.isEmpty() && props.getBool(1007)) {
                String fips = value(record, 64);
                if (apnData && same(value(record, 551), apn) && fips.startsWith(value(input, 553)) && fips.endsWith(value(input, 64))) {
                    matches.add(new Match(record, "S00", true, 0));
                }
            } else if (address.isEmpty() && !value(input, 11).isEmpty() && !value(input, 15).isEmpty()) {
                double feet = distanceFeet(input, record);
                if (feet <= ((Number) props.get(1015)).doubleValue()) {
                    matches.add(new Match(record, (value(record, 14).startsWith("AP") ? "NP0" : "NS0"), true, feet));
                }
            } else {
                boolean zipAgrees = !zip.isEmpty() && zip.equals(value(record, 31));
                boolean cityAgrees = !city.isEmpty() && !state.isEmpty() && same(city, value(record, 5)) && same(state, value(record, 26));
                lastLineKnown |= zipAgrees || cityAgrees;
                if ((zipAgrees || cityAgrees) && same(address, value(record, 1))) {
                    int changes = (differs(zip, value(record, 31)) ? 1 : 0) | (differs(city, value(record, 5)) ? 2 : 0)
                        | (differs(state, value(record, 26)) ? 4 : 0);
                    matches.add(new Match(record, "S" + Integer.toHexString(changes).toUpperCase() + "0", changes == 0, changes == 0 ? 0 : 1));
                }
            }
        }
        matches.sort(Comparator.comparingDouble(m -> m.rank));
        current = matches.size() == 1 ? 0 : -1;
        if (matches.size() > 1) {
            errorCode = "E023";
            return 4;
        }
        if (matches.isEmpty()) {
            errorCode = !pbKey.isEmpty() ? "E040"
                : zip.isEmpty() && (city.isEmpty() || state.isEmpty()) ? "E010"
                : lastLineKnown ? "E020" : !zip.isEmpty() ? "E011" : "E012";
            return 1;
        }
        return 0;
    }

    private static boolean differs(String in, String out) {
        return !in.isEmpty() && !same(in, out);
    }

    private static boolean same(String a, String b) {
        return normalize(a).equals(normalize(b));
    }

    private static String normalize(String s) {
        return s.toUpperCase().replaceAll("[.,]", "").trim().replaceAll("\\s+", " ");
    }

    private static String value(Map<Integer, String> values, int code) {
        String value = values.get(code);
        return value == null ? "" : value;
    }

    private static double distanceFeet(Map<Integer, String> from, Map<Integer, String> to) throws GeoStanException {
        try {
            double lat1 = Math.toRadians(Long.parseLong(value(from, 11)) / 1e6);
            double lat2 = Math.toRadians(Long.parseLong(value(to, 11)) / 1e6);
            double dLon = Math.toRadians((Long.parseLong(value(to, 15)) - Long.parseLong(value(from, 15))) / 1e6);
            double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
            return 2 * EARTH_RADIUS_FEET * Math.asin(Math.sqrt(a));
        } catch (NumberFormatException e) {
            throw new GeoStanException("Invalid coordinate: " + e.getMessage());
        }
    }

    private void requireInit() throws GeoStanException {
        if (gsId == 0) {
            throw new GeoStanException("GeoStan is not initialized");
        }
    }

    public short getNumMatches() throws GeoStanException {
        return (short) matches.size();
    }

    public void select(int index) throws GeoStanException {
        if (index < 0 || index >= matches.size()) {
            throw new GeoStanException("No match " + index);
        }
        current = index;
    }

    /**
     * The current match's value; with no current match, the parsed input.
     */
    public String getData(int code) throws GeoStanException {
        requireInit();
        if (current >= 0) {
            return getMultipleData(code, current);
        }
        parseInput();
        switch (code) {
            case 17:
                return errorCode;
            case 14:
                return "E";
            case 1:
                return cased(address);
            case 5:
                return cased(city);
            case 26:
                return cased(state);
            case 31:
                return postalCode.length() > 5 ? postalCode.substring(0, 5) : postalCode;
            case 34:
                return postalCode;
            case 10:
                return cased(lastLine);
            default:
                return "";
        }
    }

    public String getMultipleData(int code, int index) throws GeoStanException {
        if (index < 0 || index >= matches.size()) {
            throw new GeoStanException("No match " + index);
        }
        Match match = matches.get(index);
        if (code == 17) {
            return match.matchCode;
        } else if (code == 567) {
            return match.close ? "T" : "F";
        } else if ((code == 551 && !apnData) || ((code == 552 || code == 596) && !elevationData)
            || (code == 530 && !dpvInfo) || (code == 538 && !lacsLinkInfo)) {
            return "";
        }
        return cased(value(match.record, code));
    }

    private String cased(String value) {
        return mixedCase ? value : value.toUpperCase();
    }

    public Coordinate[] getCoords() throws GeoStanException {
        if (current < 0) {
            return new Coordinate[0];
        }
        return new Coordinate[] {new Coordinate(Long.parseLong(getData(11)) / 1e6, Long.parseLong(getData(15)) / 1e6)};
    }

    public Coordinate[] getCoordsFromLastFind() throws GeoStanException {
        return getCoords();
    }

    public void getConfidenceInfo(ConfidenceInfo info) throws GeoStanException {
        String location = getData(14);
        info.type = location.startsWith("AP") ? 4 : location.startsWith("A") ? 3 : location.startsWith("G") ? 5
            : location.startsWith("Z") ? 9 : location.equals("E") ? 1 : 0;
        if (current >= 0) {
            info.latitude = Long.parseLong(getData(11));
            info.longitude = Long.parseLong(getData(15));
        }
    }

    public String getCenterlineData(int code) throws GeoStanException {
        throw new GeoStanException("The GeoStan stand-in has no centerline data");
    }

    /**
     * The centres of the city, its county and the state, each the mean point of their records.
     */
    public GeographicIteratorEx createGeographicIteratorEx(String inCity, String inCounty, String inState, int version) {
        List<GeographicQueryEx> results = new ArrayList<GeographicQueryEx>();
        String county = inCounty;
        for (Map<Integer, String> record : records) {
            if (county.isEmpty() && same(value(record, 5), inCity) && same(value(record, 26), inState)) {
                county = value(record, 65);
            }
        }
        if (!inState.isEmpty()) {
            addArea(results, "GM", inCity, "", inState);
            addArea(results, "GC", "", county, inState);
            addArea(results, "GS", "", "", inState);
        }
        return new GeographicIteratorEx(results);
    }

    private void addArea(List<GeographicQueryEx> results, String locCode, String inCity, String county, String inState) {
        boolean cityLevel = locCode.equals("GM");
        if ((cityLevel && inCity.isEmpty()) || (locCode.equals("GC") && county.isEmpty())) {
            return;
        }
        long latitude = 0;
        long longitude = 0;
        List<Map<Integer, String>> area = new ArrayList<Map<Integer, String>>();
        for (Map<Integer, String> record : records) {
            if (same(value(record, 26), inState) && (inCity.isEmpty() || same(value(record, 5), inCity))
                && (county.isEmpty() || same(value(record, 65), county))) {
                latitude += Long.parseLong(value(record, 11));
                longitude += Long.parseLong(value(record, 15));
                area.add(record);
            }
        }
        if (area.isEmpty()) {
            return;
        }
        Map<Integer, String> first = area.get(0);
        GeographicQueryEx query = new GeographicQueryEx();
        query.outLocCode = locCode;
        query.outClose = cityLevel;
        query.outLat = String.valueOf(latitude / area.size());
        query.outLong = String.valueOf(longitude / area.size());
        query.outCity = cityLevel ? cased(value(first, 5)) : "";
        query.outCounty = locCode.equals("GS") ? "" : cased(value(first, 65));
        query.outState = cased(value(first, 26));
        query.outFipsCode = locCode.equals("GS") ? value(first, 64).substring(0, Math.min(2, value(first, 64).length())) : value(first, 64);
        results.add(query);
    }

    public FalsePositiveHeader getDpvFalsePosHeaderStats() throws GeoStanException {
        FalsePositiveHeader header = new FalsePositiveHeader();
        header.dataSetName = getDataSetName((int) getDataSetStatus(0));
        header.dataSetDate = dataSetDate;
        return header;
    }

    public FalsePositiveDetail getDpvFalsePosDetail() throws GeoStanException {
        FalsePositiveDetail detail = new FalsePositiveDetail();
        detail.addressLine = getData(1);
        detail.city = getData(5);
        detail.state = getData(26);
        detail.postalCode = getData(31);
        detail.postalCodeAddOn = getData(32);
        return detail;
    }

    public String formatDpvFalsePosHeader(FalsePositiveHeader header) {
        return "DPV seed address|" + header.dataSetName + "|" + header.dataSetDate + "\n";
    }

    public String formatDpvFalsePosDetail(FalsePositiveDetail detail) {
        return String.join("|", detail.addressLine, detail.city, detail.state, detail.postalCode, detail.postalCodeAddOn) + "\n";
    }

    public FalsePositiveHeader getLACSFalsePosHeaderStats() throws GeoStanException {
        return getDpvFalsePosHeaderStats();
    }

    public FalsePositiveDetail getLACSFalsePosDetail() throws GeoStanException {
        return getDpvFalsePosDetail();
    }

    public String formatLACSFalsePosHeader(FalsePositiveHeader header) {
        return "LACSLink seed address|" + header.dataSetName + "|" + header.dataSetDate + "\n";
    }

    public String formatLACSFalsePosDetail(FalsePositiveDetail detail) {
        return formatDpvFalsePosDetail(detail);
    }
}
