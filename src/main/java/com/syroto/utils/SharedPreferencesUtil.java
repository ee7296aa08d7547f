/*
 * Wraps one private SharedPreferences file, syroto_ott_config, for string values: the constructor
 * opens it, getValue reads one key and setValues writes a batch.
 */
package com.syroto.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Map;

public class SharedPreferencesUtil {
	private final static String TAG = "SharedPreferencesUtil";

	SharedPreferences sharedPrefrences = null;

	public SharedPreferencesUtil(Context context) {
		Log.i(TAG, "get SharedPreferences file.");
		sharedPrefrences = context.getSharedPreferences(
				"syroto_ott_config", Context.MODE_PRIVATE);
	}

	/**
	 * Returns "" for a missing key, and also when no preferences were opened, so an absent key
	 * looks the same as a stored empty string.
	 */
	public String getValue(String key) {
		Log.i(TAG, "get SharedPreferences, key is '" + key + "'");
		return sharedPrefrences == null ? "" : sharedPrefrences.getString(key,
				"");
	}

	public boolean setValues(Map<String, String> saveItems) {
		if (sharedPrefrences == null) {
			return false;
		} else {
			try {
				SharedPreferences.Editor editor = sharedPrefrences.edit();
				for (String keyItem : saveItems.keySet()) {
					String itemVal = saveItems.get(keyItem);
					Log.i(TAG, "set SharedPreferences, key is '" + keyItem
							+ "', value is '" + itemVal + "'");
					editor.putString(keyItem, saveItems.get(keyItem));
				}
				// commit writes synchronously, so the whole batch is stored before true is
				// returned; a null map fails at keySet and yields false.
				editor.commit();
				return true;
			} catch (Exception err) {
				Log.e(TAG, "set SharedPreferences failed!!!");
				err.printStackTrace();
				return false;
			}
		}
	}
}
