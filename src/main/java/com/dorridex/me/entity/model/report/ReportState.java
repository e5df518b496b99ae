/*
 * Mutable flags and identifiers for one report: whether it was shown, sent and paid, plus a token,
 * a uuid and a device summary string. token starts as null while uuid starts as "", so the two
 * need different checks for "not set".
 */
package com.dorridex.me.entity.model.report;

import com.dorridex.me.FutureApp;
import com.dorridex.me.utils.DeviceInfo;

public class ReportState {
	private boolean shown;
	private boolean sent = false;
	private boolean paid = false;
	private String token = null;
	private String uuid = "";

	public boolean isSent() {
		return sent;
	}

	public void setSent(boolean sent) {
		this.sent = sent;
	}

	public boolean isPaid() {
		return paid;
	}

	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public boolean isShown() {
		return shown;
	}

	public void setShown(boolean shown) {
		this.shown = shown;
	}

	public String getDeviceInfo() {
		// Joins the three DeviceInfo values with "||" in the order device, locale, ca. It reads
		// them fresh on each call and needs FutureApp.getInstance() to be available.
		String device = DeviceInfo.getUnavailableMarker();
		String locale = DeviceInfo.getLocaleTag();
		String ca = DeviceInfo.getHomePackageName(FutureApp.getInstance());
		return device + "||" + locale + "||" + ca;
	}
}
