/*
 * Bridges a Unity game and its Android host. Static methods called from the game side forward to a
 * stored UnityPlayerActivity, while instance callbacks push results back to the Unity object
 * "SDKManager" through UnityPlayer.UnitySendMessage. The host reference mLittleGame and the
 * Activity reference mActivity are static, set by setLittleGame and by the constructor, so all
 * instances share them and several static calls need setLittleGame to have run first. Login and
 * role-data calls are posted to the UI thread; device and package queries run on the caller's
 * thread. Analytics go to HyData, initialised in initCallSuccess, with properties packed into
 * "key@value@flag" strings.
 */
package com.ZalneRix.Latale2019;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.hydata.HyData;
import com.sjjh.status.JuHeStatus;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class LittleGameHelper extends Activity {
	/**
	 * Written by setBattleryPower and read by getBatteryPower; stays 0 until the first set.
	 */
	private static float mBatteryPower;
	private static UnityPlayerActivity mLittleGame;
	public static Activity mActivity;

	/**
	 * Name of the Unity GameObject that receives every UnitySendMessage here; each payload joins
	 * its parts with '|'.
	 */
	private static String receiveObj = "SDKManager";

	/**
	 * Static, so setCpServerId on any instance changes what getCpServerId returns for all callers;
	 * starts as "0".
	 */
	public static String cpServerId = "0";

	/**
	 * Each new instance replaces the shared mActivity, which getActivityInstance and getPath read.
	 */
	public LittleGameHelper(){
		mActivity = this;
	}

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	/**
	 * Must run before getMacAddress, getOpenFromBox, getAppName, getAppVersion or getAppBuild,
	 * which use mLittleGame without a null check.
	 */
	public void setLittleGame(UnityPlayerActivity littleGame)
 	{
		LittleGameHelper.mLittleGame = littleGame;
        }

	public static Object getActivityInstance()
	{
		return mActivity;
	}
	
	public static String getMacAddress(){
		WifiManager wifiManager = (WifiManager) mLittleGame.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		String deviceId = wifiManager.getConnectionInfo().getMacAddress();
		// A null, empty or 02:00:00:00:00:00 address counts as no address and falls back to the
		// telephony device id.
		if (deviceId == null || deviceId.length() <= 0 || "02:00:00:00:00:00".equals(deviceId)){
			TelephonyManager phoneMgr = (TelephonyManager) mLittleGame.getSystemService(Context.TELEPHONY_SERVICE);
			// Kept as the result if getDeviceId throws, since the exception is swallowed; a null
			// id instead yields "IMEI:null".
			deviceId = "IMEI: CAN NOT GET IMEI";
			try{
				deviceId = "IMEI:" + phoneMgr.getDeviceId();
			}catch(Exception ex){
				
			}
		}
		return deviceId;
	}
	
	public static boolean getOpenFromBox()
	{
		return mLittleGame.getOpenFromBox();
	}
	
	public static String getAppName()
	{
		return mLittleGame.getPackageName();
	}
	
	public static String getAppVersion()
	{
		PackageInfo pi;
		PackageManager pm = mLittleGame.getPackageManager();
		String strVersion = "";
		try{
			pi = pm.getPackageInfo(mLittleGame.getPackageName(), PackageManager.GET_CONFIGURATIONS);
			strVersion = pi.versionName;
		}catch(PackageManager.NameNotFoundException nameE){
			
		}
		// Stays an empty string if the package lookup fails.
		return strVersion;
	}
	
	public static String getAppBuild()
	{
		PackageInfo pi;
		PackageManager pm = mLittleGame.getPackageManager();
		String strVersion = "";
		try{
			pi = pm.getPackageInfo(mLittleGame.getPackageName(), PackageManager.GET_CONFIGURATIONS);
			// Same lookup as getAppVersion, but returns versionCode as text, e.g. 12 gives "12".
			strVersion = String.valueOf(pi.versionCode);
		}catch(PackageManager.NameNotFoundException nameE){
			
		}
		return strVersion;
	}
	
	public void initSdk()
	{
		if (mLittleGame != null) {
			mLittleGame.initSDK();
		}
	}

	public static void login(int paramInt){

		if (mLittleGame != null){
			mLittleGame.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mLittleGame.login();
				}
			});
		}
	}

	/**
	 * The create and login variants also record roleId with HyData after forwarding; the level-up
	 * variant only forwards.
	 */
	public static void doJuHeSubmitGameDataCreate(final String roleCreateTime,final String roleId,final String roleLevel,final String roleName,final String serverId,final String serverName){
		if (mLittleGame != null) {
			mLittleGame.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mLittleGame.doJuHeSubmitGameDataCreate(roleCreateTime, roleId, roleLevel, roleName, serverId, serverName);
					HyData.setRoleId(roleId);
					Log.d("hyData", "Create HyData.setRoleId->" + roleId);
				}
			});
		}
	}
	public static void doJuHeSubmitGameDataLogin(final String roleCreateTime,final String roleId,final String roleLevel,final String roleName,final String serverId,final String serverName){
		if (mLittleGame != null) {
			mLittleGame.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mLittleGame.doJuHeSubmitGameDataLogin(roleCreateTime, roleId, roleLevel, roleName, serverId, serverName);
					HyData.setRoleId(roleId);
					Log.d("hyData", "Login HyData.setRoleId->" + roleId);
				}
			});
		}
	}
	public static void doJuHeSubmitGameDataLevelup(final String roleCreateTime,final String roleId,final String roleLevel,final String roleName,final String serverId,final String serverName){
		if (mLittleGame != null) {
			mLittleGame.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mLittleGame.doJuHeSubmitGameDataLevelup(roleCreateTime, roleId, roleLevel, roleName, serverId, serverName);
				}
			});
		}
	}

	public static String getRegTime()
	{
		// Returned unchanged when no game activity is set.
		String regTime = "20000";
		if (mLittleGame != null){
			regTime = mLittleGame.getRegTime();
		}
		return regTime;
	}

	/**
	 * Splits cmd on '@' into key and source type, e.g. "level@user" reads key "level" from
	 * HyData.getUserProperty(). The key "channel_id" always comes from JuHeStatus, whatever the
	 * type. A missing or unknown type reads the preset properties, and optString gives "" for an
	 * absent key.
	 */
	public static String getSDKParam(String cmd)
	{
		String paramJuHeKey = "";
		String paramJuHeType ="";
		String param = "";
		String[] arr=cmd.split("@");
	   	if (arr.length>=1){
	   		paramJuHeKey=arr[0];
	   		if (arr.length>=2)  paramJuHeType= arr[1];
	   	}
	   	if(paramJuHeKey.equals("channel_id")){
	   		param=JuHeStatus.instance().channel_id;
		}
		else{
			try {
				JSONObject juheData = null;
				if(paramJuHeType.equals("public")){
					juheData=HyData.getSuperProperty();
				}
				else if(paramJuHeType.equals("user")){
					juheData=HyData.getUserProperty();
				}
				else{
					juheData=HyData.getPreSetProperty();
				}
				if(null!=juheData){
					param =juheData.optString(paramJuHeKey);
				}
			} catch (JSONException e) {
				// JSON errors are rethrown unchecked, so callers get a RuntimeException rather
				// than an empty string.
				throw new RuntimeException(e);
			}
		}
	   	return param;
	}
	
	public void setBattleryPower(float batteryPower)
	{		
		Log.d("mBatteryPower",String.valueOf(batteryPower));
		LittleGameHelper.mBatteryPower = batteryPower;
	}
	
	public static float getBatteryPower()
	{
		return LittleGameHelper.mBatteryPower;
	}
	
	public static int getWifiRssi(){
		// Returned when no game activity is set; otherwise the activity's own value is used.
		int level = 4;
		if (mLittleGame != null){
			level = mLittleGame.getWifiRssi();
		}
		return level;
	}
	
	public static void openURL(String url){
		// Opens the URL in whichever app handles ACTION_VIEW; nothing happens if no game activity
		// is set.
		if (mLittleGame != null){
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(url));
			mLittleGame.startActivity(i);
		}
	}


	public void paymentCallback(int status, String info)
	{
		// Payload is "status|info", e.g. status 1 and info "ok" give "1|ok".
		UnityPlayer.UnitySendMessage(LittleGameHelper.receiveObj, "OnPayCallBack", status + "|" + info);
	}

	public void setCpServerId(String serverId){
		cpServerId = serverId;
	}

	public static String getCpServerId(){
		return cpServerId;
	}

	/**
	 * Initialises HyData with the shared game activity, then records an app_start event with no
	 * properties; the event is sent only after init.
	 */
	public void initCallSuccess(){
		Log.d("hyData", "HyData.InitStart");
		HyData.init(LittleGameHelper.mLittleGame,"0");
		Log.d("hyData", "HyData.InitFinish");
		doSubmitHyData("app_start","","","");
	}
	public void initCallFailed(){
	}
	public void logoutCallback(){
		UnityPlayer.UnitySendMessage(LittleGameHelper.receiveObj, "OnLogoutSuccess","");
	}
	public void loginCallback(String juheUserId,String token,String userNameData){
		Log.d("kxd","loginCallback");
		// The user name, not the user id, becomes the HyData account id below.
		UnityPlayer.UnitySendMessage(LittleGameHelper.receiveObj, "OnLoginSuccess",juheUserId+"|"+token+"|"+userNameData);
		HyData.setAccountId(userNameData);
		Log.d("hyData", "HyData.setAccountId");
	}

	public static void payment(final String kxdorderid,final String juheData,final String sign,String timeStamp,String cp_order_id,String g_cp_id,String g_id,final String pay_code,String ext,String product_desc)
	{
	 
	   	// Unlike login, this is not posted to the UI thread; the arguments go through unchanged.
	   	if (mLittleGame != null){
	   		mLittleGame.payment(kxdorderid, juheData, sign, timeStamp, cp_order_id, g_cp_id, g_id, pay_code, ext, product_desc);
		}
	}

	/**
	 * Each non-empty property string is comma-separated "key@value@flag" entries, e.g.
	 * "vip@3@0,name@Bob@1" becomes {"vip":3,"name":"Bob"}. Entries that do not split into exactly
	 * three parts are skipped.
	 */
	public static void doSubmitHyData(String eventName,String superProperties,String userProperties,String eventProperties){
		try {
			if (null != superProperties && !superProperties.isEmpty()) {
				JSONObject juheData = new JSONObject();
                String[] superPropertyEntries = superProperties.split(",");
                for (String superPropertyEntry : superPropertyEntries) {
                    String[] superProperty = superPropertyEntry.split("@");
                    if (superProperty.length != 3) continue;
                    // Flag "0" stores the value as a long, so a non-numeric value here throws
                    // NumberFormatException, which the JSONException catch below does not handle.
                    if (superProperty[2].equals("0")) {
                        juheData.put(superProperty[0], Long.parseLong(superProperty[1]));
                    } else {
                        juheData.put(superProperty[0], superProperty[1]);
                    }
                }
                // Super and user properties are set before the event below is recorded.
                HyData.setSuperProperty(juheData);
			}
			if (null != userProperties && !userProperties.isEmpty()) {
				JSONObject juheData = new JSONObject();
                String[] userPropertyEntries = userProperties.split(",");
                for (String userPropertyEntry : userPropertyEntries) {
                    String[] userProperty = userPropertyEntry.split("@");
                    if (userProperty.length != 3) continue;
                    if (userProperty[2].equals("0")) {
                        juheData.put(userProperty[0], Long.parseLong(userProperty[1]));
                    } else {
                        juheData.put(userProperty[0], userProperty[1]);
                    }
                }
                HyData.setUserProperty(juheData);
			}
			// A null or empty event name sends no event; event properties are optional and default
			// to an empty object.
			if (null != eventName && !eventName.isEmpty()) {
				JSONObject juheData = new JSONObject();
				if (null != eventProperties && !eventProperties.isEmpty()) {
					String[] eventPropertyEntries = eventProperties.split(",");
					for (String eventPropertyEntry : eventPropertyEntries) {
						String[] eventProperty = eventPropertyEntry.split("@");
						if (eventProperty.length != 3) continue;
						if (eventProperty[2].equals("0")) {
							juheData.put(eventProperty[0], Long.parseLong(eventProperty[1]));
						} else {
							juheData.put(eventProperty[0], eventProperty[1]);
						}
					}
				}
				HyData.event(eventName, juheData);
			}
		} catch (JSONException e) {
			// Only JSON errors are caught: they are logged and end processing, and properties
			// already set stay set.
			Log.e("hyData",e.getMessage());
		}
	}

	public static String getPath(){
		// Builds external-storage/Android/obb/<package>/main.<versionCode>.<package>.obb, e.g.
		// package com.example.game at version 12 gives main.12.com.example.game.obb. It uses
		// mActivity, so an instance must have been constructed first.
		String path = Environment.getExternalStorageDirectory().getPath() + "/Android/obb/";
		String packageName = mActivity.getPackageName();
		//     /Android/obb/(包名)/
		path = path + packageName + "/";

		//main.(版本号).(包名).obb
		try {
			String fileName = "main." + mActivity.getPackageManager().getPackageInfo(packageName, 0).versionCode + "." + packageName + ".obb";
			path = path + fileName;
		} catch (PackageManager.NameNotFoundException e) {
			// If the package cannot be found, the result is only the directory, ending in '/'.
			e.printStackTrace();
		}
		return path;
	}
}
