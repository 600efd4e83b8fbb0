package com.g1.component.geostan.remote;

/**
 * Key for obtaining an instance of Geostan.
 * <p/>
 * Keys are distinguished by data path and by whether DPV and LACS Link processing are enabled.
 */
public class GeoStanInstanceKey {

    /**
     * There are no setters, so the fields are fixed after construction. The DataPath list can
     * still be changed through getPaths, which changes this key's hash, so leave the path alone
     * once the key is stored in a hash-based collection.
     */
    private DataPath dataPath;
    private boolean performDPV;
    private boolean performLACSLink;

    /**
     * Constructor.
     *
     * @param dataPath DataPath to the data set.
     */
    public GeoStanInstanceKey(final DataPath dataPath) {

        // A key from this constructor differs from one for the same path with DPV or LACS/Link
        // enabled.
        this(dataPath, false, false);
    }

    /**
     * Constructor
     *
     * @param dataPath        DataPath to the data set.
     * @param performDPV      If true then this particular instance is DPV aware.
     * @param performLACSLink If true then this particular instance is LACS Link aware.
     */
    public GeoStanInstanceKey(final DataPath dataPath,
                              final boolean performDPV, final boolean performLACSLink) {

        this.dataPath = dataPath;
        this.performDPV = performDPV;
        this.performLACSLink = performLACSLink;
    }

    public DataPath getDataPath() {
        return dataPath;
    }

    public boolean isPerformDPV() {
        return performDPV;
    }

    public boolean isPerformLACSLink() {
        return performLACSLink;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if ((o == null) || (getClass() != o.getClass())) {
            return false;
        }

        final GeoStanInstanceKey that = (GeoStanInstanceKey) o;

        if (performDPV != that.performDPV) {
            return false;
        }
        if (performLACSLink != that.performLACSLink) {
            return false;
        }
        if (dataPath != null ? !dataPath.equals(that.dataPath) : that.dataPath != null) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Combines the same three fields as equals. Example: null path, DPV on, LACS/Link off
        // gives (0*31+1)*31+0 = 31.
        int result = (dataPath != null ? dataPath.hashCode() : 0);
        result = 31 * result + (performDPV ? 1 : 0);
        result = 31 * result + (performLACSLink ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "GeoStanInstanceKey{" +
                "dataPath='" + dataPath + '\'' +
                ", performDPV=" + performDPV +
                ", performLACSLink=" + performLACSLink +
                '}';
    }
}
