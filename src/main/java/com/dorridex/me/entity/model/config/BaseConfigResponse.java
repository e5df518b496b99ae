/*
 * Holds a config response with a rating string and builds a request parameter list from the static
 * key fields marked @RequestParams. Because getRequestParam finds those keys by reflection, adding
 * a public annotated field adds a key to the request.
 */
package com.dorridex.me.entity.model.config;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Field;

public class BaseConfigResponse {
	@RequestParams
	public final static String KEY_POP_STYLE = "video_ad_window";
	@RequestParams
	public final static String KEY_RATE_SHOW = "rating";
	
	@SerializedName(KEY_RATE_SHOW)
	public String mRateShow;
	
	public int getRateShow() {
		// An empty or null mRateShow yields 0, and a non-numeric string makes parseInt throw
		// NumberFormatException.
		return Integer.parseInt(getValue(mRateShow, "0"));
	}
	
	private String getValue(String value, String def) {
		return TextUtils.isEmpty(value) ? def : value;
	}
	
	private int getIntValue(String value, int def) {
		return TextUtils.isEmpty(value) ? def : Integer.valueOf(value);
	}
	
	// Comma-separated values of all public fields marked with @RequestParams
	public static String getRequestParam() {
		StringBuilder params = new StringBuilder();
		for (Field field : BaseConfigResponse.class.getFields()) {
			if (field.isAnnotationPresent(RequestParams.class)) {
				try {
					// For static fields the object argument is ignored, so passing the class
					// object still returns each key's value.
					params.append(field.get(BaseConfigResponse.class).toString()).append(",");
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}
		// Drops the trailing comma, so "video_ad_window,rating," becomes "video_ad_window,rating".
		// The order follows getFields, which is not guaranteed, and with no annotated fields the
		// result is "".
		return params.length() == 0 ? "" : params.substring(0, params.length() - 1);
	}
	
}
