package com.g1.component.geostan.remote;

import com.g1.component.geostan.StringSerializer;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Data path suitable for use by the GeoStan library.
 *
 * Several paths may be given in one string, delimited by ';'.
 *
 * For example, the following are two valid data path configurations:
 *
 * C:\centrus\GDTUSA
 *
 * and
 *
 * C:\centrus\GDTUSA;C:\centrus\GDTIntl
 */
@XmlType(name = "DataPath")
public class DataPath implements Externalizable, Serializable {

    /**
     * List of data paths.
     */
    @XmlElement
    private List<String> dataPaths = new ArrayList<String>();

    /**
     * Constructor
     *
     * @param paths List of data paths.
     */
    public DataPath(final List<String> paths) {

        // Each element goes through addDataPath, so the list and its entries must be non-null, and
        // a trailing '/' is dropped.
        for (String listedPath : paths) {

            this.addDataPath(listedPath);
        }
    }

    // JAXB requires a default constructor on all concrete classes.
    public DataPath()
    {
    }

    /**
     * Constructor.
     *
     * @param paths Path string containing one data path or several data paths delimited by ';'.
     */
    public DataPath(final String paths) {

        // A null string leaves the list empty.
        if (paths != null) {

            // if there is more than one entry in the string, break it apart.
            StringTokenizer st = new StringTokenizer(paths, ";");

            // StringTokenizer skips empty tokens: "a;;b;" gives two paths, a and b.
            while (st.hasMoreTokens()) {

                this.addDataPath(st.nextToken());
            }
        }
    }

    /**
     * Returns all paths.
     */
    public List<String> getPaths() {

        return this.dataPaths;
    }

    /**
     * Adds a data path, dropping a trailing '/'.
     *
     * @param path
     */
    protected void addDataPath(String path) {

        // Only one trailing '/' is removed: "C:/data//" becomes "C:/data/". A trailing backslash
        // is kept.
        if (path.endsWith("/")) {

            path = path.substring(0, path.length() - 1);
        }

        this.dataPaths.add(path);
    }

    public String getPath() {

        if (this.dataPaths != null) {

            StringBuilder paths = new StringBuilder();

            int i = 0;

            for (String path : this.dataPaths) {

                paths.append(path);

                i++;

                // The separator goes only between entries: [a, b] gives "a;b", and an empty list
                // gives an empty string.
                if (i < dataPaths.size()) {

                    paths.append(";");
                }
            }

            return paths.toString();
        }

        return null;
    }

    public String toString() {

        return this.getPath();
    }

    @Override
    public boolean equals(final Object o) {

        if (this == o) {

            return true;
        }

        if ((o == null) || (getClass() != o.getClass())) {

            return false;
        }

        final DataPath dataPath = (DataPath) o;

        // Order-sensitive: "a;b" and "b;a" are not equal.
        return this.dataPaths != null ? this.dataPaths.equals(dataPath.dataPaths) : dataPath.dataPaths == null;

    }

    @Override
    public int hashCode() {
        return (this.dataPaths != null ? this.dataPaths.hashCode() : 0);
    }

    @Override
    public void writeExternal(final ObjectOutput out)
            throws IOException {

        if (this.dataPaths != null) {

            out.writeInt(this.dataPaths.size());

            for (final String string : this.dataPaths) {
                StringSerializer.writeString(out, string);
            }

        } else {

            // A null list is written as count 0, so it reads back as an empty list.
            out.writeInt(0);
        }
    }

    @Override
    public void readExternal(final ObjectInput in)
            throws IOException, ClassNotFoundException {

        // Reads the count-prefixed form written by writeExternal; both must keep the same layout.
        this.dataPaths = new ArrayList<String>();

        final int count = in.readInt();
        for (int i = 0; i < count; i++) {
            final String dataPath = StringSerializer.readString(in);
            this.dataPaths.add(dataPath);
        }
    }
}
