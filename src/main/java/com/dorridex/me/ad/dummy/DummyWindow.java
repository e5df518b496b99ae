package com.dorridex.me.ad.dummy;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.InputQueue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * 伪代理 Window: the window DummyActivity.getWindow() gives to the ad SDKs. It is never shown; its
 * decor is a plain FrameLayout that holds whatever content is set, and panels, features and
 * captions are ignored.
 */
public class DummyWindow extends Window {

    private FrameLayout decor;
    private int volumeControlStream = AudioManager.USE_DEFAULT_STREAM_TYPE;
    private int statusBarColor;
    private int navigationBarColor;

    public DummyWindow(Context context) {
        super(context);
    }

    /**
     * Uses the given window manager, or the context's one when it is null.
     */
    public void attachWindowManager(WindowManager windowManager) {
        setWindowManager(windowManager, null, null);
    }

    private FrameLayout decor() {
        if (decor == null) {
            decor = new FrameLayout(getContext());
        }
        return decor;
    }

    @Override
    public void takeSurface(SurfaceHolder.Callback2 callback) {
    }

    @Override
    public void takeInputQueue(InputQueue.Callback callback) {
    }

    @Override
    public boolean isFloating() {
        return false;
    }

    @Override
    public void alwaysReadCloseOnTouchAttr() {
    }

    @Override
    public void setContentView(int layoutResID) {
        decor().removeAllViews();
        getLayoutInflater().inflate(layoutResID, decor(), true);
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        decor().removeAllViews();
        decor().addView(view, params);
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        decor().addView(view, params);
    }

    @Override
    public void clearContentView() {
        decor().removeAllViews();
    }

    @Override
    public View getCurrentFocus() {
        return decor == null ? null : decor.findFocus();
    }

    @Override
    public LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(getContext());
    }

    @Override
    public void setTitle(CharSequence title) {
    }

    @Override
    public void setTitleColor(int textColor) {
    }

    @Override
    public void openPanel(int featureId, KeyEvent event) {
    }

    @Override
    public void closePanel(int featureId) {
    }

    @Override
    public void togglePanel(int featureId, KeyEvent event) {
    }

    @Override
    public void invalidatePanelMenu(int featureId) {
    }

    @Override
    public boolean performPanelShortcut(int featureId, int keyCode, KeyEvent event, int flags) {
        return false;
    }

    @Override
    public boolean performPanelIdentifierAction(int featureId, int id, int flags) {
        return false;
    }

    @Override
    public void closeAllPanels() {
    }

    @Override
    public boolean performContextMenuIdentifierAction(int id, int flags) {
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void setBackgroundDrawable(Drawable drawable) {
        decor().setBackground(drawable);
    }

    @Override
    public void setFeatureDrawableResource(int featureId, int resId) {
    }

    @Override
    public void setFeatureDrawableUri(int featureId, Uri uri) {
    }

    @Override
    public void setFeatureDrawable(int featureId, Drawable drawable) {
    }

    @Override
    public void setFeatureDrawableAlpha(int featureId, int alpha) {
    }

    @Override
    public void setFeatureInt(int featureId, int value) {
    }

    @Override
    public void takeKeyEvents(boolean get) {
    }

    @Override
    public boolean superDispatchKeyEvent(KeyEvent event) {
        return decor().dispatchKeyEvent(event);
    }

    @Override
    public boolean superDispatchKeyShortcutEvent(KeyEvent event) {
        return decor().dispatchKeyShortcutEvent(event);
    }

    @Override
    public boolean superDispatchTouchEvent(MotionEvent event) {
        return decor().dispatchTouchEvent(event);
    }

    @Override
    public boolean superDispatchTrackballEvent(MotionEvent event) {
        return decor().dispatchTrackballEvent(event);
    }

    @Override
    public boolean superDispatchGenericMotionEvent(MotionEvent event) {
        return decor().dispatchGenericMotionEvent(event);
    }

    @Override
    public View getDecorView() {
        return decor();
    }

    @Override
    public View peekDecorView() {
        return decor;
    }

    @Override
    public Bundle saveHierarchyState() {
        return new Bundle();
    }

    @Override
    public void restoreHierarchyState(Bundle savedInstanceState) {
    }

    @Override
    protected void onActive() {
    }

    @Override
    public void setChildDrawable(int featureId, Drawable drawable) {
    }

    @Override
    public void setChildInt(int featureId, int value) {
    }

    @Override
    public boolean isShortcutKey(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void setVolumeControlStream(int streamType) {
        volumeControlStream = streamType;
    }

    @Override
    public int getVolumeControlStream() {
        return volumeControlStream;
    }

    @Override
    public int getStatusBarColor() {
        return statusBarColor;
    }

    @Override
    public void setStatusBarColor(int color) {
        statusBarColor = color;
    }

    @Override
    public int getNavigationBarColor() {
        return navigationBarColor;
    }

    @Override
    public void setNavigationBarColor(int color) {
        navigationBarColor = color;
    }

    @Override
    public void setDecorCaptionShade(int decorCaptionShade) {
    }

    @Override
    public void setResizingCaptionDrawable(Drawable drawable) {
    }

    @Override
    public void onMultiWindowModeChanged() {
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
    }
}
