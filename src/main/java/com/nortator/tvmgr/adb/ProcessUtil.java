package com.nortator.tvmgr.adb;

import com.nortator.tvmgr.utils.AppConfig;
import com.nortator.tvmgr.utils.Logger;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 执行adb命令。命令开头的 "adb" 换成设置中的 adb 程序（AppConfig.ADB_PROGRAM）。
 */
public class ProcessUtil {

	private static final String TAG = "ProcessUtil";

	/**
	 * 执行命令，返回标准输出和错误输出的全部内容，失败时返回空串
	 */
	public static String exec2(String cmd) {
		List<String> args = new ArrayList<String>(Arrays.asList(cmd.trim().split("\\s+")));
		if (!args.isEmpty() && "adb".equals(args.get(0))) {
			args.set(0, AppConfig.ADB_PROGRAM);
		}
		StringBuilder result = new StringBuilder();
		try {
			Process process = new ProcessBuilder(args).redirectErrorStream(true).start();
			BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String line;
			while ((line = reader.readLine()) != null) {
				result.append(line).append('\n');
			}
			reader.close();
			process.waitFor();
		} catch (Exception e) {
			Logger.log(TAG, "exec failed: " + cmd + " " + e);
		}
		return result.toString();
	}

	/**
	 * 执行命令，取输出中 "key=value" 一行的值，没有时返回空串
	 */
	public static String execForValue(String cmd, String key) {
		for (String line : exec2(cmd).split("\n")) {
			line = line.trim();
			if (line.startsWith(key + "=")) {
				return line.substring(key.length() + 1).trim();
			}
		}
		return "";
	}
}
