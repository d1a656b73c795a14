/*
 * Carries one visit log entry: device, network, screen, system and app details plus start and end
 * times, all as strings in public fields. Each getter and setter keeps the field's exact name
 * after get or set, so getdevice_UID reads device_UID; nothing is checked or converted on the way.
 */
package cm.hetao.peixunlianmeng.entity;

import java.io.Serializable;

/**
 * Visit log record sent to the server by SystemAPI.submit.
 */
public class VisitInfo implements Serializable {
	/**
	 * Fixed so serialized copies of this class stay readable as long as its fields change only
	 * compatibly.
	 */
	private static final long serialVersionUID = -1917387021196612659L;
	public String platform;
	public String device_UID;
	/**
	 * Kept as text, like end_time, so the caller chooses the format; nothing here checks that end
	 * follows start.
	 */
	public String start_time;
	public String network_type;
	public String ip;
	public String device_machine;
	public String resolution;
	public String os_version;
	public String app_version;
	public String end_time;

	public String getplatform() {
		return platform;
	}

	public void setplatform(String value) {
		this.platform = value;
	}

	public String getdevice_UID() {
		return device_UID;
	}

	public void setdevice_UID(String value) {
		this.device_UID = value;
	}

	public String getstart_time() {
		return start_time;
	}

	public void setstart_time(String value) {
		this.start_time = value;
	}

	public String getnetwork_type() {
		return network_type;
	}

	public void setnetwork_type(String value) {
		this.network_type = value;
	}

	public String getip() {
		return ip;
	}

	public void setip(String value) {
		this.ip = value;
	}

	public String getdevice_machine() {
		return device_machine;
	}

	public void setdevice_machine(String value) {
		this.device_machine = value;
	}

	public String getresolution() {
		return resolution;
	}

	public void setresolution(String value) {
		this.resolution = value;
	}

	public String getos_version() {
		return os_version;
	}

	public void setos_version(String value) {
		this.os_version = value;
	}

	public String getapp_version() {
		return app_version;
	}

	public void setapp_version(String value) {
		this.app_version = value;
	}

	public String getend_time() {
		return end_time;
	}

	public void setend_time(String value) {
		this.end_time = value;
	}
}
