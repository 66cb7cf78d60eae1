// Stand-in for the channel SDK's status holder (a sign-in and billing service, not rebuilt here).
package com.sjjh.status;

public class JuHeStatus {
	private static final JuHeStatus status = new JuHeStatus();
	public String channel_id = "";
	public String reg_time = "";

	public static JuHeStatus instance() {
		return status;
	}
}
