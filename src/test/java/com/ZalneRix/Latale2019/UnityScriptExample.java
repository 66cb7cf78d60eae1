/*
 * Walks through the app's calls in game order under Robolectric and prints each result, asserting
 * nothing. ShadowLog.stream sends the stubs' log lines to standard output, so SDK callbacks and
 * analytics events show up between the printed results. The order matters: initSdk comes before
 * login because the stub JuHeSdk keeps its listener only from init, and getRegTime follows login,
 * which sets it.
 */
package com.ZalneRix.Latale2019;

import com.sjjh.JuHeSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The start example (not a test): launches the game's activity and makes the Unity scripts' calls in game order. */
@RunWith(RobolectricTestRunner.class)
public class UnityScriptExample {
	private static void print(String call, Object result) {
		System.out.println(call + " -> " + result);
	}

	@Test
	public void play() {
		ShadowLog.stream = System.out;
		Robolectric.buildActivity(UnityPlayerActivity.class).setup();
		// The launched activity is expected to be the helper's static instance, so its instance
		// methods can be called on it.
		LittleGameHelper game = (LittleGameHelper) LittleGameHelper.getActivityInstance();
		print("getActivityInstance", game);
		print("getAppName", LittleGameHelper.getAppName());
		print("getAppVersion", LittleGameHelper.getAppVersion());
		print("getAppBuild", LittleGameHelper.getAppBuild());
		print("getPath", LittleGameHelper.getPath());
		print("getMacAddress", LittleGameHelper.getMacAddress());
		print("getOpenFromBox", LittleGameHelper.getOpenFromBox());
		game.initSdk();
		print("getSDKParam channel_id", LittleGameHelper.getSDKParam("channel_id"));
		print("getSDKParam device_model", LittleGameHelper.getSDKParam("device_model"));
		LittleGameHelper.login(0);
		print("getRegTime", LittleGameHelper.getRegTime());
		game.setCpServerId("s1");
		print("getCpServerId", LittleGameHelper.getCpServerId());
		LittleGameHelper.doJuHeSubmitGameDataCreate("1700000000", "r1", "1", "Hero", "s1", "Server One");
		LittleGameHelper.doJuHeSubmitGameDataLogin("1700000000", "r1", "1", "Hero", "s1", "Server One");
		LittleGameHelper.doJuHeSubmitGameDataLevelup("1700000000", "r1", "2", "Hero", "s1", "Server One");
		// Here vip becomes the number 1 in the super properties and guild the string Stars in the
		// user properties, while the event carries level 2 and map town.
		LittleGameHelper.doSubmitHyData("level_up", "vip@1@0", "guild@Stars@1", "level@2@0,map@town@1");
		print("getSDKParam vip@public", LittleGameHelper.getSDKParam("vip@public"));
		print("getSDKParam guild@user", LittleGameHelper.getSDKParam("guild@user"));
		game.setBattleryPower(0.8f);
		print("getBatteryPower", LittleGameHelper.getBatteryPower());
		print("getWifiRssi", LittleGameHelper.getWifiRssi());
		LittleGameHelper.openURL("https://example.org/");
		LittleGameHelper.payment("order1", "{}", "sign", "1700000000", "cp1", "g1", "1", "gems_60", "", "60 gems");
		JuHeSdk.instance().logout();
	}
}
