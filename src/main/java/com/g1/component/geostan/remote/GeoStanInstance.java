/*
 * Wraps one native GeoStan engine handle that is bound to a set of data directories, and runs
 * forward geocoding, reverse geocoding, reverse APN lookup and reverse PBKey lookup against it.
 * The constructor scans the directories to learn which optional data is present (DPV, LACSLink,
 * APN, elevation). It then copies license files, fills InitProps from the scan results and from
 * system properties, and initializes the engine, terminating it again on any failure. Each lookup
 * clears the engine, applies options and inputs, calls find and reads the matches into an output
 * object, and geocodeAddress then sets report flags on each record. Nothing locks the shared
 * engine, whose match state every lookup resets and then reads, and close must be called to
 * release the engine and the optional dump stream.
 */
package com.g1.component.geostan.remote;

import com.centrus.geostan.FindProps;
import com.centrus.geostan.GeoProps;
import com.centrus.geostan.GeoStan;
import com.centrus.geostan.GeoStanException;
import com.centrus.geostan.GeographicIteratorEx;
import com.centrus.geostan.GeographicQueryEx;
import com.centrus.geostan.InitProps;
import com.centrus.geostan.StatusProps;
import com.g1.component.geostan.GeoStanComponentException;
import com.g1.component.geostan.Util;
import com.g1.component.geostan.geocode.FalsePositiveFiles;
import com.g1.component.geostan.geocode.GeoReportFlag;
import com.g1.component.geostan.geocode.GeocodeAddressInput;
import com.g1.component.geostan.geocode.GeocodeAddressOptions;
import com.g1.component.geostan.geocode.GeocodeAddressOptionsHelper;
import com.g1.component.geostan.geocode.GeocodeAddressOutput;
import com.g1.component.geostan.geocode.GeocodeAddressRecord;
import com.g1.component.geostan.reverseapnlookup.ReverseAPNInput;
import com.g1.component.geostan.reverseapnlookup.ReverseAPNOptions;
import com.g1.component.geostan.reverseapnlookup.ReverseAPNOptionsHelper;
import com.g1.component.geostan.reverseapnlookup.ReverseAPNOutput;
import com.g1.component.geostan.reverseapnlookup.ReverseAPNRecord;
import com.g1.component.geostan.reversegeocode.ReverseGeocodeInput;
import com.g1.component.geostan.reversegeocode.ReverseGeocodeOptions;
import com.g1.component.geostan.reversegeocode.ReverseGeocodeOptionsHelper;
import com.g1.component.geostan.reversegeocode.ReverseGeocodeOutput;
import com.g1.component.geostan.reversegeocode.ReverseGeocodeRecord;
import com.g1.component.geostan.reversepbkey.ReversePBKeyInput;
import com.g1.component.geostan.reversepbkey.ReversePBKeyOptions;
import com.g1.component.geostan.reversepbkey.ReversePBKeyOptionsHelper;
import com.g1.component.geostan.reversepbkey.ReversePBKeyOutput;
import com.g1.component.geostan.reversepbkey.ReversePBKeyRecord;
import com.g1.dcg.server.perfmon.Monitor;
import com.g1.dcg.server.perfmon.MonitorFactory;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Initializes a geostan database and performs calls into geostan.
 */
public class GeoStanInstance {
    /**
     * Passed both to engine init and to createGeographicIteratorEx in the geographic fallback of
     * geocodeAddress, so the two calls always use the same value.
     */
    private static final int GEOSTAN_VERSION = 24;

    private static final Log log = LogFactory.getLog(GeoStanInstance.class);

    /**
     * Key under which createProperties stores the library path handed to the constructor.
     */
    public static final String GEOSTAN_LIB_PATH = "GEOSTAN_LIB_PATH";
    public static final String DATA_SET_NAME = "DataSetName";
    public static final String DATA_PATH = "BASE_DB_PATHS";

    /**
     * Passed with the data set publication date to Util.getFileStatusExpirationDate when the
     * constructor derives expirationDate.
     */
    private static final short DATASET_DAYS_LEFT = 135;

    private String name;
    private String dataSet;
    /**
     * The string form is computed once and reused in every log and dump line that names the data
     * path.
     */
    private DataPath dataPath;
    private String dataPathString;

    /**
     * These are only stored, logged and returned by the getters. Per-request DPV and LACSLink
     * handling in geocodeAddress follows the request options instead.
     */
    private boolean performDPV;
    private boolean performLACSLink;

    /**
     * Set once by the constructor after a successful init and never changed afterwards.
     */
    private short dataTypeCode;
    private String databaseVersion;
    private String expirationDate;
    /**
     * Filled by the constructor's directory scan. APN and elevation are ORed over all paths. DPV
     * and LACSLink become true at the first path that holds the matching file.
     */
    private boolean supportsDPV;
    private boolean supportsLACSLink;
    private boolean supportsAPN;
    private boolean supportsElevation;

    // dpv file format
    private static final String dpvFormat = System.getProperty("DpvFormat", "SPLIT_FILEIO");

    /**
     * Read once at class load through Boolean.getBoolean, so these switches take effect only if
     * the system properties are set before the class is first used. isVerbose echoes engine
     * messages to stdout. createDumpFile opens a per-instance input dump. createGeoStanLog prints
     * inputs, props and outputs. returnPbKeyZipCentroids adds one extra init property.
     */
    private static boolean isVerbose = Boolean.getBoolean("egm.us.verbose");
    private static boolean createDumpFile = Boolean.getBoolean("egm.us.create.dump.file");
    private static boolean createGeoStanLog = Boolean.getBoolean("egm.us.log.geostan.io");
    private static boolean returnPbKeyZipCentroids = Boolean.getBoolean("egm.us.return.pbkey.zip.centroids");

    /**
     * JVM-wide counter, incremented only under the class lock. Each instance takes the next value
     * as instanceNumber; for example, the third instance created gets 3 and, with dumping on,
     * writes to geostan/dumpfile3.
     */
    private static int instanceCount = 0;
    private int instanceNumber = 0;
    /**
     * Non-null only while dumping is active. It is set to null after any write error, so later
     * calls stop dumping instead of failing again.
     */
    private OutputStream dumpStream = null;

    /**
     * Null until the constructor reaches the engine-creation step, which is why close checks it
     * before calling term.
     */
    private GeoStan geostan;
    /**
     * Per-instance helper that turns GeocodeAddressOptions into the FindProps used by
     * geocodeAddress.
     */
    private GeocodeAddressOptionsHelper geocodeAddressOptionsHelper = new GeocodeAddressOptionsHelper();

    /**
     * Probed with the data path string prefixed. The DPV name actually used is picked by
     * getDpvFileName from the DpvFormat system property.
     */
    private static final String DPV_SPLIT_FILE = "/dpvs.db";
    private static final String DPV_FULL_FILE = "/dpvh.db";
    private static final String DPV_FLAT_FILE = "/dpvf.db";
    private static final String DPV_OLD_FILE = "/dph.hsa";
    private static final String LACS_FILE = "/llk.db";
    private static final String LACS_OLD_FILE = "/lacs.db";
    private static final String APN_FILE = "/CPoints.apn";
    private static final String ELEVATION_FILE = "/CPoints.elv";
    /**
     * The constructor fails unless at least one data path holds this file, and the first such path
     * is passed to init.
     */
    private static final String Z9_FILE = "/us.z9";

    // default cache size
    private static final String DEFAULT_CACHE_SIZE = "1";
    // default FileMemoryLimit
    private static final String DEFAULT_FILE_MEMORY_LIMIT = "40";
    // whether we've already pre-initialized LACSLink for any of the EGMs
    private static boolean lacsPreinitialized = false;

    // maximum number of records to read (read all if 0)
    private final int maxRecords = Integer.getInteger("egm.us.multimatch.max.records", 0);
    // maximum number of records to process (i.e., matches to read * number of matches) (no limit if 0)
    private final int maxProcessing = Integer.getInteger("egm.us.multimatch.max.processing", 0);

    //This set contains all of the internal dataset names
    private Set<String> datasetNames;

    // database access key
    private static final int value = 77653489;
    // license key parts
    private static final String DPV_KEY1 = " 31 36 31 2d 39 46";
    /**
     * Each key is assembled by concatenating parts 2, 1 and 3 in that order and then turned into
     * text by decodeString. Every part begins with a space, so tokens from neighbouring parts stay
     * separated after concatenation.
     */
    private static final String LACS_KEY1 = " 31 36 31 2d 39 46";

    private static final String DPV_KEY2 = " 39 42 30 45 2d 30";
    private static final String LACS_KEY2 = " 39 42 30 45 2d 30";

    private static final String DPV_KEY3 = " 32 37 2d 39 34 45 35";
    private static final String LACS_KEY3 = " 32 37 2d 39 34 45 35";


    /**
     * Creates a new instance of the GeoStan with the properties defined.
     * The user of this object must call close when this object is done being used.
     *
     * @param name database name
     * @param dataPath database file path
     * @param path of libs
     * @throws GeoStanComponentException in case of an error
     */
    public GeoStanInstance(String name, DataPath dataPath, String path) throws GeoStanComponentException {
        // Delegates with DPV and LACSLink not requested.
        this(name, dataPath, false, false, path);
    }

    /**
     * Creates a new instance of the GeoStan with the properties defined.
     * The user of this object must call close when this object is done being used.
     *
     * @param name database name
     * @param dataPath database file path
     * @param performDPV whether DPV is performed
     * @param performLACSLink whether LACSLink is performed
     * @param path of libs
     * @throws GeoStanComponentException in case of an error
     */
    public GeoStanInstance(String name, DataPath dataPath, boolean performDPV, boolean performLACSLink, String path)
        throws GeoStanComponentException {

        // The class lock ensures two threads constructing at once never receive the same number.
        synchronized (GeoStanInstance.class) {
            instanceNumber = ++instanceCount;
        }

        // The dump file lives in the geostan folder under the modules directory, which defaults to
        // the current directory. Its header lists the fields in the order geocodeAddress writes
        // them. If the file cannot be opened, dumping is turned off and construction continues.
        if (createDumpFile) {
            String modulesDir = System.getProperty("g1.server.modules.dir", ".");
            File dumpFile = new File(modulesDir, "geostan/dumpfile" + instanceNumber);
            try {
                dumpStream = new BufferedOutputStream(new FileOutputStream(dumpFile));
                String header = "FirmName|AddressLine1|AddressLine2|AddressLine3|AddressLine4|AddressLine5|AddressLine6|City|StateProvince|PostalCode|LastLine\n";
                dumpStream.write(header.getBytes());
                dumpStream.flush();
            }
            catch (IOException e) {
                dumpStream = null;
                System.out.println("Unamble to create dumpstream (" + dumpFile.getAbsolutePath() + "):  " + e.getMessage());
            }
        }

        // validate arguments
        if (dataPath == null || dataPath.getPath() == null) {
            // Closing here releases a dump stream that may have just been opened. geostan is still
            // null at this point, so term is not called.
            close();
            throw new GeoStanComponentException("DataPath cannot be null");
        }
        this.name = name;
        this.dataPath = dataPath;
        this.dataPathString = dataPath.toString();

         this.performDPV = performDPV;
         this.performLACSLink = performLACSLink;

        // Stays false until every step has succeeded. The finally block below uses it to close on
        // any exception, including the GeoStanComponentExceptions thrown inside this try.
        boolean initialized = false;
        try {
            // In the code shown, these Properties are used only for the LACSLink preinitialization
            // below.
            Properties props = createProperties(dataPath, path);
            if (log.isDebugEnabled() || isVerbose) {
                String message = "Initializing GeoStan instance: dataPath=" + dataPath + " dpv=" + performDPV + " lacs=" + performLACSLink;
                if (log.isDebugEnabled()) {
                    log.debug(message);
                }
                else if (isVerbose) {
                    System.out.println(message);
                }
            }

            boolean z9FileExists = false;
            String z9FilePath = null;
            String dpvFilePath = null;
            String lacsFilePath = null;
            // Every listed path must exist. APN or elevation support is true if any path holds a
            // file with that extension in any letter case, such as "parcels.Apn". The z9, DPV and
            // LACSLink locations come from the first path holding each file, and later paths are
            // not rechecked once one is found.
            for (String p : dataPath.getPaths()) {
                File file = new File(p);
                if (!file.exists()) {
                    throw new GeoStanComponentException("Path does not exist: " + p);
                }

                supportsAPN = anyFileExists(file, ".*\\.[aA][pP][nN]$") || supportsAPN;

                supportsElevation = anyFileExists(file, ".*\\.[eE][lL][vV]$") || supportsElevation;

                if (!z9FileExists) {
                    File z9File = new File(p + "/" + Z9_FILE);
                    z9FileExists = z9File.exists();
                    if (z9FileExists) {
                        z9FilePath =  p + Z9_FILE;
                    }
                }

                if (!supportsDPV){
                    File dpvFile = new File(p + getDpvFileName());
                    supportsDPV = dpvFile.exists();
                    if (supportsDPV) {
                        dpvFilePath = p;
                    }

                }

                if (!supportsLACSLink) {
                    File lacsFile = new File(p + LACS_FILE);
                    supportsLACSLink = lacsFile.exists();
                    if (supportsLACSLink) {
                        lacsFilePath = p;
                    }
                }
            }

            // us.z9 is the one file the engine cannot start without here, so its absence aborts
            // construction before any license or engine work.
            if (!z9FileExists) {
                throw new GeoStanComponentException("Failed to initialize Geostan. us.z9 file not found in the path(s) specified.");
            }

            // only one instance per JVM preinitializes LACSLink, so lock across all instances
            synchronized(GeoStanInstance.class) {
                // if preinitialization is enabled, the first instance with LACSLink data does it now
                if (isPreinitializeLACSLinkEnabled() && supportsLACSLink && !lacsPreinitialized) {
                    // Preloading uses a small database under the modules directory's geostan/data
                    // folder, together with the first data path. The g1.server.modules.dir
                    // property therefore has to be set for this step.
                    String modulesDir = System.getProperty("g1.server.modules.dir");
                    File tinyDBFile = new File(modulesDir, "geostan/data/initdb");
                    String tinyDB = tinyDBFile.getAbsolutePath();
                    String bigDB = dataPath.getPaths().get(0);

                    String msg = "Preinitializing LACSLink with " + tinyDB + " and " + bigDB;
                    if (log.isDebugEnabled()) {
                        log.debug(msg);
                    } else {
                        System.out.println(msg);
                    }

                    try {
                        LACSInitHack.preloadLacsLink(props, tinyDB, bigDB);
                        msg = "Preinitializing LACSLink successful.";
                        System.out.println(msg);
                    } catch (GeoStanException e) {
                        msg = "Preinitializing LACSLink unsuccessful: " + e.getMessage();
                        System.out.println(msg);
                    }

                    // Set even when preloading failed, so no later instance in this JVM retries
                    // it. The failure is only printed, not thrown.
                    lacsPreinitialized = true;
                }
            }

            // License files are copied into the data paths before the engine is created, so they
            // are in place when init reads the DPV and LACSLink data.
            if (supportsDPV || supportsLACSLink) {
                handleGeoStanLicenseFiles(dataPath);
            }

            // The native libraries are loaded from the library path after the GeoStan object is
            // created and before init is called.
            geostan = new GeoStan();
            GeoStan.loadGeoStanLibs(path);
            InitProps initProps = new InitProps();
            StatusProps statusProps = new StatusProps();

            // InitProps keys are the engine's numeric ids. These three take the primary data path,
            // the z9 file found by the scan, and the access key constant.
            initProps.set(2, dataPath.getPath());
            initProps.set(3, z9FilePath);
            initProps.set(4, value);

            // if we're set to return PbKey zip code centroids...
            if (returnPbKeyZipCentroids) {
                // This property is added only when the egm.us.return.pbkey.zip.centroids system
                // flag is on.
                initProps.set(26, true);
            }

            initProps.set(5, GEOSTAN_VERSION);
            initProps.set(6, true);
            initProps.set(7, true);
            initProps.set(8, true);
            // APN and elevation follow the file scan. Cache size and file memory limit come from
            // the CacheSize and FileMemoryLimit system properties, with defaults "1" and "40". A
            // non-numeric value makes parseInt throw NumberFormatException, which escapes the
            // constructor after the finally block closes.
            initProps.set(10, supportsAPN);
            initProps.set(11, supportsElevation);
            initProps.set(13, Integer.parseInt(System.getProperty("CacheSize", DEFAULT_CACHE_SIZE)));
            initProps.set(16, Integer.parseInt(System.getProperty("FileMemoryLimit", DEFAULT_FILE_MEMORY_LIMIT)));

            // For DPV, four properties are set: the enable flag at 14, the access mode from the
            // DpvFormat property, the directory where the DPV file was found, and the decoded key.
            // validateInitialization later checks flag 14, and flag 15 for LACSLink, against the
            // engine's status.
            if (supportsDPV) {
                initProps.set(14, true);
                initProps.set(17, getDpvAccessMode());
                initProps.set(18, dpvFilePath );
                initProps.set(19, decodeString(DPV_KEY2 + DPV_KEY1 + DPV_KEY3));
            }
            if (supportsLACSLink) {
                initProps.set(15, true);
                initProps.set(20, lacsFilePath );
                initProps.set(21, decodeString(LACS_KEY2 + LACS_KEY1 + LACS_KEY3));
            }

            // Prints only when createGeoStanLog is on.
            logProps(initProps);
            try {
                // When init fails, the engine's queued warning messages become the exception text.
                // statusProps are logged in either case.
                geostan.init(initProps, statusProps);
            }
            catch (GeoStanException e) {
                throw new GeoStanComponentException(logMessages());
            }
            finally {
                logProps(statusProps);
            }

            // logMessages is called afterwards to drain any remaining engine messages to the log.
            // Its return value is discarded on this success path.
            validateInitialization(initProps, statusProps);
            logMessages();

            // A zero engine id is treated as a failed init even when init threw nothing.
            if (geostan.getGsId() == 0){
                throw new GeoStanComponentException("Failed to initalize geostan. Geostan ID is null.");
            }

            // data set code
            dataTypeCode = (short)geostan.getDataSetStatus((short) 0);
            dataSet = GeoStan.getDataSetName(dataTypeCode);

            // data set publication date
            short pubDate = (short)geostan.getDataSetStatus((short) 10001);
            databaseVersion = Util.getFileStatusDate(pubDate);
            expirationDate = Util.getFileStatusExpirationDate(pubDate, DATASET_DAYS_LEFT);

            // Collects a name for each database the engine loaded. Metadata column 0 of database i
            // is parsed as a short type code, and the local dataTypeCode here hides the field of
            // the same name. Duplicate names collapse in the set.
            datasetNames = new HashSet<String>();
            short numberOfDataset = geostan.getNumDB();
            for( int i = 0; i < numberOfDataset; i++) {
                short dataTypeCode = Short.parseShort( geostan.getDBMetadata( 0,i));
                String internalDataSetName = GeoStan.getDataSetName( dataTypeCode);
                datasetNames.add( internalDataSetName);
            }

            if (log.isDebugEnabled()) {
                log.debug("GeoStan successfully initialized: " + dataSet + " at " + dataPath + " dpv=" + performDPV + " lacs=" + performLACSLink);
            }
            initialized = true;
        } catch (GeoStanException e) {
            throw new GeoStanComponentException("Exception during initialization of GeoStan", e);
        }  catch (IOException e) {
            throw new GeoStanComponentException("Exception during initialization of GeoStan", e);
        } finally {
            // Closes the engine and the dump stream for any failure, after which the exception
            // propagates to the caller.
            if (!initialized) {
                close();
            }
        }
    }

    /**
     * Returns a read-only view; the set itself stays owned by this instance and is built only in
     * the constructor.
     */
    public Set<String> getInternalDatasetNames() {
        return Collections.unmodifiableSet( datasetNames);
    }

    /**
     * Returns true if the given path contains any file that matches the given regex.
     *
     * @param path the path to search
     * @param regex the pattern to search for
     * @return true if the given path contains any file that matches the given regex
     */
    private static boolean anyFileExists(File path, final String regex) {
        // String.matches tests the whole file name against the regex, so the pattern must span the
        // full name, as the constructor's ".*\\.ext$" patterns do.
        return path.listFiles(new FilenameFilter() {
            public boolean accept(File dir, String name) {
                return name.matches(regex);
            }
        }).length > 0;
    }

    /**
     * Times the plain single-record read used by most branches of geocodeAddress.
     */
    private void readRecord(GeocodeAddressOutput output, GeocodeAddressOptions options, GeocodeAddressInput input)
        throws GeoStanException {
        Monitor readMonitor = MonitorFactory.start("geostan.remote.GeoStanInstance.geocodeAddress.readRecord");
        output.readRecordGetData(geostan, options, input.hasTwoLines());
        readMonitor.stop();
    }

    /**
     * If DPV or LACSLink was requested but is not reported as available, throws GeoStanComponentException
     * @param initProps
     * @param statusProps
     */
    private void validateInitialization(InitProps initProps, StatusProps statusProps) throws GeoStanException, GeoStanComponentException {
        // For each of DPV (init flag 14, status 2023) and LACSLink (init flag 15, status 2026), a
        // feature enabled at init must appear in the status and be true. For example, if DPV was
        // enabled but status 2023 is missing, the method throws with the engine's messages as
        // text.
        boolean isExceptionCase = false;
        if (initProps.contains(14) && initProps.getBool(14)) {
            if (statusProps.contains(2023)) {
                if (!statusProps.getBool(2023)) {
                    isExceptionCase = true;
                }
            }
            else {
                isExceptionCase = true;
            }
        }

        if (initProps.contains(15) && initProps.getBool(15)) {
            if (statusProps.contains(2026)) {
                if (!statusProps.getBool(2026)) {
                    isExceptionCase = true;
                }
            }
            else {
                isExceptionCase = true;
            }
        }

        if (isExceptionCase) {
            throw new GeoStanComponentException(logMessages());
        }
    }

    /**
     * @return dpv access mode
     */
    private static int getDpvAccessMode(){
        // A missing or unknown format falls back to 3, the same as SPLIT_FILEIO, and FULL_FILEIO
        // and OLD_FILEIO both map to 1. This mapping must stay in step with getDpvFileName, so
        // that the file probed in the constructor matches the mode passed to init.
        if ("SPLIT_FILEIO".equalsIgnoreCase(dpvFormat)) {
            return 3;
        }
        else if ("FULL_MEMORY".equalsIgnoreCase(dpvFormat)) {
            return 2;
        }
        else if ("FULL_FILEIO".equalsIgnoreCase(dpvFormat)) {
            return 1;
        }
        else if ("FLAT_FILEIO".equalsIgnoreCase(dpvFormat)) {
            return 4;
        }
        else if ("OLD_FILEIO".equalsIgnoreCase(dpvFormat)) {
            return 1;
        }
        return 3;
    }

    /**
     * @return whether LACSLink should be "preinitalized"
     */
    private static boolean isPreinitializeLACSLinkEnabled() {
       // Unlike the class-load switches, this property is read on every call. Only the text
       // "true", in any letter case, enables it.
       return Boolean.parseBoolean(System.getProperty("PreinitializeLACSLink", "false"));
    }

    /**
     * @return the data set name
     */
    public String getDataSet() throws GeoStanComponentException {
        return dataSet;
    }

    /**
     * @return true if DPV is being performed
     */
    public boolean isPerformDPV() {
        return performDPV;
    }

    /**
     * @return true if LACSLink is being performed
     */
    public boolean isPerformLACSLink() {
        return performLACSLink;
    }

    public short getDataTypeCode() {
        return dataTypeCode;
    }

    /**
     * Each of these three reads a live status code from the engine and wraps engine errors. They
     * work only between successful construction and close.
     */
    public long getFileChecksum() throws GeoStanComponentException {
        try {
            return geostan.getDataSetStatus((short) 4);
        }
        catch (GeoStanException e) {
            throw new GeoStanComponentException(e);
        }
    }

    public long getFileStatusFlags() throws GeoStanComponentException {
        try {
            return geostan.getDataSetStatus((short) 10000);
        }
        catch (GeoStanException e) {
            throw new GeoStanComponentException(e);
        }
    }

    public long getDatum() throws GeoStanComponentException {
        try {
            return geostan.getDataSetStatus((short) 2);
        }
        catch (GeoStanException e) {
            throw new GeoStanComponentException(e);
        }
    }

    public String getDatabaseVersion() {
        return databaseVersion;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public boolean isSupportsDPV() {
        return supportsDPV;
    }

    public boolean isSupportsLACSLink() {
        return supportsLACSLink;
    }

    public boolean isSupportsAPN() {
        return supportsAPN;
    }

    public boolean isSupportsElevation() {
        return supportsElevation;
    }

    /**
     * Geocode an address.
     * @param options options of the geocode request
     * @param input address to geocode
     * @return the GeocodeAddressOutput holding the output of the geocode request
     * @throws GeoStanComponentException in case of an error
     */
    public GeocodeAddressOutput geocodeAddress(GeocodeAddressOptions options, GeocodeAddressInput input)
        throws GeoStanComponentException {

        // The monitor is stopped in the finally block, so the time is recorded even when the call
        // fails.
        Monitor geocodeAddressMonitor = MonitorFactory.start("geostan.remote.GeoStanInstance.geocodeAddress");

        try {
            // debug logging of the input and writing of dump files
            if (createGeoStanLog || dumpStream != null) {
                StringBuilder dumpLine = new StringBuilder();
                StringBuilder logLine = new StringBuilder("{");

                addDebugField(dumpLine, logLine, "FirmName", input.getFirmName());

                String[] addresses = input.getAddressLines();
                for (int addrNum = 0; addrNum < 6; addrNum++) {
                    String address = addrNum < addresses.length ? addresses[addrNum] : "";
                    addDebugField(dumpLine, logLine, "AddressLine" + (addrNum + 1), address);
                }
                addDebugField(dumpLine, logLine, "City", input.getCity());
                addDebugField(dumpLine, logLine, "StateProvince", input.getStateProvince());
                addDebugField(dumpLine, logLine, "PostalCode", input.getPostalCode());
                addDebugField(dumpLine, logLine, "LastLine", input.getLastLine());

                // Example: after the loop, dumpLine ends with "...|LastValue|" and logLine ends
                // with ", ". The trimming gives "...|LastValue\n" and "{..., LastLine=LastValue}".
                dumpLine.deleteCharAt(dumpLine.length() - 1);   // delete last |
                dumpLine.append('\n');

                logLine.delete(logLine.length() - 2, logLine.length());
                logLine.append('}');

                if (createGeoStanLog) {
                    System.out.println("EGM (DataSet=" + name + ", Instance=" + instanceNumber + ", DataPath=" + dataPathString + ", Input=" + logLine + ")");
                }

                if (dumpStream != null) {
                    // A write error disables dumping for the rest of this instance's life, but the
                    // geocode itself continues.
                    try {
                        dumpStream.write(dumpLine.toString().getBytes());
                        dumpStream.flush();
                    }
                    catch (IOException e) {
                        System.out.println("Error encontered writing to dumpFile: " + e.getMessage());
                        dumpStream = null;
                    }
                }
            }

            // clear resets the engine before each request. The FindProps are then built from this
            // request's options and logged.
            geostan.clear();
            FindProps findProps = geocodeAddressOptionsHelper.getFindProps(options, geostan);
            logProps(findProps);

            // The predictive last-line flag is copied from the options onto the input before the
            // input is pushed into the engine.
            input.setPredictiveLastLine(options.isPredictiveLastLine());
            input.setInputs(geostan);

            Monitor findMonitor = MonitorFactory.start("geostan.remote.GeoStanInstance.geocodeAddress.find");
            short returnCode = geostan.find(findProps);
            findMonitor.stop();

            GeocodeAddressOutput output = new GeocodeAddressOutput(dataSet, databaseVersion, expirationDate);
            // matchesToRetreive limits only the multiple-match branch below. The keep-candidates
            // branch reads all available matches.
            short matchesAvailable = geostan.getNumMatches();
            int matchesToRetreive = getMaxMatchCount(matchesAvailable, maxRecords, maxProcessing);

            // so we know in some cases to read a none-match record, if we don't read any match/unmatch record
            boolean readRecord = false; 

            // The keep-candidates branch reads each candidate by index through the per-index data
            // calls. When only close matches are wanted, it stops at the first candidate whose
            // field 567 is "F", so that candidate and every later one are skipped.
            if (options.isKeepCandidates() && matchesAvailable > 0) {
                boolean closeMatchesOnly = options.isCloseMatchesOnly();

                for (short i = 0; i < matchesAvailable; i++) {
                    if (closeMatchesOnly && geostan.getMultipleData(567, i).equalsIgnoreCase("F")) {
                        break;
                    }
                    output.readRecordGetMultipleData(geostan, options, input.hasTwoLines(), i);
                    readRecord = true;
                }
            }
            // return code 4: multiple matches
            else if (options.isMultipleMatch() && !isAuxFileMatch() && returnCode == 4 && matchesToRetreive > 0){
                for (short i = 0; i < matchesToRetreive; i++){
                    // For every record after the first, the engine is cleared and the same inputs
                    // and find are run again before the select. Each select(i) therefore works on
                    // the match list of a fresh find, not on the state left after reading record
                    // i-1.
                    if (i > 0) {
                        geostan.clear();
                        input.setInputs(geostan);
                        findMonitor = MonitorFactory.start("geostan.remote.GeoStanInstance.geocodeAddress.findmultiples");
                        geostan.find(findProps);
                        findMonitor.stop();
                    }

                    geostan.select(i);
                    readRecord(output, options, input);
                    readRecord = true;
                }
            }
            else if (matchesAvailable == 0 && options.isFallbackToGeographic() && geostan.getData( 14).equalsIgnoreCase("E")) {
                // Example: a single-match request (neither multiple match nor keep candidates)
                // reads 1 record. A multiple-match request with egm.us.multimatch.max.records=3
                // reads at most 3. With that property at 0 the limit is Short.MAX_VALUE, so
                // reading stops only when the iterator runs out.
                short numFallbackRecords = (short) (!options.isMultipleMatch() && !options.isKeepCandidates() ? 1 : maxRecords > 0 ? maxRecords : Short.MAX_VALUE);
                boolean closeMatchesOnly = options.isCloseMatchesOnly();

                GeographicIteratorEx geographicIteratorEx = geostan.createGeographicIteratorEx(geostan.getData(5),
                    geostan.getData(65), geostan.getData(26), GEOSTAN_VERSION);

                if (geographicIteratorEx.hasNext()) {
                    for (short i = 0; i < numFallbackRecords; i++) {
                        if (geographicIteratorEx.hasNext()) {
                            GeographicQueryEx geographicQueryEx = (GeographicQueryEx) geographicIteratorEx.next();
                            // The close-only cut applies here only when keep candidates is also
                            // set, and it stops at the first query that is not close.
                            if (options.isKeepCandidates() && options.isCloseMatchesOnly()) {
                                if (!geographicQueryEx.outClose) {
                                    break;
                                }
                            }
                            Monitor readMonitor = MonitorFactory.start("geostan.remote.GeoStanInstance.geocodeAddress.readRecord");
                            output.readGeographicFallbackRecord(geostan, options, input.hasTwoLines(), geographicQueryEx);
                            readRecord = true;
                            readMonitor.stop();
                        }
                        else {
                            break;
                        }
                    }
                }
                else {
                    // An empty iterator falls back to the normal single-record read.
                    readRecord(output, options, input);
                    readRecord = true;
                }
            }
            else {
                readRecord(output, options, input);
                readRecord = true;
            }

            // as a last ditch effort to assure that we have atleast one record
            if (!readRecord) {
                readRecord(output, options, input);
            }

            // record false positives whenever DPV or LACSLink is requested
            if ( options.isPerformDPV() || options.isPerformLACSLink()) {
                FalsePositiveFiles falsePositiveFiles = new FalsePositiveFiles();
                output.setDpvFalsePositive("Y".equals(geostan.getData(530)));
                output.setLacsLinkFalsePositive("F".equals(geostan.getData(538)));
                falsePositiveFiles.saveFalsePositiveRecords(geostan, output.isDpvFalsePositive(), output.isLacsLinkFalsePositive());
                falsePositiveFiles.writeSeedFiles(output.isDpvFalsePositive(), output.isLacsLinkFalsePositive());
            }

            //Master flags for the report of the final results
            caculateReport(geostan, options, output);

            // The full output is printed only when createGeoStanLog is on.
            if (createGeoStanLog) {
                System.out.println("EGM (DataSet=" + name + ", Instance=" + instanceNumber + ", DataPath=" + dataPathString + ", Output=" + output.toString() + ")");
            }
            return output;
        }
        catch (GeoStanException e) {
            throw new GeoStanComponentException(e);
        } catch (IOException e) {
            log.warn("Unable to write false positive file(s).\n" + e.getMessage());
            throw new GeoStanComponentException(e);
        }
        finally {
            geocodeAddressMonitor.stop();
        }
    }

    /**
     * Each field is appended with a trailing separator, and callers strip the last separator after
     * the final field.
     */
    private static void addDebugField(StringBuilder dumpLine, StringBuilder logLine, String fieldName, String fieldValue) {
        dumpLine.append(fieldValue);
        dumpLine.append('|');

        logLine.append(fieldName);
        logLine.append('=');
        logLine.append(fieldValue);
        logLine.append(", ");
    }

    /**
     * Does nothing unless createGeoStanLog is on. Otherwise the props write themselves into a
     * buffer that is printed with this instance's identity.
     */
    private void logProps(GeoProps props) {
        if (createGeoStanLog) {
            StringBuffer sb = new StringBuffer();
            props.write(null, sb);
            System.out.println("EGM (DataSet=" + name + ", Instance=" + instanceNumber + ", DataPath=" + dataPathString + ")" + sb);
        }
    }

    /**
     * Example: with 5 matches, maxRecords 3 and maxProcessing 10, the first cap gives 3 and 10/5=2
     * gives 2, so 2 is returned. With maxProcessing 3 the division gives 0, which is raised to 1.
     * Zero limits mean no cap, and 0 available matches always gives 0.
     */
    private static int getMaxMatchCount(int matchesAvailable, int maxRecords, int maxProcessing) {
        int retVal = matchesAvailable;
        if (maxRecords > 0 && maxRecords < retVal) {
            retVal = maxRecords;
        }

        if (maxProcessing > 0 && matchesAvailable > 0) {
            int maxProcessingDividedByMatchesAvailable = maxProcessing / matchesAvailable;
            maxProcessingDividedByMatchesAvailable = (maxProcessingDividedByMatchesAvailable == 0) ? 1 : maxProcessingDividedByMatchesAvailable;
            if (maxProcessingDividedByMatchesAvailable < retVal) {
                retVal = maxProcessingDividedByMatchesAvailable;
            }
        }

        return retVal;
    }

    /**
     * Rebuilds the report flags of every record from its match code, its location code and the
     * engine's DPV, CMRA, false-positive and LACSLink fields. Only the first record gets the
     * total-records and processed flags; later records of the same request do not. Flags already
     * true in a record's array are kept, because nothing here sets a flag back to false.
     */
    private void caculateReport(GeoStan geostan, GeocodeAddressOptions options, GeocodeAddressOutput output) throws GeoStanException {
      //Master flags for the report of the final results
        List<GeocodeAddressRecord> records = output.getRecords();

        boolean isFirstRecord = true;
        for(GeocodeAddressRecord record :records) {
            GeoReportFlag flags = GeoReportFlag.getInstanceFromBooleanArray(record.reportFlags);

            if (isFirstRecord) {
                flags.geostan_total_recs_in_file_flag = true;
                flags.geostan_recs_processed_flag = true;
            }
            //basic summary based on MatchCode
            String matchCode = record.matchCode.trim();
            char firstChar = matchCode.charAt(0);
            if (firstChar == 'S'||
                  firstChar == 'A'||
                  firstChar == 'U'||
                  firstChar == 'D'||
                  firstChar == 'Q') {
                flags.geostan_standardized_flag = true;
             } else if (firstChar == 'Z') {
                flags.geostan_valid_unmatched_zips_flag = true;
            } else if (firstChar == 'G') {
                flags.geostan_auxiliary_file_flag = true;
            } else if (firstChar == 'X' || firstChar == 'Y') {
                flags.geostan_intersections_flag = true;
            } else if (firstChar == 'T') {
                flags.geostan_non_usps_flag = true;
            }

            // Any code not starting with E counts as matched, including Z and G codes.
            if (firstChar == 'E') {
                flags.geostan_unmatched_flag = true;

                // The digits after E are parsed as an int; for example, "E013" gives 13 and sets
                // the e013 flag. Codes 22 and 24 share the e022 flag. Codes not listed set only
                // the unmatched flag.
                int code = Integer.valueOf(matchCode.substring(1));
                switch (code) {
                case 1:
                    flags.geostan_e001_flag = true;
                    break;
                case 2:
                    flags.geostan_e002_flag = true;
                    break;
                case 3:
                    flags.geostan_e003_flag = true;
                    break;
                case 4:
                    flags.geostan_e004_flag = true;
                    break;
                case 10:
                    flags.geostan_e010_flag = true;
                    break;
                case 11:
                    flags.geostan_e011_flag = true;
                    break;
                case 12:
                    flags.geostan_e012_flag = true;
                    break;
                case 13:
                    flags.geostan_e013_flag = true;
                    break;
                case 14:
                    flags.geostan_e014_flag = true;
                    break;
                case 20:
                    flags.geostan_e020_flag = true;
                    break;
                case 21:
                    flags.geostan_e021_flag = true;
                    break;
                case 22:
                case 24:
                    flags.geostan_e022_flag = true;
                    break;
                case 23:
                    flags.geostan_e023_flag = true;
                    break;
                case 25:
                    flags.geostan_e025_flag = true;
                    break;
                case 26:
                    flags.geostan_e026_flag = true;
                    break;
                case 27:
                    flags.geostan_e027_flag = true;
                    break;
                case 28:
                    flags.geostan_e028_flag = true;
                    break;
                }

            } else {
                flags.geostan_addresses_matched_flag = true;
            }

            //match code values to Preserved original input address and Last line, full last line could be "City, St. ZIP-Code"
            byte[] mcode = record.matchCode.trim().getBytes();
            if (mcode[0] == 'A' || mcode[0] == 'Q' || mcode[0] == 'S'|| mcode[0] == 'T'
                || mcode[0] == 'U'||mcode[0] == 'X') {

                byte mc1 = Byte.parseByte("" + (char) mcode[1], 16);
                byte mc2 = Byte.parseByte("" + (char) mcode[2], 16);

                // A single hex digit is 0 to 15, so masking with 0xf leaves the value unchanged,
                // and a zero digit means nothing in that part was changed.
                if ((mc2 & 0xf) == 0) {
                    flags.geostan_original_address_unchanged_flag = true;
                }
                if ((mc1 & 0xf) == 0) {
                    flags.geostan_original_last_line_unchanged_flag = true;
                }
                if ((mc2 & 2) != 0) {
                    flags.geostan_corrected_prefix_dir_flag = true;
                }
                if ((mc2 & 8) != 0) {
                    flags.geostan_corrected_street_name_flag = true;
                }
                if ((mc2 & 1) != 0) {
                    flags.geostan_corrected_street_suffix_flag = true;
                }
                if ((mc2 & 4) != 0) {
                    flags.geostan_corrected_postfix_dir_flag = true;
                }
                if ((mc1 & 2) != 0) {
                    flags.geostan_corrected_city_name_flag = true;
                }
                if ((mc1 & 4) != 0) {
                    flags.geostan_corrected_state_abbr_flag = true;
                }
                if ((mc1 & 1) != 0) {
                    flags.geostan_corrected_zip_code_flag = true;
                }
                if ((mc1 & 8) != 0) {
                    flags.geostan_corrected_zip4_flag = true;
                }
            }

            // The location source number is taken from the digits after the first two characters.
            // For example, "AP05" gives 5, while "AP" or a tail containing non-digits gives 0.
            String locStr = record.locationCode.trim();
            int locSrcInt = 0;
            if (locStr.length() > 2) {
                String locSrc = locStr.substring(2);
                if (locSrc.matches("\\d+")) {
                    locSrcInt = Integer.parseInt(locSrc);
                }
            }

            byte[] locationCode = locStr.getBytes();
            // A codes with P pick a point flag by source number. Source 0 also covers a missing or
            // non-numeric tail, and unlisted numbers set the unknown-point flag. With G, only
            // sources 0 to 3 add a flag beyond the aux match flag. Any other second character sets
            // the address flag, and a bare "A" sets only the geocodes-assigned flag.
            if (locationCode[0] == 'A') {
                flags.geostan_geocodes_assigned_flag = true;
                if (locationCode.length > 1) {
                    if(locationCode[1] == 'P') {
                        flags.geostan_point_flag =true;
                        switch (locSrcInt) {
                            case 0:
                                flags.geostan_ud_centroid_flag = true;
                                break;
                            case 2:
                                flags.geostan_parcel_centroid_flag = true;
                                break;
                            case 4:
                                flags.geostan_field_collected_gps_flag = true;
                                break;
                            case 5:
                                flags.geostan_structure_centroid_flag = true;
                                break;
                            case 7:
                                flags.geostan_manually_placed_frontage_flag = true;
                                break;
                            case 8:
                                flags.geostan_front_door_flag = true;
                                break;
                            case 9:
                                flags.geostan_driveway_offset_flag = true;
                                break;
                            case 10:
                                flags.geostan_street_access_flag = true;
                                break;
                            case 21:
                                flags.geostan_base_parcel_flag = true;
                                break;
                            case 22:
                                flags.geostan_backfill_point_flag = true;
                                break;
                            case 23:
                                flags.geostan_virtual_point_flag = true;
                                break;
                            case 24:
                                flags.geostan_interpolated_point_flag = true;
                                break;
                            default:
                                flags.geostan_unknown_point_level_geocode_flag = true;
                                break;
                        }
                    } else if (locationCode[1] == 'G') {
                        flags.geostan_auxiliary_match_flag = true;
                        switch (locSrcInt) {
                            case 0:
                                flags.geostan_aux_point_flag = true;
                                break;
                            case 1:
                                flags.geostan_centerline_flag = true;
                                break;
                            case 2:
                                flags.geostan_centerline_side_street_flag = true;
                                break;
                            case 3:
                                flags.geostan_midpoint_flag = true;
                                break;
                        }
                    } else  {
                        flags.geostan_address_flag = true;
                    }
                }
            } else if (locationCode[0] == 'Z') {
                // For Z codes, the third character gives the ZIP level and the second gives a
                // census level. For example, "ZC5" sets the zip code, county and zip centroids
                // flags.
                flags.geostan_geocodes_assigned_flag = true;
                flags.geostan_zip_code_flag = true;

                if (locationCode.length > 2) {
                    switch (locationCode[2]) {
                    case '5':
                        flags.geostan_zip_centroids_flag = true;
                        break;
                    case '7':
                        flags.geostan_zip2_flag = true;
                        break;
                    case '9':
                        flags.geostan_zip4_flag = true;
                        break;
                    }
                }
                if (locationCode.length > 1) {
                    switch (locationCode[1]) {
                    case 'B':
                        flags.geostan_block_group_flag = true;
                        break;
                    case 'C':
                        flags.geostan_county_flag = true;
                        break;
                    case 'T':
                        flags.geostan_census_tract_flag = true;
                        break;
                    }
                }
            }

            // dpv summary, geostan_recs_proc_thru_dpv_flag
            String dpvFlag = geostan.getData(528).trim();
            // Any non-blank DPV value counts as having been processed through DPV, whatever the
            // value is.
            if(!"".equals(dpvFlag)){
                flags.geostan_recs_proc_thru_dpv_flag = true;
            }

            // geostan_dpv_confirmed_flag
            // geostan_not_dpv_confirmed_flag
            // geostan_primary_conf_missing_flag
            // geostan_primary_conf_incorrect_flag
            if ("N".equals(dpvFlag)){
               flags.geostan_not_dpv_confirmed_flag = true;
            } else if ("Y".equals(dpvFlag)) {
                flags.geostan_dpv_confirmed_flag = true;
            } else if ("D".equals(dpvFlag)) {
                flags.geostan_primary_conf_missing_flag = true;
            } else if ("S".equals(dpvFlag)) {
                flags.geostan_primary_conf_incorrect_flag = true;
            }

            //CMRA indicator
            String dpvCRMAFlag = geostan.getData(529).trim();
            if ("Y".equals(dpvCRMAFlag)) {
                flags.geostan_recs_conf_cmra_flag = true;
            } else if ("N".equals(dpvCRMAFlag)) {
                flags.geostan_recs_not_conf_cmra_flag = true;
            }

            //break down by false positive file names
            String fn1 = geostan.getData(531).trim();
            if ("A1".equals(fn1)) {
                flags.geostan_a1_flag = true;
            } else if ("AA".equals(fn1)){
                flags.geostan_aa_flag = true;
            }
            String fn2 = geostan.getData(532).trim();
            if ("BB".equals(fn2)) {
                flags.geostan_bb_flag = true;
            } else if ("CC".equals(fn2)){
                flags.geostan_cc_flag = true;
            } else if ("F1".equals(fn2)) {
                flags.geostan_f1_flag = true;
            } else if ("G1".equals(fn2)){
                flags.geostan_g1_flag = true;
            } else if ("M1".equals(fn2)) {
                flags.geostan_m1_flag = true;
            } else if ("M3".equals(fn2)){
                flags.geostan_m3_flag = true;
            } else if ("N1".equals(fn2)) {
                flags.geostan_n1_flag = true;
            } else if ("P1".equals(fn2)){
                flags.geostan_p1_flag = true;
            } else if ("P3".equals(fn2)) {
                flags.geostan_p3_flag = true;
            } else if ("U1".equals(fn2)){
                flags.geostan_u1_flag = true;
            }
            String fn3 = geostan.getData(533).trim();
            if ("R1".equals(fn3)) {
                flags.geostan_r1_flag = true;
            } else if ("RR".equals(fn3)){
                flags.geostan_rr_flag = true;
            }

            // The record type (field 57) and PMB (field 89) are combined with the DPV result
            // below. A non-empty PMB counts as present.
            String recType = geostan.getData(57).trim();
            String pmb = geostan.getData(89).trim();

            // For confirmed DPV results, each record type sets its confirmed flag. Where a PMB is
            // present, the type's PMB flag is set too, and a CMRA "Y" adds the CMRA PMB flag. S
            // also sets the USPS street flag. P has no PMB flags, and G sets only the general
            // delivery flag.
            if ("Y".equals(dpvFlag)) {
                //dpv confirmed
                if ("S".equals(recType)) {
                    flags.geostan_street_recs_conf_flag = true;
                    flags.geostan_usps_street_recs_conf_flag = true;
                    if (pmb.length() > 0) {
                        flags.geostan_street_recs_pmb_pres_flag = true;
                    }
                    if ("Y".equals(dpvCRMAFlag)) {
                        flags.geostan_street_recs_conf_cmra_pmb_flag = true;
                    }
                }
                if ("H".equals(recType)) {
                    flags.geostan_high_recs_conf_flag = true;
                    if (pmb.length() > 0) {
                        flags.geostan_high_recs_pmb_pres_flag = true;
                    }
                    if ("Y".equals(dpvCRMAFlag)) {
                        flags.geostan_high_recs_conf_cmra_pmb_flag = true;
                    }
                }
                if ("P".equals(recType)) {
                    flags.geostan_po_recs_conf_flag = true;
                    //No pmb
                } else if ("R".equals(recType)) {
                    flags.geostan_rural_recs_conf_flag = true;
                    if (pmb.length() > 0) {
                        flags.geostan_rural_recs_pmb_pres_flag = true;
                    }
                    if ("Y".equals(dpvCRMAFlag)) {
                        flags.geostan_rural_recs_conf_cmra_pmb_flag = true;
                    }
                }
                if ("F".equals(recType)) {
                    flags.geostan_firm_recs_conf_flag = true;
                    if (pmb.length() > 0) {
                        flags.geostan_firm_recs_pmb_pres_flag  = true;
                    }
                } else if ("G".equals(recType)) {
                    flags.geostan_usps_general_delivery_conf_flag = true;
                }
            }

            // A primary DPV failure sets the failed-primary flag for the five record types listed.
            if ("N".equals(dpvFlag)) {
                if ("S".equals(recType)) {
                    flags.geostan_street_recs_failed_prim_flag = true;
                } else  if ("H".equals(recType)) {
                    flags.geostan_high_recs_failed_prim_flag = true;
                } else if ("P".equals(recType)) {
                    flags.geostan_po_recs_failed_prim_flag = true;
                } else if ("R".equals(recType)) {
                    flags.geostan_rural_failed_prim_flag = true;
                } else if ("F".equals(recType)) {
                    flags.geostan_firm_recs_failed_prim_flag = true;
                }
            }

            // D and S are both treated as a secondary failure, and only the S, H and F record
            // types have a flag for it.
            if ("D".equals(dpvFlag)||"S".equals(dpvFlag)) {
                if ("S".equals(recType)) {
                    flags.geostan_street_recs_failed_sec_flag = true;
                } else if ("H".equals(recType)) {
                    flags.geostan_high_recs_failed_sec_flag = true;
                } else if ("F".equals(recType)) {
                    flags.geostan_firm_recs_failed_sec_flag = true;
                }
            }

            String false_positive = geostan.getData(530).trim();
            if ("Y".equals(false_positive)){
                flags.geostan_dpv_false_positive_flag = true;
            }

            //aggregated LACS
            String lacsRETCODE = geostan.getData(539).trim();
            if (!"".equals(lacsRETCODE)) {
                flags.geostan_recs_proc_lacslink_flag = true;
            }

            if("A".equals(lacsRETCODE)) {
                flags.geostan_lacslink_matched_flag = true;
            } else if ("92".equals(lacsRETCODE)) {
                flags.geostan_lacslink_matched_drop_flag = true;
            }else if ("00".equals(lacsRETCODE)) {
                flags.geostan_not_lacslink_matched_flag = true;
            } else if ("14".equals(lacsRETCODE)) {
                flags.geostan_not_lacslink_converted_flag = true;
            } else if ("09".equals(lacsRETCODE)) {
                flags.geostan_not_lacslink_converted_high_flag = true;
            }

            // The rebuilt array replaces the record's own array, which is where the flags are
            // returned to callers.
            record.reportFlags = flags.getBooleanArray();

            if (isFirstRecord) {
                isFirstRecord = false;
            }
        }// End for GeocodeAddressRecord
    }

    /**
     * Reverse geocode a lat/long coordinate
     *
     * @param options options of the geocode request
     * @param input a latitude/longitude coordinate
     * @return ReverseGeocodeOutput object containing the disposition of the request and,
     *         if successful, a reverse geocoded address
     * @throws GeoStanComponentException on error
     */
    public ReverseGeocodeOutput reverseGeocode(ReverseGeocodeOptions options, ReverseGeocodeInput input) throws GeoStanComponentException {
        try {
            // Uses the same request sequence as geocodeAddress: clear, build FindProps, push the
            // inputs (which here also take the options), then call find.
            geostan.clear();
            FindProps findProps = ReverseGeocodeOptionsHelper.getFindProps(options);
            input.setInputs(geostan, options);

            boolean doSelect = false;
            short returnCode = geostan.find(findProps);
            short nMatches = geostan.getNumMatches();
            // select is used only when there is more than one match and the return code is 0 or 4.
            // A single match is read as it stands.
            if (nMatches > 1) {
                // return code 0: exact match, 4: multiple matches
                doSelect = (returnCode == 0 || returnCode == 4);
            }
            else if (nMatches == 0) {
                // no addresses found
                ReverseGeocodeRecord noResultsRecord = new ReverseGeocodeRecord();
                noResultsRecord.status = "F";
                noResultsRecord.status_Code = "No Reverse Geocode Found";
                noResultsRecord.status_Description = "No address and/or intersection returned";
                noResultsRecord.confidence = "0";

                ReverseGeocodeOutput outputs = new ReverseGeocodeOutput();
                outputs.addRecord(noResultsRecord);
                return outputs;
            }

            ReverseGeocodeOutput output = new ReverseGeocodeOutput(dataSet, databaseVersion, expirationDate);
            // Reads nMatches records. When the current match is on the aux file, select is skipped
            // and the record is read from the engine's state as it stands.
            for (short i = 0; i < nMatches; ++i) {
                if (doSelect && !isAuxFileMatch()) {
                    geostan.select(i);
                }
                output.readRecord(geostan, options);
            }

            return output;
        }
        catch (GeoStanException e) {
            throw new GeoStanComponentException(e);
        }
    }

    /**
     * Reverse Assessor's Parcel Number lookup.
     *
     * @param options options of the lookup request
     * @param input the lookup input
     * @return ReverseAPNOutput object containing the disposition of the request and,
     *         if successful, the found records
     * @throws GeoStanComponentException on error
     */
    public ReverseAPNOutput reverseAPNLookup(ReverseAPNOptions options, ReverseAPNInput input) throws GeoStanComponentException {
        // Follows the same flow as reverseGeocode, differing only in the no-match text and in
        // pushing inputs without the options.
        try {
            geostan.clear();
            FindProps findProps = ReverseAPNOptionsHelper.getFindProps(options);
            input.setInputs(geostan);

            boolean doSelect = false;
            short returnCode = geostan.find(findProps);
            short nMatches = geostan.getNumMatches();
            if (nMatches > 1) {
                // return code 0: exact match, 4: multiple matches
                doSelect = (returnCode == 0 || returnCode == 4);
            }
            else if (nMatches == 0) {
                // no addresses found
                ReverseAPNRecord noResultsRecord = new ReverseAPNRecord();
                noResultsRecord.status = "F";
                noResultsRecord.status_Code = "No Address Found";
                noResultsRecord.status_Description = "No address and/or intersection returned";
                noResultsRecord.confidence = "0";

                ReverseAPNOutput outputs = new ReverseAPNOutput();
                outputs.addRecord(noResultsRecord);
                return outputs;
            }

            ReverseAPNOutput output = new ReverseAPNOutput(dataSet, databaseVersion, expirationDate);
            for (short i = 0; i < nMatches; ++i) {
                if (doSelect && !isAuxFileMatch()) {
                    geostan.select(i);
                }
                output.readRecord(geostan, options);
            }

            return output;
        }
        catch (GeoStanException e) {
            throw new GeoStanComponentException(e);
        }
    }

    /**
     * Reverse lookup a pb key
     *
     * @param options options of the geocode request
     * @param input a pb key in string format
     * @return ReversePBKeyOutput object containing the disposition of the request and,
     *         if successful, a reverse pb key address
     * @throws GeoStanComponentException on error
     */
    public ReversePBKeyOutput reversePBKeyLookup(ReversePBKeyOptions options, ReversePBKeyInput input) throws GeoStanComponentException {
        try {
            geostan.clear();
            FindProps findProps = ReversePBKeyOptionsHelper.getFindProps(options);
            input.setInputs(geostan);

            // The return code of find is not consulted. The match count alone decides which path
            // is taken.
            geostan.find(findProps);

            short matchesAvailable = geostan.getNumMatches();
            int matchesToRetreive = getMaxMatchCount(matchesAvailable, maxRecords, maxProcessing);

            ReversePBKeyOutput output = new ReversePBKeyOutput(dataSet, databaseVersion, expirationDate);

            // Each match is read by index through the per-index data calls, without select. All
            // available matches are read, whatever the configured caps are.
            if (matchesAvailable > 0) {
                for (short i = 0; i < matchesAvailable; i++) {
                    output.readRecordGetMultipleData(geostan, options, i);
                }
            }
            else {
                // read record normally so we get "No match found"
                output.readRecord(geostan, options);
                // If the normal read produced no record, a blank one is added so that a failure
                // record can always be returned. The status is then forced to F and the texts are
                // chosen from the match code, so E040 and E041 get their own messages and anything
                // else gets a generic one.
                List<ReversePBKeyRecord> records = output.getRecords();
                ReversePBKeyRecord rec = null;
                if (records.size() > 0) {
                    rec = output.getRecords().get(0);
                } else {
                    rec = new ReversePBKeyRecord();
                    output.addRecord(rec);
                }
                rec.status = "F";
                switch(rec.matchCode) {
                    case "E040":
                        rec.status_Code = "No match found";
                        rec.status_Description = "No match found using input PBKey with Reverse PBKey Lookup";
                        break;
                    case "E041":
                        rec.status_Code = "Not licensed for match found";
                        rec.status_Description = "Not licensed to return Enhanced point address(es) found for input pbKey. " +
                            "Additional Reverse PBKey Lookup license option required to return results";
                        break;
                    default:
                        rec.status_Code = "No match found";
                        rec.status_Description = "No address and/or intersection returned";
                        break;
                }
                rec.confidence = "0";
            }

            return output;
        }
        catch (GeoStanException e) {
            throw new GeoStanComponentException(e);
        }
    }

    /**
     * Terminates and closes the instance of Geostan.
     * This method must be called to release all resources used by the given instance.
     */
    public void close() {
        // The constructor also calls this on its failure paths, where geostan may still be null.
        // The dump stream is set to null after closing, so a second call skips it.
        if (geostan != null) {
            geostan.term();
        }
        if (dumpStream != null) {
            try {
                dumpStream.close();
            }
            catch (IOException e) {
                System.out.println("Error encountered closing dumpFile: " + e.getMessage());
            }
            dumpStream = null;
        }
    }


    /**
     * @return version of geostan library
     */
    public double getLibraryVersion() throws GeoStanComponentException {
        try {
            return geostan.getLibraryVersion();
        }
        catch (GeoStanException e) {
            throw new GeoStanComponentException(e);
        }

    }

    /**
     * @return the data set code, or -1 if unknown
     */
    public short getDataSetCode() {
        // Reads the same status code 0 as the constructor, but returns -1 instead of throwing when
        // the engine reports an error.
        try {
            return (short)geostan.getDataSetStatus((short) 0);
        }
        catch (GeoStanException e) {
            return -1;
        }
    }

    /**
     * @return the data set date, or 0 if unknown
     */
    public short getDataSetDate() {
        try {
            return (short)geostan.getDataSetStatus((short) 10001);
        }
        catch (GeoStanException e) {
            return 0;
        }
    }

    /**
     * Drains the engine's message queue. The fragments of each message are joined with ": " and
     * end in a period; for example, the fragments "A" and "B" become "A: B.". Messages whose first
     * fragment begins with SGT010 are printed only in verbose mode and left out of the returned
     * text. All others are logged as warnings and joined with two spaces. Because the queue is
     * drained, a later call returns only newer messages.
     */
    private String logMessages() throws GeoStanException {
        StringBuffer messages = new StringBuffer();
        if (isVerbose) {
            System.out.println("EGM (DataSet=" + name + ", Instance=" + instanceNumber + ", DataPath=" + dataPathString + ", Messages=");
        }

        while (geostan.hasMessage()) {
            String[] messageArray = geostan.getMessage();

            // SGT010 messages are not treated as warnings
            boolean isWarnLevel = true;

            if (messageArray.length > 0 && messageArray[0].startsWith("SGT010")) {
                isWarnLevel = false;
            }

            StringBuffer messageLine = new StringBuffer();
            for (String messageFragment : messageArray) {
                if (messageLine.length() > 0) {
                    messageLine.append(": ");
                }
                messageLine.append(messageFragment);
            }
            messageLine.append(".");

            // warn level messages go to the log, the others are printed only in verbose mode
            if (isWarnLevel) {
                log.warn("EGM US: " + messageLine);
            }
            else if (isVerbose) {
                System.out.println("EGM US: " + messageLine);
            }

            // warn level messages will be included in the returned message text
            if (isWarnLevel) {
                if (messages.length() > 0) {
                    messages.append("  ");
                }
                messages.append(messageLine);
            }
        }

        return messages.toString();
    }

    /**
     * @return the database information
     */
    public DatabaseInfo getDatabaseInfo() throws GeoStanComponentException {
        // The data set code and date are read again from the engine, giving -1 and 0 on engine
        // errors rather than failing.
        return new DatabaseInfo(name, getDataSet(), dataPath, getDataSetCode(), getDataSetDate(), isSupportsDPV(), isSupportsLACSLink());
    }

    /**
     * Also reads the checksum, datum, status flags and library version, and any of these throws
     * GeoStanComponentException on an engine error.
     */
    public DatabaseVersionInfo getDatabaseVersionInfo() throws GeoStanComponentException {
        return new DatabaseVersionInfo(name, getDataSet(), dataPath, getDataSetCode(), getDataSetDate(),
            isSupportsDPV(), isSupportsLACSLink(), getFileChecksum(), getDatum(), getFileStatusFlags(), getLibraryVersion());
    }


    /**
     * Builds the properties used for LACSLink preloading: the library path, a data set name that
     * is always the local value, a DataPath that puts that name in brackets before the quoted
     * path, and the two decoded license keys.
     */
    private Properties createProperties(DataPath dataPath, String path) {
        Properties props = new Properties();

        String dataSet = "";

        props.setProperty(GEOSTAN_LIB_PATH, path);
        props.setProperty("DataSet", dataSet);
        props.setProperty("DataPath", "[" + dataSet + "]\"" + dataPath + "\"");
        props.setProperty("DpvLicenseKey", decodeString(DPV_KEY2 + DPV_KEY1 + DPV_KEY3));
        props.setProperty("LacsLicenseKey", decodeString(LACS_KEY2 + LACS_KEY1 + LACS_KEY3));

        if (log.isDebugEnabled()) {
            log.debug("Initializing GeoStan with properties: " + props);
        }

        return props;
    }

    /**
     * The input is split at whitespace, each token is parsed in base 16, and the char with that
     * code is appended. A token that is not hex makes parseInt throw NumberFormatException.
     */
    private String decodeString(String s) {
        StringBuffer sb = new StringBuffer();
        StringTokenizer st = new StringTokenizer(s);
        while (st.hasMoreTokens()) {
            int i = Integer.parseInt(st.nextToken(), 16);
            char c = (char) i;
            sb.append(c);
        }
        return sb.toString();
    }

    /**
     * Returns whether the calls to geostan just matched on the aux file.
     *
     * @return true if the last call to find matched on an aux file, false otherwise
     */
    private boolean isAuxFileMatch() {
        // A match counts as an aux-file match when field 17 starts with G. On an engine error this
        // returns false, so callers then take the non-aux path.
        try {
            String value = geostan.getData(17);
            return (value != null && value.length() > 0 && value.charAt(0) == 'G');
        }
        catch (GeoStanException ex) {
            return false;
        }
    }

    /**
     * Returns whether the calls to geostan just matched on the lacs link file.
     *
     * @return true if the last call to matched on the lacs link file, false otherwise
     */
    private boolean isLACSMatch() {
        // Counts as a LACSLink match when field 539 starts with A or is exactly "14" or "92".
        try {
            String value = geostan.getData(539);
            return (value != null && value.length() > 0 && (value.charAt(0) == 'A' || value.equals("14") || value.equals("92")));
        }
        catch (GeoStanException ex) {
            return false;
        }
    }

    private static String getDpvFileName() {
        // Parallel to getDpvAccessMode. FULL_MEMORY and FULL_FILEIO share one file, and unknown
        // formats fall back to the split file.
        if ("SPLIT_FILEIO".equalsIgnoreCase(dpvFormat)) {
            return DPV_SPLIT_FILE;
        }
        else if ("FULL_MEMORY".equalsIgnoreCase(dpvFormat)) {
            return DPV_FULL_FILE;
        }
        else if ("FULL_FILEIO".equalsIgnoreCase(dpvFormat)) {
            return DPV_FULL_FILE;
        }
        else if ("FLAT_FILEIO".equalsIgnoreCase(dpvFormat)) {
            return DPV_FLAT_FILE;
        }
        else if ("OLD_FILEIO".equalsIgnoreCase(dpvFormat)) {
            return DPV_OLD_FILE;
        }
        return DPV_SPLIT_FILE;
    }

    /**
     * Copies the two license files needed for the Dpv and Lacs files into each data path
     * that contains a Dpv or Lacs file.
     * @param dataPath
     * @throws IOException
     */
    private void handleGeoStanLicenseFiles(DataPath dataPath) throws IOException {
        // For each path holding the DPV file of the current format or the LACSLink file, two files
        // are copied from the modules directory's geostan folder. Copies already present in a path
        // are left as they are by copyFile.
        for (String path : dataPath.getPaths()) {
            File dpvFile = new File(path + getDpvFileName());
            File lacsFile = new File(path + LACS_FILE);
            if(lacsFile.exists() || dpvFile.exists()) {
                String geostanDir = System.getProperty("g1.server.modules.dir") + "/geostan";
                copyFile(new File(geostanDir + "/xxl.su$"), new File(path));
                copyFile(new File(geostanDir + "/xxf.su$"), new File(path));
            }
        }
    }

    /**
     * The destination name will be the same as the name of the fromFile.
     * An existing destination file is left unchanged.
     * @param fromFile file to be copied
     * @param toDir directory to copy file to
     * @throws IOException
     */
    private void copyFile(File fromFile, File toDir) throws IOException {
        // These checks run only when assertions are enabled with -ea. Otherwise a missing source
        // fails in FileReader with FileNotFoundException.
        assert(fromFile.isFile());
        assert(toDir.isDirectory());

        FileReader in = null;
        FileWriter out = null;
        try {
            in = new FileReader(fromFile);
            // The reader is opened before this existence check, so the source must exist even when
            // the target is already present; the finally block still closes the reader.
            File toFile = new File(toDir, fromFile.getName());
            if (toFile.exists()) {
                return;
            }
            out = new FileWriter(toFile);
            int c;

            // Copies character by character through a FileReader and FileWriter, which both use
            // the platform default charset.
            while ((c = in.read()) != -1) {
                out.write(c);
            }
        } finally {
            // Errors on close are ignored, so they cannot replace an exception already thrown from
            // the copy.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
