package com.g1.component.geostan;

import com.g1.component.geostan.remote.DataPath;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Base class for geocoding options.  Contains logic to parse option values
 * and converts common options from string to internal formats (if necessary).
 */
public abstract class AbstractGeoStanOptions implements Externalizable {
	/**
	 * Commons Logging; used to warn about unknown data types and unknown extra output fields.
	 */
	private static final Log log = LogFactory.getLog(AbstractGeoStanOptions.class);
	
	//-----------------------------------------------------------------
	// Names and values for the configuration options
	//-----------------------------------------------------------------
	public static final String LAT_LON_FORMAT_NAME        = "LatLonFormat";
	public static final String CASING_NAME                = "OutputCasing";
	public static final String OUTPUT_DATA_TYPES_NAME     = "OutputRecordType";
	public static final String OUTPUT_FIELDS_NAME         = "OutputFields";
	public static final String OUTPUT_VERBOSE_NAME        = "OutputVerbose";
    public static final String DATASET_NAME = "Dataset";

	public static final String DATASET_NAME_DEFAULT = "None";
	public static final boolean OUTPUT_VERBOSE_DEFAULT = false;
	/**
	 * This array is shared by every instance until a setter or readExternal replaces it.
	 * processExtraOutputFields assigns a new array rather than writing into this one.
	 */
	public static final char[] OUTPUT_DATA_TYPES_DEFAULT = new char[] {'A', 'G'};
	public static final String[] OUTPUT_FIELDS_DEFAULT = new String[] {""};

	protected static final String CHARACTER_ENCODING = "UTF-8";
	
	protected LatLongFormat latLongFormat = LatLongFormat.getDefault();
	protected Casing outputCasing = Casing.Mixed;
	protected char[] outputDataTypes = OUTPUT_DATA_TYPES_DEFAULT;
	protected boolean outputVerbose = OUTPUT_VERBOSE_DEFAULT;
	protected DataPath dataPath = new DataPath();

    /**
     * Configuration option: determines whether APN should be added to output
     */
    public static final String RETRIEVE_APN        = "RetrieveAPN";
    /**
     * Configuration option: determines whether Elevation data should be added to the output
     */
    public static final String RETRIEVE_ELEVATION  = "RetrieveElevation";
    /**
     * Default value for configuration option {@link #RETRIEVE_APN}
     */
    public static final boolean RETRIEVE_APN_DEFAULT  = false;
    /**
     * Default value for configuration option {@link #RETRIEVE_ELEVATION}
     */
    public static final boolean RETRIEVE_ELEVATION_DEFAULT  = false;

    protected boolean retrieveAPN = RETRIEVE_APN_DEFAULT;
    protected boolean retrieveElevation = RETRIEVE_ELEVATION_DEFAULT;

	/**
	 * Default constructor, used by externalization.
	 */
	public AbstractGeoStanOptions() {}
	
	/**
	 * Constructs the GeoStanOptions and initializes the fields using
	 * the provided options values map.
	 * 
	 * @param options the options to use for initialization
	 * @throws GeoStanComponentException if there is problem with the supplied options
	 */	
	public AbstractGeoStanOptions(Map<String, String> options)
			throws GeoStanComponentException {
		// Each option is applied only when its key is present, so missing keys keep the field
		// defaults. An unrecognised value raises GeoStanComponentInvalidOptionException naming the
		// option. The map itself must not be null.
		String latLongFormat = options.get(LAT_LON_FORMAT_NAME);
		if (latLongFormat != null) {
			try {
				// LatLongFormat.valueOf needs the exact constant name, case included.
				setLatLongFormat(LatLongFormat.valueOf(latLongFormat));
			} catch (IllegalArgumentException ex) {
				throw new GeoStanComponentInvalidOptionException(
								LAT_LON_FORMAT_NAME, latLongFormat);
			}
		}

		String outputVerbose = options.get(OUTPUT_VERBOSE_NAME);
		if (outputVerbose != null) {
			setOutputVerbose(getBoolean(OUTPUT_VERBOSE_NAME, outputVerbose));
		}

		String outputCasing = options.get(CASING_NAME);
		if (outputCasing != null) {
			// Accepts M or Mixed and U or Upper, case-sensitive. These are the same values
			// Casing.getCasing accepts.
			if (outputCasing.equals("M") || outputCasing.equals(Casing.Mixed.name())) {
				setOutputCasing(Casing.Mixed);
			} else if (outputCasing.equals("U") || outputCasing.equals(Casing.Upper.name())) {
				setOutputCasing(Casing.Upper);
			} else {
				throw new GeoStanComponentInvalidOptionException(
						CASING_NAME, outputCasing);
			}
		}

        String outputAPN = options.get(RETRIEVE_APN);
        if (outputAPN != null) {
            setAPN(getBoolean(RETRIEVE_APN, outputAPN));
        }

		String outputElevation = options.get(RETRIEVE_ELEVATION);
		if (outputElevation != null) {
			setElevation(getBoolean(RETRIEVE_ELEVATION, outputElevation));
		}

		String dataTypesString = options.get(OUTPUT_DATA_TYPES_NAME);
		// A blank value keeps the default types A and G. Otherwise the parsed list replaces them
		// entirely.
		if ((dataTypesString != null) && !(dataTypesString.trim().equals(""))) {
			List<Character> types = new ArrayList<Character>();

			char[] dataTypeArray = dataTypesString.toCharArray();
			for (char c : dataTypeArray) {
				// Matching is case-insensitive, so "a,g" gives {'A','G'}. Duplicates are kept as
				// given.
				c = Character.toUpperCase(c);
				if (CategoryMap.VALID_DATA_TYPES.indexOf(c) > -1) {
					types.add(c);
				} else if (c != ',' ) {
					/*
					 * Commas are separators and are skipped silently;
					 * anything else is warned about.
					 */
					log.warn("Invalid data type provided: " + c);
				}
			}
	
			char[] dataTypes = new char[types.size()];
			int i = 0;
			for (char dataType : types) {
				dataTypes[i++] = dataType;
			}
			// If every character was invalid, this sets an empty array rather than the default.
			setOutputDataTypes(dataTypes);
		}
		
		// Must run after the data types are set, because extra fields only add categories that
		// outputDataTypes lacks.
		String outputFields = options.get(OUTPUT_FIELDS_NAME);
		processExtraOutputFields(outputFields);
	}
	
	/**
	 * @return the latLongFormat
	 */
	public LatLongFormat getLatLongFormat() {
		return latLongFormat;
	}
	
	/**
	 * @param latLongFormat the latLongFormat to set
	 */
	public void setLatLongFormat(LatLongFormat latLongFormat) {
		this.latLongFormat = latLongFormat;
	}

	/**
	 * @return the outputCasing
	 */
	public Casing getOutputCasing() {
		return outputCasing;
	}
	
	/**
	 * @param outputCasing the outputCasing to set
	 */
	public void setOutputCasing(Casing outputCasing) {
		this.outputCasing = outputCasing;
	}

	/**
	 * @return the outputDataTypes
	 */
	public char[] getOutputDataTypes() {
		return outputDataTypes;
	}
	
	/**
	 * @param outputDataTypes the outputDataTypes to set
	 */
	public void setOutputDataTypes(char[] outputDataTypes) {
	    // A null argument is ignored and the current types stay.
	    if (outputDataTypes != null) {
	        this.outputDataTypes = outputDataTypes;
	    }
	}

	/**
	 * @return the outputVerbose
	 */
	public boolean isOutputVerbose() {
		return outputVerbose;
	}

	/**
	 * @param outputVerbose the outputVerbose to set
	 */
	public void setOutputVerbose(boolean outputVerbose) {
		this.outputVerbose = outputVerbose;
	}

	/**
	 *
	 * @return DataPath instance
	 * @see com.g1.component.geostan.remote.DataPath
	 */
	public DataPath getDataPath() {
		return dataPath;
	}

	/**
	 *
	 * @param apn The apn to set to true or false
	 */
	public void setAPN(boolean apn) {
        retrieveAPN = apn;
	}

	/**
	 *
	 * @param elevation The elevation data to set to true or false
	 */
	public void setElevation (boolean elevation) {
		retrieveElevation = elevation;
	}

	/**
	 *
	 * @return true if Elevation retrieve was set, false otherwise
	 */
	public boolean retrieveElevation() {
		return retrieveElevation;
	}

	/**
	 *
	 * @return true if APN retrieve was set, false otherwise
	 */
	public boolean retrieveAPN() {
		return retrieveAPN;
	}

	/**
	 *
	 * @param dataPath DataPath to set
	 */
	public void setDataPath(DataPath dataPath) {
		this.dataPath = dataPath;
	}

	/**
	 * Splits outputFields on '|', and StringTokenizer drops empty tokens. For each field known to
	 * CategoryMap, the field's first category is added to outputDataTypes if absent. Fields with
	 * no entry are only logged. Null input does nothing. Example: with types {A,G}, a field mapped
	 * to C,D adds only C, giving three types.
	 */
	protected void processExtraOutputFields(String outputFields) {
		if (outputFields != null) {
			StringTokenizer tokenizer = new StringTokenizer(outputFields, "|");
			List<String> fields = new ArrayList<String>();
			while(tokenizer.hasMoreTokens()) {
				fields.add(tokenizer.nextToken());
			}
			String[] fieldsArray = new String[fields.size()];
			fields.toArray(fieldsArray);
			
			Set<Character> categorySet = new HashSet<Character>();
			for (char category : outputDataTypes) {
				categorySet.add(category);
			}

			CategoryMap categoryMap = CategoryMap.instance();
			for (String extraField : fieldsArray) {
				char[] categories = categoryMap.getCategories(extraField);
				if (categories != null) {
					for (char category : categories) {
						if (!categorySet.contains(category)) {
							categorySet.add(category);
						}
						/* 
						 * Only add one category, helps in the case of ADDNUM which
						 * is in both the 'C' and 'D' category
						 */
						break; 
					}
				} else {
					log.warn("Unable to locate category for field: "+ extraField);
				}
			}
			
			// The array is rebuilt only when a category was added. It then comes from the HashSet,
			// so the original order is not kept.
			if (categorySet.size() > outputDataTypes.length) {
				char[] newCategories = new char[categorySet.size()];
				int i=0;
				for (char category : categorySet) {
					newCategories[i] = category;
					i++;
				}
				outputDataTypes = newCategories;
			}
		}
	}

	/**
	 * Externalize
	 * 
	 * @serialData
	 *    Writes the values for the internal fields
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		// The field order here must match readExternal exactly; adding a field means changing both
		// methods.
		writeString(out, latLongFormat.name());
		writeString(out, outputCasing.name());
		writeString(out, new String(outputDataTypes));
		out.writeBoolean(outputVerbose);
		out.writeObject(dataPath);
        out.writeBoolean(retrieveAPN);
		out.writeBoolean(retrieveElevation);
	}

	/**
	 * Internalize
	 * 
	 * @serialData
	 *    Reads the values for the internal fields
	 * @see writeExternal
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		// Reads in the order writeExternal wrote. A null data-types string keeps the current
		// types.
		latLongFormat         = LatLongFormat.valueOf(readString(in));
		outputCasing          = Casing.valueOf(readString(in));
		String odt = readString(in);
		if (odt != null) {
			outputDataTypes       = odt.toCharArray();
		}
		outputVerbose         = in.readBoolean();
		dataPath              = (DataPath)in.readObject();
        retrieveAPN           = in.readBoolean();
		retrieveElevation     = in.readBoolean();
	}

	/**
	 * Writes a UTF-8 encoded string to the stream
	 *
	 * @param out The stream to write to
	 * @param value the string to write
	 * @throws IOException
	 */
	protected void writeString(ObjectOutput out, String value) throws IOException {
		// A length of -1 marks null, and readString maps it back to null.
		if (value == null) {
			out.writeInt(-1);
			return;
		}
		out.writeInt(value.length());
		out.write(value.getBytes(CHARACTER_ENCODING));
	}
	
	/**
	 * Reads a UTF-8 encoded string from the stream
	 * 
	 * @param in the stream to read from
	 * @return a string
	 * @throws IOException if there was a problem reading from the input stream
	 */
	protected String readString(ObjectInput in) throws IOException {
		// The prefix is taken as the number of bytes to read and then decode as UTF-8.
		int length = in.readInt();
		if (length == -1) {
			return null;
		}
		byte[] bytes = new byte[length];
		in.readFully(bytes);
		return new String(bytes, CHARACTER_ENCODING);
	}

	/**
	 * Return the value of the Boolean that corresponds to the given string
	 * value.
	 * 
	 * @param option
	 *            name of the option
	 * @param value
	 *            the boolean as a string e.g. Yes, Y, No, N
	 * @return boolean value corresponding to the string value
	 * 
	 * @throws GeoStanComponentException
	 */
	protected static boolean getBoolean(String option, String value)
			throws GeoStanComponentException {
		// The value is upper-cased before lookup in Util.booleans. A null value, or one with no
		// entry, raises the invalid-option exception.
		Boolean booleanValue = ((value == null) ? null : Util.booleans
				.get(value.toUpperCase()));
		if (booleanValue == null) {
			throw new GeoStanComponentInvalidOptionException(option, value);
		}
		return booleanValue.booleanValue();
	}

	/**
	 * Returns an integer for the provided string.
	 * 
	 * @param option
	 *            the option for which the mapping is needed, used in the
	 *            error reporting mechanism if invalid data is provided.
	 * @param value
	 *            the value
	 * 
	 * @return Integer for the name of the string
	 * 
	 * @throws GeoStanComponentException
	 *             If the value of the option is not an integer
	 */
	protected static Integer getInteger(String option, String value)
			throws GeoStanComponentException {
		// A null or non-numeric value, or one outside int range, raises the invalid-option
		// exception.
		Integer intValue = null;
		try {
			intValue = Integer.parseInt(value);
		} catch (NumberFormatException ex) {
			throw new GeoStanComponentInvalidOptionException(option, value);
		}
		return intValue;
	}
}
