package com.google.android.cameraview;

// Stand-in for the camera view's aspect ratio (long side : short side).

public final class AspectRatio {

    final int x;
    final int y;

    AspectRatio(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public float toFloat() {
        return (float) x / y;
    }

    @Override
    public String toString() {
        return x + ":" + y;
    }
}
