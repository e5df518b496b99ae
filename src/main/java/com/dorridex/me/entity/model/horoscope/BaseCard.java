/*
 * Base list card whose view type is its category value, which Gson fills from the "category" JSON
 * field. Subclasses override getViewType to return fixed values instead.
 */
package com.dorridex.me.entity.model.horoscope;

import com.dorridex.me.common.ViewTyped;
import com.google.gson.annotations.SerializedName;

public class BaseCard implements ViewTyped {
	@SerializedName("category")
	int category;

	public int getCategory() {
		return category;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	@Override
	public int getViewType() {
		return category;
	}
}
