/*
 * Marker type for face results; it adds nothing beyond Parcelable.
 */
package com.dorridex.me.entity.model.face;

import android.os.Parcelable;

public interface IFace extends Parcelable {
}
