/*
 * Extends a GeoStan database description with a file checksum, datum, file status flags and
 * library version. Serialization writes the parent's fields first and then these four values in a
 * fixed order, which readExternal mirrors.
 */
package com.g1.component.geostan.remote;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class DatabaseVersionInfo extends DatabaseInfo {
    private long fileChecksum;
    private long datum;
    private long fileStatusFlags;
    private double libraryVersion;

    // JAXB requires a default constructor on all concrete classes.
    public DatabaseVersionInfo() {
    }

    public DatabaseVersionInfo(String name, String dataSet, DataPath dataPath, short dataSetCode, short dateCode,
                        boolean supportsDPV, boolean supportsLACSLink, long fileChecksum, long datum,
                               long fileStatusFlags, double libraryVersion) {
        super(name, dataSet, dataPath, dataSetCode, dateCode, supportsDPV, supportsLACSLink);

        this.fileChecksum = fileChecksum;
        this.datum = datum;
        this.fileStatusFlags = fileStatusFlags;
        this.libraryVersion = libraryVersion;
    }

    public long getFileChecksum() {
        return fileChecksum;
    }

    public long getDatum() {
        return datum;
    }

    public long getFileStatusFlags() {
        return fileStatusFlags;
    }

    public double getLibraryVersion() {
        return libraryVersion;
    }

    @Override
    public String toString() {
        // Reports only the name and the two codes from the parent, plus all four fields of this
        // class, under the label DatabaseInfo.
        return "DatabaseInfo{" +
                "name='" + getName() + '\'' +
                ", dataSetCode=" + getDataSetCode() +
                ", dateCode=" + getDateCode() +
                ", fileChecksum=" + fileChecksum +
                ", datum=" + datum +
                ", fileStatusFlags=" + fileStatusFlags +
                ", libraryVersion=" + libraryVersion +
                '}';
    }

    @Override
    public void writeExternal(final ObjectOutput out) throws IOException {
        // Parent fields must come first on both write and read; the four values follow as three
        // longs and a double, in the same order readExternal uses.
        super.writeExternal(out);
        out.writeLong(fileChecksum);
        out.writeLong(datum);
        out.writeLong(fileStatusFlags);
        out.writeDouble(libraryVersion);
    }

    @Override
    public void readExternal(final ObjectInput in) throws IOException, ClassNotFoundException {
        super.readExternal(in);
        fileChecksum = in.readLong();
        datum = in.readLong();
        fileStatusFlags = in.readLong();
        libraryVersion = in.readDouble();
    }
}
