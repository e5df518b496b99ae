/*
 * Option base for ads shown through an AbstractAdRequester, adding a readiness check before
 * showing.
 */
package com.dorridex.me.ad.option;

import com.dorridex.me.ad.AdSourceKey;
import com.dorridex.me.ad.request.AbstractAdRequester;

public abstract class ShowableAdOption extends AdOption {

	public ShowableAdOption(String tag, AdSourceKey... options) {
		super(tag, options);
	}

	public abstract boolean isReady(AbstractAdRequester requester);

	public abstract void show(AbstractAdRequester requester);


}
