/*
 * Holds the fields shared by reports and renders them as a "||"-separated line headed by the
 * subclass's report type. Subclasses supply the type number and may reorder or extend the line.
 */
package com.dorridex.me.entity.model.report;

public abstract class ReportBase {
	protected String sku;
	protected String channel;
	protected String appVersion;
	protected String action;
	protected String pageTag;
	protected String source;
	protected String referrer;
	protected String reserved;

	public ReportBase(String channel) {
		// The single-argument form leaves every field empty except channel and an appVersion of
		// "1".
		this("", channel, "1", "", "", "", "", "");
	}

	public ReportBase(String sku, String channel, String appVersion,
			String action, String pageTag, String source, String referrer,
			String reserved) {
		this.sku = sku;
		this.channel = channel;
		this.appVersion = appVersion;
		this.action = action;
		this.pageTag = pageTag;
		this.source = source;
		this.referrer = referrer;
		this.reserved = reserved;
	}

	public abstract int getReportType();

	@Override
	public String toString() {
		// String concatenation prints a null field as "null", so a null reserved ends the line
		// with "||null".
		return getReportType() + "||" + sku + "||" + channel + "||"
				+ appVersion + "||" + action + "||" + pageTag + "||" + source
				+ "||" + referrer + "||" + reserved;
	}
}
