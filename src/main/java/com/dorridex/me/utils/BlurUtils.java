/*
 * Blurs a bitmap with the RenderScript intrinsic blur and writes the result back into the same
 * bitmap, which is also the return value.
 */
package com.dorridex.me.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class BlurUtils {
    /**
     * The script works on 4-byte RGBA elements and copies its output into the input, so the bitmap
     * must be mutable and in that layout. The radius must be above 0 and at most 25. A new
     * RenderScript context is created and destroyed on every call.
     */
    @TargetApi(17)
    public static Bitmap blur(Context context, Bitmap bitmap, int i) throws RSRuntimeException {
        RenderScript renderScript = null;
        try {
        renderScript = RenderScript.create(context);
        // 1 is USAGE_SCRIPT.
        Allocation createFromBitmap = Allocation.createFromBitmap(renderScript, bitmap, Allocation.MipmapControl.MIPMAP_NONE, 1);
        Allocation createTyped = Allocation.createTyped(renderScript, createFromBitmap.getType());
        ScriptIntrinsicBlur create = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        create.setInput(createFromBitmap);
        create.setRadius(i);
        create.forEach(createTyped);
        createTyped.copyTo(bitmap);
        return bitmap;
        } finally {
            if (renderScript != null) {
                renderScript.destroy();
            }
        }
    }
}
