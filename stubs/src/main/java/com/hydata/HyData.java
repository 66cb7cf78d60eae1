// Replacement for the HyData analytics SDK, whose server can't be had here: it keeps the ids and
// properties, and records each event as one JSON line in the log (tag HyData) instead of sending it.
package com.hydata;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class HyData {
	private static final JSONObject preSetProperty = new JSONObject();
	private static final JSONObject superProperty = new JSONObject();
	private static final JSONObject userProperty = new JSONObject();
	private static String accountId = "";
	private static String roleId = "";

	public static void init(Context context, String appId) {
		try {
			preSetProperty.put("app_id", appId).put("package_name", context.getPackageName())
					.put("app_version", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName)
					.put("os_version", Build.VERSION.RELEASE).put("device_model", Build.MODEL);
		} catch (PackageManager.NameNotFoundException | JSONException e) {
			Log.e("HyData", "init: " + e);
		}
	}

	public static void setAccountId(String id) {
		accountId = id;
	}

	public static void setRoleId(String id) {
		roleId = id;
	}

	public static void setSuperProperty(JSONObject properties) throws JSONException {
		merge(superProperty, properties);
	}

	public static void setUserProperty(JSONObject properties) throws JSONException {
		merge(userProperty, properties);
	}

	public static JSONObject getSuperProperty() throws JSONException {
		return new JSONObject(superProperty.toString());
	}

	public static JSONObject getUserProperty() throws JSONException {
		return new JSONObject(userProperty.toString());
	}

	public static JSONObject getPreSetProperty() throws JSONException {
		return new JSONObject(preSetProperty.toString());
	}

	public static void event(String name, JSONObject properties) throws JSONException {
		Log.i("HyData", new JSONObject().put("event", name).put("time", System.currentTimeMillis())
				.put("account_id", accountId).put("role_id", roleId).put("preset", preSetProperty)
				.put("super", superProperty).put("properties", properties).toString());
	}

	private static void merge(JSONObject into, JSONObject from) throws JSONException {
		for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
			String key = keys.next();
			into.put(key, from.get(key));
		}
	}
}
