/*
 * Option base for interstitial-style ads, adding a show step that takes an InterstitialRequester.
 */
package com.dorridex.me.ad.option;

import com.dorridex.me.ad.AdSourceKey;
import com.dorridex.me.ad.request.InterstitialRequester;

public abstract class FullscreenAdOption extends AdOption {

	public FullscreenAdOption(String tag, AdSourceKey... options) {
		super(tag, options);
	}

	public abstract void show(InterstitialRequester requester);


}
