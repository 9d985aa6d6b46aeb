/*
 * Stores Serializable objects with Java serialization in files under an ACache folder. get()
 * lazily creates one shared instance. put() writes or deletes the file for a key, and
 * getAsObject() reads it back.
 */
package com.sollaro.kt56info.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 对象缓存：每个 key 一个文件，放在应用的缓存目录
 */
public class ACache {
	private static ACache instance;
	private final File dir;

	private ACache(File dir) {
		this.dir = dir;
		dir.mkdirs();
	}

	public static ACache get(Context ctx) {
		if (instance == null) {
			// Uses the application context so the shared instance does not hold on to an Activity.
			instance = new ACache(new File(ctx.getApplicationContext().getCacheDir(), "ACache"));
		}
		return instance;
	}

	/** A null value removes the entry. */
	public void put(String key, Serializable value) {
		// The file name is the key's hashCode, so two keys with the same hash share one file and
		// overwrite each other; for example "Aa" and "BB" both hash to 2112.
		File file = new File(dir, String.valueOf(key.hashCode()));
		if (value == null) {
			file.delete();
			return;
		}
		try {
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
			try {
				out.writeObject(value);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A failed write removes the partial file, so a later read returns null instead of a
			// broken object.
			file.delete();
		}
	}

	/** 没有缓存或读取失败时返回 null */
	public Object getAsObject(String key) {
		File file = new File(dir, String.valueOf(key.hashCode()));
		if (!file.exists()) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
			try {
				return in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
