// Part of the stand-in for the app's backend: its in-memory store, seeded from the JSON files in stubs/server/data.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Named tables of JSON objects. Each data file is {"table":[rows...]}; a table name is unique over all files.
 * Reads hand out copies; writes go through insert, update and delete. Every row has a "code".
 * The state is kept in the system properties, so it is one per JVM even when Robolectric loads this class
 * once per sandbox.
 */
public final class Store {
	@SuppressWarnings("unchecked")
	private static final Map<String, Object> STATE = (Map<String, Object>) System.getProperties()
			.computeIfAbsent("stubserver.state", k -> new ConcurrentHashMap<String, Object>());

	private Store() {
	}

	/** Reloads every table from the seed files; generated codes start again. */
	public static void reset() {
		Map<String, List<Map<String, Object>>> tables = new LinkedHashMap<>();
		File[] files = new File(StubServer.DIR, "data").listFiles((d, n) -> n.endsWith(".json"));
		if (files == null)
			throw new IllegalStateException("no seed data in " + new File(StubServer.DIR, "data").getAbsolutePath());
		try {
			for (File f : files) {
				JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
				for (String table : seed.keySet()) {
					if (tables.containsKey(table))
						throw new IllegalStateException("table " + table + " is seeded twice (" + f.getName() + ")");
					List<Map<String, Object>> rows = new ArrayList<>();
					for (Object row : seed.getJSONArray(table))
						rows.add((JSONObject) row);
					tables.put(table, rows);
				}
			}
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
		synchronized (STATE) {
			STATE.put("tables", tables);
			STATE.put("seq", new AtomicLong(1000000));
		}
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> rows(String table) {
		if (!STATE.containsKey("tables"))
			reset();
		return ((Map<String, List<Map<String, Object>>>) STATE.get("tables")).computeIfAbsent(table, k -> new ArrayList<>());
	}

	private static boolean matches(Map<String, Object> row, String field, Object value) {
		return String.valueOf(row.get(field)).equals(String.valueOf(value));
	}

	/** All rows of a table, in insertion order (an unknown table is empty). */
	public static List<JSONObject> list(String table) {
		synchronized (STATE) {
			List<JSONObject> out = new ArrayList<>();
			for (Map<String, Object> row : rows(table))
				out.add(new JSONObject(new LinkedHashMap<>(row)));
			return out;
		}
	}

	/** The rows whose field equals the value (compared as text). */
	public static List<JSONObject> findAll(String table, String field, Object value) {
		List<JSONObject> out = list(table);
		out.removeIf(row -> !matches(row, field, value));
		return out;
	}

	/** The first row whose field equals the value, or null. */
	public static JSONObject find(String table, String field, Object value) {
		List<JSONObject> all = findAll(table, field, value);
		return all.isEmpty() ? null : all.get(0);
	}

	/** Adds a row; it gets a generated "code" unless it has one. Returns the stored row. */
	public static JSONObject insert(String table, Map<String, ?> row) {
		synchronized (STATE) {
			JSONObject stored = new JSONObject(new LinkedHashMap<>(row));
			if (stored.get("code") == null)
				stored.put("code", String.valueOf(((AtomicLong) STATE.computeIfAbsent("seq", k -> new AtomicLong(1000000))).incrementAndGet()));
			rows(table).add(stored);
			return new JSONObject(new LinkedHashMap<>(stored));
		}
	}

	/** Sets the given fields on the row with this code. Returns the updated row, or null if there is none. */
	public static JSONObject update(String table, String code, Map<String, ?> changes) {
		synchronized (STATE) {
			for (Map<String, Object> row : rows(table))
				if (matches(row, "code", code)) {
					row.putAll(changes);
					return new JSONObject(new LinkedHashMap<>(row));
				}
			return null;
		}
	}

	/** Removes the row with this code; false if there is none. */
	public static boolean delete(String table, String code) {
		synchronized (STATE) {
			return rows(table).removeIf(row -> matches(row, "code", code));
		}
	}

	/** The rows newest first by the time field; of equal times, the later stored first. */
	public static List<JSONObject> newest(List<JSONObject> rows, String timeField) {
		Collections.reverse(rows);
		rows.sort(Comparator.comparing((JSONObject row) -> String.valueOf(row.get(timeField))).reversed());
		return rows;
	}

	/** One page of rows (pageNo counts from 1). */
	public static <T> List<T> page(List<T> rows, int pageNo, int pageSize) {
		int from = Math.max(0, (pageNo - 1) * pageSize);
		return from >= rows.size() ? new ArrayList<>() : new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + pageSize)));
	}
}
