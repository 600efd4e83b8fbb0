/*
 * Carries one record's record identifier and lookup key, taken from a string map under the keys
 * RECORD_ID and PBKEY, into a GeoStan engine. It also serializes both fields for transfer.
 * setInputs passes only the key to the engine. writeExternal and readExternal must keep the same
 * field order.
 */
package com.g1.component.geostan.reversepbkey;

import com.centrus.geostan.GeoStan;
import com.centrus.geostan.GeoStanException;
import com.g1.component.geostan.AbstractGeoStanInput;
import com.g1.component.geostan.Util;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Map;

public class ReversePBKeyInput extends AbstractGeoStanInput implements Externalizable {
	public static final String RECORD_ID = "InputKeyValue";
	public static final String PBKEY = "PBKey";
	private String recordId;
	private String pbKey;

	public ReversePBKeyInput() {
		super();
	}

	public ReversePBKeyInput(Map<String, String> map) {
		super();
		setRecordId(map.get(RECORD_ID));
		setPBKey(map.get(PBKEY));
	}

	/**
	 * The null check throws a GeoStanException before any engine call, so a caller's existing
	 * GeoStanException handling covers it. The record id is never sent to the engine.
	 */
	public void setInputs(GeoStan geostan) throws GeoStanException {
		if (geostan == null) {
			throw new GeoStanException("GeoStan is not initialized (null).");
		}

		// Set the Input fields to GeoStan
		geostan.setData(Util.nonNull(pbKey), 595);
	}

	public String getRecordId() {
		return recordId;
	}

	public void setRecordId(String recordId) {
		this.recordId = recordId;
	}

	public String getPBKey() {
		return pbKey;
	}

	public void setPBKey(String pbKey) {
		this.pbKey = pbKey;
	}

	/**
	 * Writes recordId and then pbKey. readExternal reads them back in that order, so any change to
	 * one method must be made in the other as well.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		writeString(out, recordId);
		writeString(out, pbKey);
	}

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		recordId = readString(in);
		pbKey = readString(in);
	}
}
