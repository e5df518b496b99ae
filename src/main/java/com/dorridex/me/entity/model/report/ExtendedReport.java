/*
 * A report that adds a subtype to the base fields. toString places subtype between referrer and
 * reserved, giving ten "||"-separated parts headed by the report type.
 */
package com.dorridex.me.entity.model.report;

public class ExtendedReport extends ReportBase {
	private String subtype;

	public ExtendedReport(String sku, String channel, String appVersion,
			String action, String pageTag, String source, String referrer,
			String subtype, String reserved) {
		super(sku, channel, appVersion, action, pageTag, source, referrer,
				reserved);
		this.subtype = subtype;
	}

	@Override
	public int getReportType() {
		return 1828;
	}

	/**
	 * getCode is separate from getReportType, and this class's toString does not use it.
	 */
	public int getCode() {
		return 104;
	}

	@Override
	public String toString() {
		return getReportType() + "||" + sku + "||" + channel + "||"
				+ appVersion + "||" + action + "||" + pageTag + "||" + source
				+ "||" + referrer + "||" + subtype + "||" + reserved;
	}
}
