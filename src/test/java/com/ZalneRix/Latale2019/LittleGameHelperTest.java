/*
 * Checks LittleGameHelper's static calls under Robolectric against the stub SDKs, reading their
 * results back from the log: tag Unity for messages to the game's scripts, JuHe for role data and
 * HyData for each analytics event as one JSON line. Each test starts from an activity launched
 * with openFromBox set. Tests that log in, pay or read the channel id call initSdk first, because
 * the stub JuHeSdk takes its activity and listener only from init.
 */
package com.ZalneRix.Latale2019;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.sjjh.JuHeSdk;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LittleGameHelperTest {
	private static final String PKG = "com.ZalneRix.Latale2019";
	private UnityPlayerActivity activity;

	@Before
	public void launch() {
		// setup() runs create, start and resume, so the engine view is set and the activity is
		// registered before each test body.
		activity = Robolectric.buildActivity(UnityPlayerActivity.class, new Intent().putExtra("openFromBox", true)).setup().get();
	}

	private static String lastLog(String tag) {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
		// Null means nothing was logged under the tag, which tests use to prove that no event was
		// sent.
		return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
	}

	private static JSONObject lastEvent() throws Exception {
		return new JSONObject(lastLog("HyData"));
	}

	private void initSdk() {
		((LittleGameHelper) LittleGameHelper.getActivityInstance()).initSdk();
	}

	@Test
	public void startShowsEngineAndGivesAppInfo() {
		assertSame(activity, LittleGameHelper.getActivityInstance());
		assertTrue(shadowOf(activity).getContentView() instanceof UnityPlayer);
		assertEquals(PKG, LittleGameHelper.getAppName());
		assertEquals("1.0", LittleGameHelper.getAppVersion());
		assertEquals("1", LittleGameHelper.getAppBuild());
		// The 1 in main.1.<package>.obb matches the build value expected just above.
		assertTrue(LittleGameHelper.getPath().endsWith("/Android/obb/" + PKG + "/main.1." + PKG + ".obb"));
	}

	@Test
	public void openFromBoxComesFromTheLaunchIntent() {
		assertTrue(LittleGameHelper.getOpenFromBox());
		// A second activity launched without the extra is expected to take over the static calls.
		Robolectric.buildActivity(UnityPlayerActivity.class).setup();
		assertFalse(LittleGameHelper.getOpenFromBox());
	}

	@Test
	public void deviceIdIsMacElseImei() {
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setMacAddress("11:22:33:44:55:66");
		shadowOf((WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
		assertEquals("11:22:33:44:55:66", LittleGameHelper.getMacAddress());
		// Android gives 02:00:00:00:00:00 when the MAC is withheld, and the helper is then
		// expected to fall back to the phone's device id.
		shadowOf(info).setMacAddress("02:00:00:00:00:00");
		TelephonyManager phone = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setDeviceId("8675309");
		assertEquals("IMEI:8675309", LittleGameHelper.getMacAddress());
		shadowOf(phone).setReadPhoneStatePermission(false);
		assertEquals("IMEI: CAN NOT GET IMEI", LittleGameHelper.getMacAddress());
	}

	@Test
	public void wifiLevelComesFromThePlatformsRssiLevel() {
		// Robolectric's calculateSignalLevel answers a set fraction of the top level, whatever the RSSI.
		ShadowWifiManager.setSignalLevelInPercent(0.5f);
		// 2 is half of the top level 4, the highest of five levels, 0 to 4.
		assertEquals(2, LittleGameHelper.getWifiRssi());
	}

	@Test
	public void keepsBatteryAndCpServerId() {
		activity.setBattleryPower(0.75f);
		activity.setCpServerId("s9");
		assertEquals(0.75f, LittleGameHelper.getBatteryPower(), 0f);
		assertEquals("s9", LittleGameHelper.getCpServerId());
	}

	@Test
	public void openUrlStartsView() {
		LittleGameHelper.openURL("https://example.org/news");
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("https://example.org/news", started.getDataString());
	}

	@Test
	public void initSucceedsWithChannelIdAndStartsAnalytics() throws Exception {
		initSdk();
		// The stub finds the channel id in the manifest meta-data and reports success; the id is
		// then expected among the super properties, which are read with the @public suffix.
		assertEquals("app_start", lastEvent().getString("event"));
		assertEquals("1001", LittleGameHelper.getSDKParam("channel_id@public"));
		assertEquals(PKG, LittleGameHelper.getSDKParam("package_name"));
	}

	@Test
	public void initFailsWithoutChannelId() {
		// Without meta-data the stub reports failure, so the test expects no event and an empty
		// channel id.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(PKG).applicationInfo.metaData = null;
		initSdk();
		assertNull(lastLog("HyData"));
		assertEquals("", LittleGameHelper.getSDKParam("channel_id"));
	}

	@Test
	public void loginKeepsGuestAccountAndSetsAccountId() throws Exception {
		initSdk();
		LittleGameHelper.login(0);
		String[] first = lastLog("Unity").replace("SDKManager.OnLoginSuccess ", "").split("\\|");
		String regTime = LittleGameHelper.getRegTime();
		assertTrue(regTime.matches("\\d+"));
		LittleGameHelper.login(0);
		String[] second = lastLog("Unity").replace("SDKManager.OnLoginSuccess ", "").split("\\|");
		// The stub keeps the guest uid in shared preferences but makes a new token on each login,
		// so field 0 repeats, field 1 changes and reg_time stays the same.
		assertEquals(first[0], second[0]);
		assertNotEquals(first[1], second[1]);
		assertEquals(regTime, LittleGameHelper.getRegTime());
		LittleGameHelper.doSubmitHyData("e", "", "", "");
		// The third login field is expected as the analytics account id.
		assertEquals(first[2], lastEvent().getString("account_id"));
		JuHeSdk.instance().logout();
		assertEquals("SDKManager.OnLogoutSuccess ", lastLog("Unity"));
	}

	@Test
	public void roleDataReachesSdkAndSetsRoleIdOnCreateAndLogin() throws Exception {
		LittleGameHelper.doJuHeSubmitGameDataCreate("100", "r1", "1", "Ann", "s1", "One");
		assertEquals("create 100|r1|1|Ann|s1|One", lastLog("JuHe"));
		LittleGameHelper.doJuHeSubmitGameDataLogin("100", "r2", "1", "Bob", "s1", "One");
		assertEquals("login 100|r2|1|Bob|s1|One", lastLog("JuHe"));
		LittleGameHelper.doJuHeSubmitGameDataLevelup("100", "r3", "2", "Cid", "s1", "One");
		assertEquals("levelup 100|r3|2|Cid|s1|One", lastLog("JuHe"));
		LittleGameHelper.doSubmitHyData("e", "", "", "");
		// Create and login set the role id but levelup does not, so r2 stays.
		assertEquals("r2", lastEvent().getString("role_id"));
	}

	@Test
	public void submittedPropertiesAreKeptAndEventRecorded() throws Exception {
		// Entries are name@value@type, with 0 for a number and 1 for a string; bad@x lacks a type
		// and is dropped, and an empty event name records no event.
		LittleGameHelper.doSubmitHyData("", "lv@12@0,name@abc@1,bad@x", "vip@3@0", "");
		assertNull(lastLog("HyData"));
		assertEquals("12", LittleGameHelper.getSDKParam("lv@public"));
		assertEquals("abc", LittleGameHelper.getSDKParam("name@public"));
		assertEquals("", LittleGameHelper.getSDKParam("bad@public"));
		assertEquals("3", LittleGameHelper.getSDKParam("vip@user"));
		LittleGameHelper.doSubmitHyData("buy", "", "", "gold@100@0,item@sword@1,skip");
		JSONObject event = lastEvent();
		assertEquals("buy", event.getString("event"));
		assertEquals("{\"gold\":100,\"item\":\"sword\"}", event.getJSONObject("properties").toString());
		// Super properties stay in later events; vip went to the user properties and is absent.
		assertEquals("{\"lv\":12,\"name\":\"abc\"}", event.getJSONObject("super").toString());
		LittleGameHelper.doSubmitHyData("open", "", "", "");
		assertEquals(0, lastEvent().getJSONObject("properties").length());
	}

	@Test
	public void paymentAnswersUnpaid() {
		initSdk();
		LittleGameHelper.payment("o1", "d", "sig", "1", "cp1", "g1", "g", "p6", "", "Gems");
		// The stub's pay answers -1, unpaid, and names only the order id, pay code and
		// description.
		assertEquals("SDKManager.OnPayCallBack -1|unpaid: order o1 p6 Gems", lastLog("Unity"));
	}
}
