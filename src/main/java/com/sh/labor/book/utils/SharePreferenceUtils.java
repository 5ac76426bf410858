/*
 * Wraps Android SharedPreferences in static helpers that read and write Integer, String, Float and
 * Boolean values. Each helper picks the typed getter or setter from the runtime class of the value
 * or default it is given. Every method reads the static cxt, so init must run before any read or
 * write. getValue and writeDefData always use the "data" file, while getData and writeData take
 * the file name from the caller.
 */
package com.sh.labor.book.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreferenceUtils {

	public static final String NAME_SETTING ="setting";
	public static final String NAME_DATA ="data";
	/**
	 * Shared by all callers and null until init runs; every helper dereferences it.
	 */
	public static Context cxt;

	public static void init(Context paramContext) {
		cxt = paramContext;
	}

	/**
	 * The do/while(false) lets each matched type break out after one read. A default of any other
	 * type, or null, matches no branch and returns null; for example, getValue("k", 5L) returns
	 * null, not 5.
	 */
	public static <T> T getValue(String key, T defValue) {
		SharedPreferences sp = cxt.getSharedPreferences(NAME_DATA, Context.MODE_PRIVATE);

		Object value = null;
		do {
			if ((defValue instanceof Integer)) {
				value = Integer.valueOf(sp.getInt(key, ((Integer) defValue)
						.intValue()));
				break;
			}

			if ((defValue instanceof String)) {
				value = sp.getString(key, (String) defValue);
				break;
			}

			if ((defValue instanceof Float)) {
				value = Float.valueOf(sp.getFloat(key, ((Float) defValue)
						.floatValue()));
				break;
			}

			if (defValue instanceof Boolean) {
				value = Boolean.valueOf(sp.getBoolean(key,
						((Boolean) defValue).booleanValue()));
				break;
			}

		} while (false);
		return (T) value;
	}

	/**
	 * Each write is committed synchronously before returning, and values of any other type are
	 * ignored. The "" + value step turns the value into text and parses it back, so Integer 7
	 * becomes "7" and then 7 again.
	 */
	public static void writeDefData(String key, Object value) {
		SharedPreferences sp = cxt.getSharedPreferences(NAME_DATA, Context.MODE_PRIVATE);
		if ((value instanceof Integer))
			sp.edit().putInt(key, Integer.valueOf("" + value)).commit();
		else if ((value instanceof String))
			sp.edit().putString(key, "" + value).commit();
		else if ((value instanceof Float))
			sp.edit().putFloat(key, Float.valueOf("" + value)).commit();
		else if ((value instanceof Boolean)) {
			sp.edit().putBoolean(key, Boolean.valueOf("" + value)).commit();
		}

	}

	public static void writeData(String name, String key, Object value) {
		SharedPreferences sp = cxt.getSharedPreferences(name, Context.MODE_PRIVATE);
		if ((value instanceof Integer))
			sp.edit().putInt(key, Integer.valueOf("" + value)).commit();
		else if ((value instanceof String))
			sp.edit().putString(key, "" + value).commit();
		else if ((value instanceof Float))
			sp.edit().putFloat(key, Float.valueOf("" + value)).commit();
		else if ((value instanceof Boolean)) {
			sp.edit().putBoolean(key, Boolean.valueOf("" + value)).commit();
		}

	}

	/**
	 * Uses the same type dispatch as getValue but on the named file. The stored value must have
	 * the same type as the default, or the platform getter throws ClassCastException.
	 */
	public static <T> T getData(String name, String key, T defValue) {
		SharedPreferences sp = cxt.getSharedPreferences(name, Context.MODE_PRIVATE);

		Object value = null;
		do {
			if ((defValue instanceof Integer)) {
				value = Integer.valueOf(sp.getInt(key, ((Integer) defValue)
						.intValue()));
				break;
			}

			if ((defValue instanceof String)) {
				value = sp.getString(key, (String) defValue);
				break;
			}

			if ((defValue instanceof Float)) {
				value = Float.valueOf(sp.getFloat(key, ((Float) defValue)
						.floatValue()));
				break;
			}

			if (defValue instanceof Boolean) {
				value = Boolean.valueOf(sp.getBoolean(key,
						((Boolean) defValue).booleanValue()));
				break;
			}

		} while (false);
		return (T) value;
	}
}
