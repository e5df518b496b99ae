/*
 * Base for one ad source option: its name doubles as log tag and toString text, and its
 * AdSourceKey array lists the keys AdRequester collects for the loader. Subclasses register
 * loading in loadAd and claim returned ad objects in canHandle, while canUse defaults to accepting
 * and onRequesterDestroyed to doing nothing.
 */
package com.dorridex.me.ad.option;

import com.dorridex.me.ad.AdLoader;
import com.dorridex.me.ad.AdSourceKey;
import com.dorridex.me.ad.request.AdRequester;
import com.dorridex.me.utils.Logger;

public abstract class AdOption {

	private final String name;
	private final AdSourceKey[] options;

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return name;
	}

	public AdSourceKey[] getOptions() {
		return options;
	}

	public AdOption(String tag, AdSourceKey... options) {
		name = tag;
		this.options = options;
	}

	protected void logClasses(Class... classes) {
		for (Class cls : classes) {
			Logger.logDebug(name, "tellClass: 类路径存在 ：" + cls);
		}
	}

	public abstract void loadAd(AdRequester requester, AdLoader loader) throws Throwable;

	public abstract boolean canHandle(Object adObject);

	public boolean canUse(Object adResult, AdRequester requester) {
		return true;
	}

	public void onRequesterDestroyed(AdRequester requester) {

	}

}
