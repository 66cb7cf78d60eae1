package com.ZalneRix.Latale2019;

import android.net.wifi.WifiManager;
import android.os.Bundle;

import com.sjjh.JuHeSdk;
import com.sjjh.status.JuHeStatus;
import com.unity3d.player.UnityPlayer;

/**
 * The launcher: hosts the engine's view, and hands the channel SDK's answers to LittleGameHelper's
 * callbacks, which implement the SDK's listener. The members that LittleGameHelper's static methods
 * call through mLittleGame and that share their signatures are static too: they hide those, where
 * instance methods could not override them.
 */
public class UnityPlayerActivity extends LittleGameHelper implements JuHeSdk.Listener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new UnityPlayer(this));
		setLittleGame(this);
	}

	public static boolean getOpenFromBox() {
		return mActivity.getIntent().getBooleanExtra("openFromBox", false);
	}

	public static int getWifiRssi() {
		WifiManager wifiManager = (WifiManager) mActivity.getApplicationContext().getSystemService(WIFI_SERVICE);
		return WifiManager.calculateSignalLevel(wifiManager.getConnectionInfo().getRssi(), 5);
	}

	public void initSDK() {
		JuHeSdk.instance().init(this, this);
	}

	public void login() {
		JuHeSdk.instance().login();
	}

	public static void doJuHeSubmitGameDataCreate(String roleCreateTime, String roleId, String roleLevel, String roleName, String serverId, String serverName) {
		JuHeSdk.instance().submitRoleData("create", roleCreateTime, roleId, roleLevel, roleName, serverId, serverName);
	}

	public static void doJuHeSubmitGameDataLogin(String roleCreateTime, String roleId, String roleLevel, String roleName, String serverId, String serverName) {
		JuHeSdk.instance().submitRoleData("login", roleCreateTime, roleId, roleLevel, roleName, serverId, serverName);
	}

	public static void doJuHeSubmitGameDataLevelup(String roleCreateTime, String roleId, String roleLevel, String roleName, String serverId, String serverName) {
		JuHeSdk.instance().submitRoleData("levelup", roleCreateTime, roleId, roleLevel, roleName, serverId, serverName);
	}

	public static String getRegTime() {
		return JuHeStatus.instance().reg_time;
	}

	public static void payment(String kxdorderid, String juheData, String sign, String timeStamp, String cp_order_id, String g_cp_id, String g_id, String pay_code, String ext, String product_desc) {
		JuHeSdk.instance().pay(kxdorderid, pay_code, product_desc);
	}
}
