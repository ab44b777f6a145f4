/*
 * Maps raw device model strings to display names and answers model-support and network questions.
 * getDisplayName tries NAME_MAP with the exact name, then the lower-cased name, then any key that
 * contains or is contained in it, and otherwise returns the input. isSupportedModel accepts names
 * with a fixed prefix or listed in SUPPORTED_MODELS, and isMstarDevice compares against two stored
 * model names. The network helpers walk NetworkInterface for a site-local address or a broadcast
 * address.
 */
package com.nortator.tvmgr.adb.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

@SuppressLint("NewApi")
public class DeviceNames {

	/**
	 * Raw String-to-String map; every key is lower case, which getDisplayName's second lookup
	 * relies on, and a repeated put just replaces the value.
	 */
	private static HashMap NAME_MAP = new HashMap();
	static {
		NAME_MAP.put("mibox", "小米盒子");
		NAME_MAP.put("mitv", "小米电视");
		NAME_MAP.put("letvx", "乐视TV");
		NAME_MAP.put("letv_tv", "乐视TV");
		NAME_MAP.put("letv", "乐视TV");
		NAME_MAP.put("letv x3-55", "乐视TV");
		NAME_MAP.put("amlogic", "乐视盒子");
		NAME_MAP.put("s40c789", "乐视TV");
		NAME_MAP.put("android tv on mstar amber3", "乐视TV");
		NAME_MAP.put("mstar android tv", "乐视TV");
		NAME_MAP.put("himedia", "海美迪盒子");
		NAME_MAP.put("10moons", "天敏盒子");
		NAME_MAP.put("smart tvbox", "迪优美特盒子");
		NAME_MAP.put("diyomate", "迪优美特盒子");
		NAME_MAP.put("dual core tv box", "迪优美特盒子");
		NAME_MAP.put("huawei", "华为盒子");
		
		NAME_MAP.put("inphic", "英菲克盒子");
		
		NAME_MAP.put("kaiboer", "开博尔盒子");
		NAME_MAP.put("kiui", "开博尔盒子");
		NAME_MAP.put("kbe", "开博尔盒子");
		
		NAME_MAP.put("mangguo", "芒果盒子");
		NAME_MAP.put("skyworth", "创维爱奇艺盒子");
		NAME_MAP.put("i71", "创维爱奇艺盒子");
		NAME_MAP.put("i71s", "创维爱奇艺盒子");
		NAME_MAP.put("magicbox", "天猫盒子");
		NAME_MAP.put("mele", "迈乐盒子");
		NAME_MAP.put("histbandroidv5", "芒果嗨盒子");
		NAME_MAP.put("moonshining", "月光宝盒");
		NAME_MAP.put("bba22", "忆典盒子");
		NAME_MAP.put("b202", "百度影棒");
		NAME_MAP.put("magicd", "Wobo(Magic)盒子");
		NAME_MAP.put("i5d", "Wobo(i5)盒子");
		NAME_MAP.put("tvbox", "Wobo(i6)盒子");
		NAME_MAP.put("q5d", "WoboQ5盒子");
		NAME_MAP.put("inphic_16", "英菲克盒子");
		NAME_MAP.put("himedia q5iiemc", "芒果嗨盒子");
		NAME_MAP.put("10moons_d6q", "天敏D6盒子");
		NAME_MAP.put("kbe_k610i", "开博尔K610i盒子");
		
		NAME_MAP.put("hiui", "开博尔C2S盒子");
		NAME_MAP.put("b-202", "百度影棒");
		NAME_MAP.put("diyomate_20", "迪优美特K6盒子");
		NAME_MAP.put("m310", "华为秘盒");
		NAME_MAP.put("mygica_v8", "美如画盒子");
		NAME_MAP.put("mibox_icntv", "小米盒子1代");
		NAME_MAP.put("mibox1s", "小米盒子2代");
		NAME_MAP.put("mibox2", "小米盒子3代");
		NAME_MAP.put("amlogic8726mx", "乐视盒子");
		NAME_MAP.put("letv c1s", "乐视盒子");
		NAME_MAP.put("magicbox", "天猫盒子");
		NAME_MAP.put("mele-htpc", "迈乐盒子");
		NAME_MAP.put("himeidia_q2ii", "海美迪盒子");
		NAME_MAP.put("mitv", "小米电视");
		NAME_MAP.put("letvx60", "乐视TV");
		NAME_MAP.put("sld3", "冠捷电视");
		NAME_MAP.put("hisense led40k360x3d", "海信电视");
		NAME_MAP.put("led32k600x3d", "海信电视");
		NAME_MAP.put("hd300", "灵悦盒子");
		
		NAME_MAP.put("h7", "芒果嗨(H7)盒子");
	}
	
	/**
	 * Entries are lower case and matched exactly: isSupportedModel does not lowercase its input,
	 * so "c2" is supported but "C2" is not.
	 */
	private static List<String> SUPPORTED_MODELS;
	static {
		SUPPORTED_MODELS = new ArrayList();
		//乐视电视
		SUPPORTED_MODELS.add("letv c1");
		SUPPORTED_MODELS.add("letv c1s");
		SUPPORTED_MODELS.add("letv t1s");
		SUPPORTED_MODELS.add("letv new c1s");
		SUPPORTED_MODELS.add("c2");
		SUPPORTED_MODELS.add("letv u1");
		SUPPORTED_MODELS.add("letv g1");
		SUPPORTED_MODELS.add("letv u2");
		SUPPORTED_MODELS.add("letv u3");
		SUPPORTED_MODELS.add("u3");
		SUPPORTED_MODELS.add("letv s50");
		SUPPORTED_MODELS.add("letv s40");
		SUPPORTED_MODELS.add("letv x50 air");
		SUPPORTED_MODELS.add("letv x3-55");
		SUPPORTED_MODELS.add("x3-55 pro");
		SUPPORTED_MODELS.add("letv x3-55 pro");
		SUPPORTED_MODELS.add("letv x3-50 uhd");
		SUPPORTED_MODELS.add("letv max3-65");
		SUPPORTED_MODELS.add("max3-65");
		SUPPORTED_MODELS.add("letv x3-65");
		SUPPORTED_MODELS.add("letv s50 air");
		SUPPORTED_MODELS.add("letv s40 air");
		SUPPORTED_MODELS.add("letv s43 air");
		SUPPORTED_MODELS.add("letv s40 air l");
		SUPPORTED_MODELS.add("letv x3-43");
		SUPPORTED_MODELS.add("letv gs39");
		SUPPORTED_MODELS.add("letvx60");
		SUPPORTED_MODELS.add("letv max4-70");
		SUPPORTED_MODELS.add("letv max3-120");
		SUPPORTED_MODELS.add("letv x3-40");

		SUPPORTED_MODELS.add("android tv on mstar amber3");
		SUPPORTED_MODELS.add("amlogic8726mx");
		SUPPORTED_MODELS.add("refk02");
		SUPPORTED_MODELS.add("mstar android tv");
	}

	public final String tag = DeviceNames.class.getSimpleName();
	private String mstarModel = "Android TV on MStar Amber3";
	private String letvModel = "LeTVX60";
	private String amlogicModel = "AMLOGIC8726MX";
	private String refModel = "REFK02";
	private String c2Model = "C2";
	private String mstarTvName = "MStar Android TV";

	/**
	 * Returns the input unchanged when no key matches; a null name passes the first get and then
	 * throws NullPointerException at toLowerCase.
	 */
	public static String getDisplayName(String deviceName) {
		if (NAME_MAP.get(deviceName) != null) {
			return (String) NAME_MAP.get(deviceName);
		}
		// Second try in lower case, e.g. "H7" finds key "h7".
		String lowerName = deviceName.toLowerCase();
		if (NAME_MAP.get(lowerName) != null) {
			return (String) NAME_MAP.get(lowerName);
		}
		// Substring match in either direction, in HashMap order, so when several keys match the
		// winner is unspecified: "smart tvbox 2" contains both "smart tvbox" and "tvbox".
		for (String name : (Set<String>) NAME_MAP.keySet()) {
			if (name.contains(lowerName) || lowerName.contains(name)) {
				return (String) NAME_MAP.get(name);
			}
		}
		return deviceName;
	}
	
	// 判断是否是支持的服务
	public static boolean isSupportedModel(String model) {
		if (TextUtils.isEmpty(model)) {
			return false;
		}
		// Case-sensitive prefix test that accepts every model starting with this prefix, listed or
		// not.
		if (model.startsWith("letv")) {
			return true;
		}
		return SUPPORTED_MODELS.contains(model);
	}
	
	// 判断是否是mstar
	public boolean isMstarDevice(String deviceName) {
		// Lowercased constants are compared with equals, so the argument must already be lower
		// case; null gives false.
		return mstarTvName.toLowerCase().equals(deviceName) || c2Model.toLowerCase().equals(deviceName);
	}
	
	// 获取本地IP
	public String getLocalIpAddress() throws UnknownHostException {
		InetAddress inetAddress = InetAddress.getLocalHost();
		try {
			for (Enumeration en = NetworkInterface.getNetworkInterfaces(); en
					.hasMoreElements();) {
				NetworkInterface intf = (NetworkInterface) en.nextElement();
				for (Enumeration enumIpAddr = intf.getInetAddresses(); enumIpAddr
						.hasMoreElements();) {
					InetAddress inetAddress2 = (InetAddress) enumIpAddr
							.nextElement();
					if (!inetAddress2.isLoopbackAddress()
							&& !inetAddress2.isLinkLocalAddress()
							&& inetAddress2.isSiteLocalAddress()) {
						return inetAddress2.getHostAddress().toString();
					}
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	// 获取广播地址
	public static String getBroadcastAddress() throws SocketException {
		// Sets the IPv4 preference property process-wide before enumerating interfaces.
		System.setProperty("java.net.preferIPv4Stack", "true");
		for (Enumeration<NetworkInterface> niEnum = NetworkInterface
				.getNetworkInterfaces(); niEnum.hasMoreElements();) {
			NetworkInterface ni = niEnum.nextElement();
			if (!ni.isLoopback()) {
				for (InterfaceAddress interfaceAddress : ni
						.getInterfaceAddresses()) {
					// Only IPv4 interface addresses carry a broadcast address, so the first such
					// non-loopback interface wins; returns null when none has one.
					if (interfaceAddress.getBroadcast() != null) {
						String baddr = interfaceAddress.getBroadcast()
								.toString();
						return baddr.substring(1);
					}
				}
			}
		}
		return null;
	}
}
