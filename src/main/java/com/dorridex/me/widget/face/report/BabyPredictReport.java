/*
 * Report view for the baby prediction. It shows the two parent photos, read from the scan files,
 * and may show a predicted baby photo from the shared bitmap cache. The parent photos are decoded
 * at their views' sizes on the first global layout. After that the flag makes every later layout
 * skip the work, while the listener itself stays registered. The baby photo is loaded only when a
 * caller calls loadCachedBitmap and at least one of three unlock checks passes.
 */
package com.dorridex.me.widget.face.report;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dorridex.me.activity.face.scan.ScanFilePaths;
import com.dorridex.me.engine.billing.sku.SkuManager;
import com.dorridex.me.engine.face.BitmapCache;
import com.dorridex.me.entity.FaceUserPrefs;
import com.dorridex.me.utils.ImageUtils;

import future.me.old.baby.astrology.R;

public class BabyPredictReport extends FrameLayout {
    private ImageView babyPhotoView;
    private ImageView fatherView;
    private ImageView motherView;
    /**
     * Set after the first layout has decoded both parent photos, so the decoding runs only once.
     */
    private boolean bitmapsLoaded;

    public BabyPredictReport(Context context) {
        this(context, null);
    }

    public BabyPredictReport(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BabyPredictReport(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        loadBitmapsOnLayout();
    }

    private void initViews() {
        inflate(getContext(), R.layout.layout_baby_predict_report, this);
        babyPhotoView = (ImageView) findViewById(R.id.iv_baby_photo);

        fatherView = (ImageView) findViewById(R.id.iv_father);
        motherView = (ImageView) findViewById(R.id.iv_mother);
    }

    private void loadBitmapsOnLayout() {
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!bitmapsLoaded) {
                    Bitmap bitmapFather = ImageUtils.decodeFileThumbnail(ScanFilePaths.getDuel1Path(), fatherView.getWidth(),
                            fatherView.getHeight());
                    Bitmap bitmapMother = ImageUtils.decodeFileThumbnail(ScanFilePaths.getDuel2Path(), motherView.getWidth(),motherView.getHeight());
                    // The decoded bitmap is set even when it is null, which leaves the view with
                    // no image.
                    fatherView.setImageBitmap(bitmapFather);
                    motherView.setImageBitmap(bitmapMother);
                    bitmapsLoaded = true;
                }
            }
        });
    }

    public void loadCachedBitmap() {
        // The cached bitmap is shown when any one of the three conditions holds. Otherwise the
        // baby view keeps whatever the layout gave it.
        if (SkuManager.hasFeature(3) || FaceUserPrefs.getInstance().isRewardClaimed() || FaceUserPrefs.getInstance().isPraiseClaimNew()) {
            Bitmap bitmapBaby = BitmapCache.getInstance().get("bitmap_cache");
            babyPhotoView.setImageBitmap(bitmapBaby);
        }
    }
}
