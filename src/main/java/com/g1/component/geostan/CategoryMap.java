package com.g1.component.geostan;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Maps output field names to their data-type categories, read once from categories.properties on
 * the classpath.
 */
public class CategoryMap {
	private static CategoryMap instance;
	/**
	 * The accepted data-type letters. AbstractGeoStanOptions drops any other character, warning on
	 * all except commas.
	 */
	public static final String VALID_DATA_TYPES = "ABCDEPLGRSNQXZYM";
	
	private Map<String, char[]> categories;
	private static final String CATEGORIES_PROPERTIES = "categories.properties";
	
	/**
	 * A missing or unreadable resource fails the first instance() call with IllegalStateException.
	 */
	private CategoryMap() {
		Properties props = new Properties();
		try (InputStream in = getClass().getClassLoader().getResourceAsStream(CATEGORIES_PROPERTIES)) {
			if (in == null) {
				throw new IOException(CATEGORIES_PROPERTIES + " not found");
			}
			props.load(in);
		} catch (IOException e) {
			throw new IllegalStateException("Unable to load categories properties map", e);
		}
		
		categories = new HashMap<String, char[]>();
		Enumeration categoryEnum = props.propertyNames();
		while (categoryEnum.hasMoreElements()) {
			String fieldName = (String)categoryEnum.nextElement();
			String cats = (String)props.get(fieldName);
			categories.put(fieldName, parseCategoryMapping(cats));
		}
	}
	
	/**
	 * Returns null when the field has no entry.
	 */
	public char[] getCategories(String field) {
		return categories.get(field);
	}
	
	private char[] parseCategoryMapping(String cats) {
		// Keeps only the first character of each comma-separated token, untrimmed. An empty value
		// gives an empty array.
		if (cats == null || cats.equals("")) return new char[0];
		
		List<Character> catList = new ArrayList<Character>();
		StringTokenizer tokenizer = new StringTokenizer(cats, ",");
		while (tokenizer.hasMoreTokens()) {
			String cat = tokenizer.nextToken();
			catList.add(cat.charAt(0));
		}
		
		char[] catArray = new char[catList.size()];
		int i =0;
		for (char cat : catList) {
			catArray[i++] = cat;
		}
		
		return catArray;
	}
	
	/**
	 * Synchronized so that concurrent first calls build a single map.
	 */
	public static synchronized CategoryMap instance() {
		if (instance == null) {
			instance = new CategoryMap();
		}
		return instance;
	}
}
