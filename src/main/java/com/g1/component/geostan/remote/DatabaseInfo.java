/*
 * Describes one GeoStan database: its name, data set, data path, data set and date codes, and
 * whether it supports DPV and LACS/Link. Geocoder setup reads the data path and the two support
 * flags to configure options and reject unsupported requests. The same fields are bound to XML
 * through JAXB field annotations. The Externalizable methods write them in a fixed order, which
 * DatabaseVersionInfo extends by appending its own fields.
 */
package com.g1.component.geostan.remote;

import com.g1.component.geostan.StringSerializer;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

/**
 * Describes a GeoStan database.
 */
@XmlRootElement
@XmlType(name = "DatabaseInfo")
public class DatabaseInfo implements Externalizable {

    @XmlElement
    private String name;
    @XmlElement
    private String dataSet;
    @XmlElement
    private DataPath dataPath;
    @XmlElement
    private short dataSetCode;
    @XmlElement
    private short dateCode;
    /**
     * When false, Geocoder setup throws a StageException for any run that requests DPV;
     * supportsLACSLink plays the same role for LACS/Link requests.
     */
    @XmlElement
    private boolean supportsDPV;
    @XmlElement
    private boolean supportsLACSLink;

    // JAXB requires a default constructor on all concrete classes.
    public DatabaseInfo()
    {
    }

    /**
     * Constructor
     *
     * @param name String
     * @param dataSet String
     * @param dataPath DataPath
     * @param dataSetCode short
     * @param dateCode short
     * @param supportsDPV boolean
     * @param supportsLACSLink boolean
     */
    public DatabaseInfo(final String name,
                        final String dataSet,
                        final DataPath dataPath,
                        final short dataSetCode,
                        final short dateCode,
                        final boolean supportsDPV,
                        final boolean supportsLACSLink) {
        this.name = name;
        this.dataSet = dataSet;
        this.dataPath = dataPath;
        this.dataSetCode = dataSetCode;
        this.dateCode = dateCode;
        this.supportsDPV = supportsDPV;
        this.supportsLACSLink = supportsLACSLink;
    }

    public String getName() {
        return name;
    }

    @XmlTransient
    public void setName(String name) {
        this.name = name;
    }

    public String getDataSet() {
        return dataSet;
    }

    public DataPath getDataPath() {
        return dataPath;
    }

    @XmlTransient
    public void setDataPath(DataPath dataPath) {
        this.dataPath = dataPath;
    }

    public short getDataSetCode() {
        return dataSetCode;
    }

    public short getDateCode() {
        return dateCode;
    }

    public boolean isSupportsDPV() {
        return supportsDPV;
    }

    public boolean isSupportsLACSLink() {
        return supportsLACSLink;
    }

    @Override
    public void writeExternal(final ObjectOutput out) throws IOException {
        // The write order here is the stream format: readExternal reads the same seven values in
        // the same order, and DatabaseVersionInfo appends its fields after them, so a change must
        // be made in all three places.
        StringSerializer.writeString(out, name);
        StringSerializer.writeString(out, dataSet);
        // Written as an object, so DataPath's own Externalizable methods handle its list of paths,
        // and a null dataPath comes back as null.
        out.writeObject(dataPath);
        out.writeShort(dataSetCode);
        out.writeShort(dateCode);
        out.writeBoolean(supportsDPV);
        out.writeBoolean(supportsLACSLink);
    }

    @Override
    public void readExternal(final ObjectInput in)
            throws IOException, ClassNotFoundException {
        name = StringSerializer.readString(in);
        dataSet = StringSerializer.readString(in);
        dataPath = (DataPath) in.readObject();
        dataSetCode = in.readShort();
        dateCode = in.readShort();
        supportsDPV = in.readBoolean();
        supportsLACSLink = in.readBoolean();
    }

    @Override
    public String toString() {
        final StringBuilder string = new StringBuilder();
        string.append("DatabaseInfo [");
        string.append("name=").append(this.name).append(", ");
        string.append("dataSet=").append(this.dataSet).append(", ");
        // The data path appears through DataPath.toString, which joins its paths with ';'.
        string.append("dataPath=").append(this.dataPath).append(", ");
        string.append("dataSetCode=").append(this.dataSetCode).append(", ");
        string.append("dateCode=").append(this.dateCode).append(", ");
        string.append("supportsDPV=").append(this.supportsDPV).append(", ");
        string.append("supportsLACSLink=").append(this.supportsLACSLink);
        string.append("]");
        return string.toString();
    }
}
