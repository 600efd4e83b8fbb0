package com.g1.component.geostan.remote;

import com.centrus.geostan.GeoStan;
import com.centrus.geostan.GeoStanException;

import java.util.Properties;
import java.util.StringTokenizer;

/**
 * LACS initialization utility.
 */
public class LACSInitHack {

    private static final String value = "<GEOSTAN_PASSWORD>";

    private final static String DPV_KEY1 = "<DPV_KEY_PART1>";
    private final static String LACS_KEY1 = "<LACS_KEY_PART1>";
    private final static String DPV_KEY2 = "<DPV_KEY_PART2>";
    private final static String LACS_KEY2 = "<LACS_KEY_PART2>";
    private final static String DPV_KEY3 = "<DPV_KEY_PART3>";
    private final static String LACS_KEY3 = "<LACS_KEY_PART3>";

    /**
     * Preloads the LacsLink subsystem.
     * <p/>
     * Creates a GeoStan instance on the tiny database, terminates it and then
     * initializes LacsLink.
     *
     * @param baseProps Props for preloader instance.
     * @param tinyDBPath Data path used for the preloader instance and the LacsLink initialization.
     * @param dataDBPath Data path to the LacsLink data store.
     * @return True if successful, false otherwise.
     * @throws GeoStanException
     */
    static boolean preloadLacsLink(final Properties baseProps,
                                   final String tinyDBPath,
                                   final String dataDBPath)
            throws GeoStanException {

        // Works on a copy so the caller's properties stay unchanged.
        Properties props = (Properties) baseProps.clone();

        String tinyDBAlias = "tinyDB";
        props.setProperty("DataSet", tinyDBAlias);
        // Data path takes the form [alias]"path": tinyDBPath C:\db gives [tinyDB]"C:\db", matching
        // the DataSet alias set above.
        props.setProperty("DataPath", "[" + tinyDBAlias + "]\"" + tinyDBPath + "\"");

        GeoStan geoStan = new GeoStan(props);
        // The preloader instance is terminated at once; only its start-up is needed before
        // LACS/Link is initialized on the same tiny database.
        geoStan.term();

        return initLACSLink(tinyDBPath, dataDBPath);
    }

    /**
     * Initializes the LacsLink subsystem.
     * <p/>
     * Sets the settings on the system properties.
     *
     * @param initDBPath Data path to the init database.
     * @param lacsDBPath Data Path to the root directory of the LacsLink data store.
     * @return A true or false depending on the status of the LacsLink initialization.
     * @throws GeoStanException Thrown if a Geostan exception occurs.
     */
    static boolean initLACSLink(final String initDBPath,
                                final String lacsDBPath)
            throws GeoStanException {

        // These are the JVM-wide system properties, so the settings stay visible to every later
        // reader in the process after this returns.
        Properties props = System.getProperties();
        props.setProperty("DataSet", "InitDB");
        props.setProperty("DataPath", "[" + "InitDB" + "]\"" + initDBPath + "\"");
        props.setProperty("Password", value);
        // Each key is joined from its parts in the order 2, 1, 3 with no separator before
        // decoding. Changing the order changes the decoded key.
        props.setProperty("DpvLicenseKey", decodeString(DPV_KEY2 + DPV_KEY1 + DPV_KEY3));
        // The same decoded LACS key is set as the property and passed to initLACSLink.
        String lacsKey = decodeString(LACS_KEY2 + LACS_KEY1 + LACS_KEY3);
        props.setProperty("LacsLicenseKey", lacsKey);

        GeoStan geoStan = new GeoStan(props);

        return geoStan.initLACSLink(lacsDBPath, lacsKey);
    }

    /**
     * Decodes a string of whitespace-separated hexadecimal character codes.
     *
     * @param keyText Text to decode.
     * @return The decoded characters.
     */
    private static String decodeString(final String keyText) {

        StringBuffer finalKey = new StringBuffer();
        StringTokenizer stringTokenizer = new StringTokenizer(keyText);
        while (stringTokenizer.hasMoreTokens()) {
            // Each whitespace-separated token is read as hex and cast to one char: "41 42" gives
            // "AB". A non-hex token throws NumberFormatException, and empty input gives an empty
            // string.
            int i = Integer.parseInt(stringTokenizer.nextToken(), 16);
            char character = (char) i;
            finalKey.append(character);
        }
        return finalKey.toString();
    }

    /**
     * Main
     *
     * @param args String[]
     * @throws GeoStanException
     */
    public static void main(String[] args) throws GeoStanException {

        // Runs the initialization with fixed paths and prints whether it succeeded.
        System.out.println(initLACSLink("K:\\KGL\\InitDB", "K:\\KGL\\GDT"));
    }
}
