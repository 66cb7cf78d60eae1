// Stand-in for the channel SDK (a sign-in and billing service, not rebuilt here): init reads the
// channel id from the app's manifest meta-data, login gives a guest account kept on the device,
// logout is the user leaving the account, and pay always answers unpaid.
package com.sjjh;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.sjjh.status.JuHeStatus;

import java.util.UUID;

public class JuHeSdk {
	public static final int PAY_UNPAID = -1;

	public interface Listener {
		void initCallSuccess();
		void initCallFailed();
		void loginCallback(String userId, String token, String userName);
		void logoutCallback();
		void paymentCallback(int status, String info);
	}

	private static final JuHeSdk sdk = new JuHeSdk();
	private Activity activity;
	private Listener listener;

	public static JuHeSdk instance() {
		return sdk;
	}

	public void init(Activity activity, Listener listener) {
		this.activity = activity;
		this.listener = listener;
		Object channelId = null;
		try {
			Bundle meta = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA).metaData;
			channelId = meta == null ? null : meta.get("juhe_channel_id");
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("JuHe", "init: " + e);
		}
		JuHeStatus.instance().channel_id = channelId == null ? "" : channelId.toString();
		if (channelId == null) listener.initCallFailed();
		else listener.initCallSuccess();
	}

	public void login() {
		SharedPreferences guest = activity.getSharedPreferences("juhe_guest", Activity.MODE_PRIVATE);
		if (!guest.contains("uid")) {
			guest.edit().putString("uid", UUID.randomUUID().toString().replace("-", ""))
					.putLong("reg_time", System.currentTimeMillis() / 1000).apply();
		}
		String uid = guest.getString("uid", "");
		JuHeStatus.instance().reg_time = String.valueOf(guest.getLong("reg_time", 0));
		listener.loginCallback(uid, UUID.randomUUID().toString(), "guest_" + uid.substring(0, 8));
	}

	public void logout() {
		JuHeStatus.instance().reg_time = "";
		listener.logoutCallback();
	}

	public void submitRoleData(String kind, String roleCreateTime, String roleId, String roleLevel, String roleName, String serverId, String serverName) {
		Log.i("JuHe", kind + " " + roleCreateTime + "|" + roleId + "|" + roleLevel + "|" + roleName + "|" + serverId + "|" + serverName);
	}

	public void pay(String orderId, String payCode, String productDesc) {
		listener.paymentCallback(PAY_UNPAID, "unpaid: order " + orderId + " " + payCode + " " + productDesc);
	}
}
