package com.crystal.androidtoolkit.utilities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * Wraps one named SharedPreferences file; every write commits straight away through a single
 * shared editor.
 */
public class SharedPrefs extends CrystalUtility {
	private SharedPreferences sharedPrefs;
	private SharedPreferences.Editor editor;

	public SharedPrefs(Context context, String name) {
		super(context);
		init(context, name, Context.MODE_PRIVATE);
	}

	public SharedPrefs(Context context, String name, int mode) {
		super(context);
		init(context, name, mode);
	}

	@SuppressLint("CommitPrefEdits")
	private void init(Context context, String name, int mode) {
		// Reads the context kept by CrystalUtility, not the parameter, so the superclass must have
		// stored it first.
		this.sharedPrefs = this.context.getSharedPreferences(name, mode);
		// One editor is created and reused for every write.
		this.editor = this.sharedPrefs.edit();
	}

	/**
	 * Puts string back-end value to string key. This will also commit the value
	 * to disk.
	 * 
	 * @param key
	 *            key name
	 * @param val
	 *            string value to be stored against the key
	 */
	public void add(String key, String val) {
		editor.putString(key, val);
		commit();
	}

	@SuppressLint("NewApi")
	public void add(String key, Set<String> val) {
		// Stores the given set; a caller changing it afterwards can alter the stored value.
		editor.putStringSet(key, val);
		commit();
	}

	/**
	 * Puts integer back-end value to string key. This will also commit the
	 * value to disk.
	 * 
	 * @param key
	 *            key name
	 * @param val
	 *            integer value to be stored against the key
	 */
	public void add(String key, int val) {
		editor.putInt(key, val);
		commit();
	}

	/**
	 * Puts float back-end value to string key. This will also commit the value
	 * to disk.
	 * 
	 * @param key
	 *            key name
	 * @param val
	 *            float value to be stored against the key
	 */
	public void add(String key, float val) {
		editor.putFloat(key, val);
		commit();
	}

	/**
	 * Puts boolean back-end value to string key. This will also commit the
	 * value to disk.
	 * 
	 * @param key
	 *            key name
	 * @param val
	 *            boolean value to be stored against the key
	 */
	public void add(String key, boolean val) {
		editor.putBoolean(key, val);
		commit();
	}

	/**
	 * Puts long back-end value to string key. This will also commit the value
	 * to disk.
	 * 
	 * @param key
	 *            key name
	 * @param val
	 *            long value to be stored against the key
	 */
	public void add(String key, long val) {
		editor.putLong(key, val);
		commit();
	}

	/**
	 * Returns back string value for a specific key.
	 * 
	 * @param key
	 *            key name
	 * @return value stored in associated with it.
	 */
	public String getString(String key) {
		// Missing keys give defaults: empty string here, empty set, 0, 0f, false or 0L in the
		// other getters, so use contain to tell an absent key from a stored default.
		return sharedPrefs.getString(key, "");
	}

	@SuppressLint("NewApi")
	public Set<String> getStringSet(String key) {
		return sharedPrefs.getStringSet(key, new HashSet<String>());
	}

	/**
	 * Returns back integer value for a specific key.
	 * 
	 * @param key
	 *            key name
	 * @return value stored in associated with it.
	 */
	public int getInt(String key) {
		return sharedPrefs.getInt(key, 0);
	}

	/**
	 * Returns back float value for a specific key.
	 * 
	 * @param key
	 *            key name
	 * @return value stored in associated with it.
	 */
	public float getFloat(String key) {
		return sharedPrefs.getFloat(key, 0);
	}

	/**
	 * Returns back boolean value for a specific key.
	 * 
	 * @param key
	 *            key name
	 * @return value stored in associated with it.
	 */
	public boolean getBoolean(String key) {
		return sharedPrefs.getBoolean(key, false);
	}

	/**
	 * Returns back long value for a specific key.
	 * 
	 * @param key
	 *            key name
	 * @return value stored in associated with it.
	 */
	public long getLong(String key) {
		return sharedPrefs.getLong(key, 0);
	}

	/**
	 * Removes value stored against a specific key.
	 * 
	 * @param key
	 *            key name
	 */
	public void remove(String key) {
		editor.remove(key);
		commit();
	}

	/**
	 * True only when the key exists, whatever its stored value.
	 */
	public boolean contain(String key) {
		return sharedPrefs.contains(key);
	}

	/**
	 * Saves value to disk.
	 */
	private void commit() {
		// Writes synchronously and blocks the calling thread until the disk write finishes.
		editor.commit();
	}
}
