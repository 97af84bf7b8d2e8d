/*
 * The replacement backend's tables: each a list of JSON rows held in memory, seeded on first use from
 * <data dir>/<table>.json (a JSON array; a missing file is an empty table). Part of the replacement server.
 */
package com.belrero.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class Db {
	final File dir;
	private final Map<String, JSONArray> tables = new HashMap<String, JSONArray>();

	Db(File dir) {
		this.dir = dir;
	}

	/** The table's rows (live: callers synchronize on the Db when they change it). */
	public synchronized JSONArray table(String name) {
		JSONArray t = tables.get(name);
		if (t == null) {
			File f = new File(dir, name + ".json");
			try {
				t = f.isFile() ? new JSONArray(new String(Files.readAllBytes(f.toPath()), "UTF-8")) : new JSONArray();
			} catch (Exception e) {
				throw new IllegalStateException("bad data file " + f, e);
			}
			tables.put(name, t);
		}
		return t;
	}

	/** The rows whose fields equal the given key/value pairs, in table order. */
	public synchronized JSONArray where(String table, String... keyValues) {
		JSONArray out = new JSONArray();
		JSONArray t = table(table);
		for (int i = 0; i < t.length(); i++) {
			JSONObject row = t.optJSONObject(i);
			boolean match = true;
			for (int k = 0; k + 1 < keyValues.length; k += 2)
				match &= row.optString(keyValues[k]).equals(keyValues[k + 1]);
			if (match) out.put(row);
		}
		return out;
	}

	/** The first row whose fields match, or null. */
	public synchronized JSONObject first(String table, String... keyValues) {
		JSONArray rows = where(table, keyValues);
		return rows.length() == 0 ? null : rows.optJSONObject(0);
	}

	/** Appends a row, giving it the next number in idKey (when idKey is not null), and returns it. */
	public synchronized JSONObject insert(String table, String idKey, JSONObject row) throws Exception {
		JSONArray t = table(table);
		if (idKey != null) {
			long max = 0;
			for (int i = 0; i < t.length(); i++) max = Math.max(max, t.optJSONObject(i).optLong(idKey));
			row.put(idKey, String.valueOf(max + 1));
		}
		t.put(row);
		return row;
	}

	/** Removes the matching rows; the count removed. */
	public synchronized int delete(String table, String... keyValues) {
		JSONArray t = table(table);
		int removed = 0;
		for (int i = t.length() - 1; i >= 0; i--) {
			JSONObject row = t.optJSONObject(i);
			boolean match = true;
			for (int k = 0; k + 1 < keyValues.length; k += 2)
				match &= row.optString(keyValues[k]).equals(keyValues[k + 1]);
			if (match) {
				t.remove(i);
				removed++;
			}
		}
		return removed;
	}
}
