/*
 * Builds a JSON command string with type CMD_TYPE_START_APP and the given package name. A put
 * failure leaves that field out instead of throwing.
 */
package com.nortator.tvmgr.net2;

import org.json.JSONObject;

public class StartAppCommand {

	public static final String startAppType = "CMD_TYPE_START_APP";

	public static String buildStartAppCommand(String packageName) {

		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject.put("type", startAppType);
			jsonObject.put("pkgName", packageName);
		} catch (Exception e) {
		}

		return jsonObject.toString();
	}

}
