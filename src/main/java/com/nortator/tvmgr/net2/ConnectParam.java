package com.nortator.tvmgr.net2;

/**
 * 参数数据结构
 * 
 */
public class ConnectParam {
	/**
	 * 参数的名称
	 */
	private String name;
	/**
	 * 参数的值
	 */
	private String value;
	
	/**
	 * 参数的其他
	 */
	private String extra = null;
	
	public ConnectParam(String key, String val) {
		name = key;
		value = val;
	}
	public ConnectParam(String key, String val,String extra) {
		name = key;
		value = val;
		this.extra = extra;
	}
	
	/**
	 * @return name
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * @param name
	 *            要设置的 name
	 */
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * @return value
	 */
	public String getValue() {
		return value;
	}
	
	/**
	 * @param value
	 *            要设置的 value
	 */
	public void setValue(String value) {
		this.value = value;
	}
	
	/**
	 * @return extra
	 */
	public String getExtra() {
		return extra;
	}
	
	/**
	 * @param extra
	 *            要设置的 extra
	 */
	public void setExtra(String extra) {
		this.extra = extra;
	}
	
}
