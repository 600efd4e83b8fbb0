package com.g1.component.geostan.geocode;

import com.centrus.geostan.CASS.FalsePositiveDetail;
import com.centrus.geostan.CASS.FalsePositiveHeader;
import com.centrus.geostan.GeoStan;
import com.centrus.geostan.GeoStanException;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Serializable;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Class to handle False Positive object methods and writing of False Positive file records.
 *
 */
public class FalsePositiveFiles implements Serializable {
    private static final Log log = LogFactory.getLog(FalsePositiveFiles.class);

    private static final String DPV_SEED_FILE_NAME   = "dpv.txt";
    private static final String LACS_SEED_FILE_NAME  = "lacslink.txt";
    private static final String GEOSTAN_MODULES_DIR_NAME = "geostan";
    private String g1ServerModulesDir;
    private char fileSeparator;
    /**
     * Field initializers run in order, so the first call here sets the module directory before
     * either path is built; both paths are fixed at construction.
     */
    private String dpvSeedFilePathName = getSeedFileName(DPV_SEED_FILE_NAME);
    private String lacsSeedFilePathName = getSeedFileName(LACS_SEED_FILE_NAME);
    private String dpvDetailStr, dpvHeaderStr, lacsDetailStr, lacsHeaderStr; 

    /**
     * Get a system property for g1.server.modules.dir, chop off 
     * the trailing file/path delimiter as appropriate, and use 
     * this as the base for other Geostan embedded files
     */
    private void setModuleDir() {
        fileSeparator = File.separatorChar;
        g1ServerModulesDir = System.getProperty("g1.server.modules.dir");
        // Construction fails with this exception when the property is unset.
        if (g1ServerModulesDir == null) { 
            throw new NullPointerException("System property g1.server.modules.dir is null");
        }
        // The property must be non-empty. One trailing slash or backslash is dropped, e.g.
        // "/opt/mods/" gives "/opt/mods/geostan/dpv.txt" on a slash-separated system.
        int modDirLen = g1ServerModulesDir.length();
        char last = g1ServerModulesDir.charAt(modDirLen - 1);
        if (last == fileSeparator || last == '/' || last == '\\' ) {
            g1ServerModulesDir = g1ServerModulesDir.substring(0,modDirLen-1);
        }
    }

    private String getSeedFileName(final String seedFileName) {
        if (g1ServerModulesDir == null) {
            setModuleDir();
        }
        String fileName = g1ServerModulesDir + fileSeparator + GEOSTAN_MODULES_DIR_NAME + fileSeparator + seedFileName;
        log.debug("Seed File Name = " + fileName);
        return fileName;
    }

    /**
     * Save False Positive record when requested by user. 
     * Header: Gets False Postive Detail and Header objects, and saves as FalsePositive-formatted Strings.
     * 
     * @param gs Reference to the current GeoStan object
     * @param dpvFalsePositive If true, save the DPV false positive header and detail
     * @param lacsLinkFalsePositive If true, save the LACSLink false positive header and detail
     * @throws GeoStanException
     */
    public void saveFalsePositiveRecords(final GeoStan gs, final boolean dpvFalsePositive, 
            final boolean lacsLinkFalsePositive) throws GeoStanException {
        // We make copies of the Header and Detail in the current instance.
        if (dpvFalsePositive) { 
            // The formatted strings stay in this instance until the next save with the same flag
            // overwrites them; writeSeedFiles uses whatever was saved last.
            FalsePositiveHeader dpvHeader = gs.getDpvFalsePosHeaderStats();
            dpvHeaderStr = gs.formatDpvFalsePosHeader(dpvHeader);

            FalsePositiveDetail dpvDetail = gs.getDpvFalsePosDetail();
            dpvDetailStr = gs.formatDpvFalsePosDetail(dpvDetail);
        } 
        if (lacsLinkFalsePositive) {
            FalsePositiveHeader lacsHeader = gs.getLACSFalsePosHeaderStats();
            lacsHeaderStr = gs.formatLACSFalsePosHeader(lacsHeader);

            FalsePositiveDetail lacsDetail = gs.getLACSFalsePosDetail();
            lacsDetailStr = gs.formatLACSFalsePosDetail(lacsDetail);
        }
    }

    /**
     * Write the formatted record to the appropriate False Positive Seed Files.
     * @param dpvFalsePositive If DPV false positive, write a DPV false positive seed file
     * @param lacsLinkFalsePositive If LACSLink false positive, write a LACSLink false positive file
     * @throws IOException
     */
    public void writeSeedFiles(final boolean dpvFalsePositive, final boolean lacsLinkFalsePositive) 
            throws IOException {
        // A flag set without a matching earlier save leaves the strings null, and writeSeedFile
        // then throws IOException.
        if (dpvFalsePositive) {
            writeSeedFile(dpvSeedFilePathName, dpvHeaderStr, dpvDetailStr);
        }
        if (lacsLinkFalsePositive) {
            writeSeedFile(lacsSeedFilePathName, lacsHeaderStr, lacsDetailStr);
        }
    }

    /**
     * Synchronized on this instance, so concurrent calls through the same object write one at a
     * time.
     */
    private synchronized void writeSeedFile(final String seedPathName, final String header, final String detail) 
            throws IOException {
        if (seedPathName == null || header == null || detail == null) {
            String message = "Incomplete seed file info: ";
            message = message + "file name = "; 
            message = message + (seedPathName == null ? "(missing)" : seedPathName);  
            message = message + ", header = ";
            message = message + (header == null ? "(missing)" : header);  
            message = message + ", detail = ";
            message = message + (detail == null ? "(missing)" : detail);  
            throw new IOException(message);
        }
        // FileWriter truncates any existing file, so each call leaves exactly one header followed
        // by one detail, with no separator added between them.
        try (BufferedWriter bw = new BufferedWriter(new FileWriter(seedPathName))) {
            bw.write(header);
            bw.write(detail);
            bw.flush();
        }
    }
}
