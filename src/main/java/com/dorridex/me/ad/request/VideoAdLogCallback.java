/*
 * Listener that logs each requester event under the "VideoAdCallback" tag and records two facts
 * for callers to poll: whether onAdLoaded has fired and when onAdReset last fired. Its log labels
 * differ from the method names: prepared logs onAdLoaded(), loaded logs onAdClosed(), and reset
 * logs onAdVideoFinished().
 */
package com.dorridex.me.ad.request;

import com.dorridex.me.ad.request.AdRequester.AdRequesterListener;
import com.dorridex.me.utils.Logger;

/**
 * 视频监听
 */
public class VideoAdLogCallback extends AdRequesterListener {
  private boolean closed;
  /**
   * Holds -1 until the first onAdReset. After that it holds the wall-clock time in milliseconds of
   * the latest reset, overwritten on each reset.
   */
  private long finishedAt = -1;

  public long getFinishedAt() {
    return finishedAt;
  }

  public boolean isClosed() {
    return closed;
  }

  @Override
  public void onAdPrepared(AdRequester requester) {
    super.onAdPrepared(requester);
    Logger.logDebug("VideoAdCallback", "onAdLoaded()");
  }

  @Override
  public void onAdFailed(AdRequester requester) {
    super.onAdFailed(requester);
    Logger.logDebug("VideoAdCallback", "onAdFailed()");
  }

  @Override
  public void onAdReset(AdRequester requester) {
    super.onAdReset(requester);
    finishedAt = System.currentTimeMillis();
    Logger.logDebug("VideoAdCallback", "onAdVideoFinished()");
  }

  @Override
  public void onAdLoaded(AdRequester requester) {
    super.onAdLoaded(requester);
    Logger.logDebug("VideoAdCallback", "onAdClosed()");
    // Set by onAdLoaded and never cleared, so an instance records only that the event happened
    // once.
    closed = true;
  }

  @Override
  public void onAdShown(AdRequester adWrapper) {
    super.onAdShown(adWrapper);
    Logger.logDebug("VideoAdCallback", "onAdShown()");
  }

  @Override
  public void onAdClicked(AdRequester requester) {
    super.onAdClicked(requester);
    Logger.logDebug("VideoAdCallback", "onAdClicked()");
  }
}
