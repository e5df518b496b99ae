/*
 * A statistics report built from a channel and filled through chained setters. Its toString
 * gathers app, device and user values at the moment it is called. setSku also derives skuType, so
 * the SKU should be set through it rather than through the field.
 */
package com.dorridex.me.entity.model.report;

import android.app.Application;

import com.cs.statistic.StatisticsManager;
import com.cs.statistic.utiltool.Machine;
import com.cs.statistic.utiltool.UtilTool;
import com.dorridex.me.FutureApp;
import com.dorridex.me.engine.billing.sku.SkuPriceManager;
import com.dorridex.me.utils.AppConfig;
import com.dorridex.me.utils.AppUtils;

public class StatsReport extends ReportBase {
	private String skuType = "";

	public StatsReport(String channel) {
		super(channel);
	}

	/**
	 * Sub SKUs get skuType "2" and all others "1". Until setSku runs, skuType stays "".
	 */
	public StatsReport setSku(String sku) {
		this.sku = sku;
		if (SkuPriceManager.getInstance().isSubSku(sku)) {
			skuType = "2";
		} else {
			skuType = "1";
		}
		return this;
	}

	public StatsReport setAppVersion(String appVersion) {
		this.appVersion = appVersion;
		return this;
	}
	
	public StatsReport setSource(String source) {
		this.source = source;
		return this;
	}
	
	public StatsReport setAction(String action) {
		this.action = action;
		return this;
	}

	private String getPackageName() {
		return FutureApp.getInstance().getPackageName();
	}

	@Override
	public int getReportType() {
		return 1357;
	}

	public int getCode() {
		return 59;
	}

	@Override
	public String toString() {
		Application context = FutureApp.getInstance();
		// Builds twenty "||"-separated fields headed by getCode (59), not getReportType. A fixed
		// "0" sits between source and the user id. Time and device values are read on every call,
		// so two calls can give different strings.
		return new StringBuilder().append(getCode()).append("||")
				.append(AppUtils.getAndroidId(context)).append("||")
				.append(UtilTool.getBeiJinTime(System.currentTimeMillis()))
				.append("||").append(getPackageName()).append("||").append(sku)
				.append("||").append(channel).append("||").append(appVersion)
				.append("||").append(Machine.getSimCountryIso(context, true))
				.append("||").append(AppConfig.getConfigString(context))
				.append("||").append(AppUtils.getVersionCodeString())
				.append("||").append(AppUtils.getVersionName()).append("||")
				.append(action).append("||").append(pageTag).append("||")
				.append(source).append("||0||")
				.append(StatisticsManager.getUserId(context)).append("||")
				.append(referrer).append("||").append(reserved).append("||")
				.append(skuType).append("||")
				.append(StatisticsManager.getGoogleAdID(FutureApp.getInstance()))
				.toString();
	}
}
