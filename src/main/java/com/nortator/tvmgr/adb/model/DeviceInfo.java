/*
 * Serializable description of a discovered device: address, port, name, model, active flag and
 * connection type. Port starts at -1 until set, and the scan listeners store 53719 and check it to
 * decide whether to replace an entry. Connection type defaults to adb and active to false.
 */
package com.nortator.tvmgr.adb.model;

import java.io.Serializable;

public class DeviceInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	private String address;
	private int port = -1;
	private String name;
	private boolean active = false;
	private String connectionType = "adb";
	private String model;
	
	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public String getConnectionType() {
		return connectionType;
	}

	public void setConnectionType(String connectionType) {
		this.connectionType = connectionType;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}
}
