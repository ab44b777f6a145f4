/*
 * Shared constants: eight integer command codes and string key codes for remote keys such as
 * volume, menu, back and home.
 */
package com.nortator.tvmgr.adb.util;

/*
 * 设备常量
 */
public class DeviceConstants {
	/**
	 * Consecutive codes, so COMMAND_n equals 380000 + n; for example, COMMAND_8 is 380008.
	 */
	public static final int COMMAND_1 = 380001;
	public static final int COMMAND_2 = 380002;
	public static final int COMMAND_3 = 380003;
	public static final int COMMAND_4 = 380004;
	public static final int COMMAND_5 = 380005;
	public static final int COMMAND_6 = 380006;
	public static final int COMMAND_7 = 380007;
	public static final int COMMAND_8 = 380008;
	
	public static final String KEY_CN = "CN";
	public static final String KEY_DT = "DT";
	public static final String KEY_DB = "DB";
	public static final String KEY_DL = "DL";
	public static final String KEY_DR = "DR";
	public static final String KEY_VOL_UP = "VO+"; // VOLUME UP
	public static final String KEY_VOL_DOWN = "VO-"; // VOLUME DOWN
	public static final String KEY_CL = "CL";
	public static final String KEY_MENU = "MENU";
	public static final String KEY_BACK = "BACK";
	public static final String KEY_HOME = "HOME";
	public static final String KEY_PO = "PO";
	
}
