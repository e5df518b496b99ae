/*
 * Plays a row of videos inside a ViewPager that looks endless: the adapter reports
 * Integer.MAX_VALUE positions and maps each one onto the same few page views by modulo. A player
 * firing event "3" moves the pager on by one page. Scroll callbacks restart the video of the page
 * coming into view and pause the one leaving. The first reported video height fixes the pager's
 * height. Detaching from the window recycles every player, and the next attach rebuilds the pages
 * from the stored item.
 */
package com.dorridex.me.home.holder;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.dorridex.me.home.model.VideoItem;
import com.dorridex.me.utils.CollectionUtils;
import com.dorridex.me.utils.Logger;
import com.dorridex.me.utils.helper.FixedSpeedScroller;
import com.dorridex.me.widget.video.ChargeExoVideoPlayer;

import future.me.old.baby.astrology.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the item's videos in an endlessly scrolling pager. Page views are built on the first bind,
 * again on each attach after a detach recycled them, and reused for all positions.
 */
public class VideoPagerHolder extends ItemHolder<VideoItem> {

  private ViewPager viewPager;
  private List<View> pageViews = new ArrayList<>();

  /**
   * Set after the first height callback so that later videos cannot resize the pager.
   */
  private boolean sizeSet;
  private PagerAdapter pagerAdapter;
  private View rootView;
  /**
   * previousPage holds the page index most recently scrolled to, and currentPage holds the index
   * it replaced; both are indexes into pageViews.
   */
  private int previousPage;
  private int currentPage;
  /**
   * Kept from the first bind so that an attach after recycling can rebuild the same videos.
   */
  private VideoItem item;
  /**
   * True from a detach that recycled the players until the next attach.
   */
  private boolean recycled;

  public VideoPagerHolder(ViewGroup parent, int resId) {
    super(parent, resId);
  }

  @Override public void initView(View root) {
    this.rootView = root;
    viewPager = (ViewPager) root.findViewById(R.id.view_pager);
  }

  @Override public void bindData(VideoItem item, int pos) {
    // Once pages exist, later binds change nothing, even for another item; with zero videos,
    // pageViews stays empty and the next bind runs this setup again.
    boolean videoLoaded = !pageViews.isEmpty();
    if (videoLoaded) {
      return;
    }

    this.item = item;
    loadVideos(item);

    pagerAdapter = new VideoPagerAdapter();
    FixedSpeedScroller.install(viewPager);

    viewPager.addOnPageChangeListener(pageChangeListener);
    viewPager.setAdapter(pagerAdapter);
    pagerAdapter.notifyDataSetChanged();
    // Starts at position 0, so the pager can only move forward from here, each step landing on the
    // next page view by modulo.
    viewPager.setCurrentItem(0);

    // Players are recycled when the root detaches from the window and rebuilt when it attaches.
    rootView.addOnAttachStateChangeListener(attachListener);
  }

  private void loadVideos(VideoItem item) {
    int videoCount = item.getVideoCount();
    // Zero videos leaves existing page views untouched and keeps the adapter count at 0.
    if (videoCount == 0) {
      return;
    }

    // Cleared because an attach after recycling calls this again, and without clearing the
    // recycled pages would mix with the new ones.
    pageViews.clear();

    for (int i = 0; i < item.getVideoIds().length; i++) {

      int videoId = item.getVideoIds()[i];
      // Only index 0 gets prepare set to true, so with three videos only the first page's player
      // is asked to prepare.
      boolean prepare = i == 0;

      View pageView = createPageView();
      ChargeExoVideoPlayer videoPlayer = (ChargeExoVideoPlayer) pageView.findViewById(R.id.video_player);
      videoPlayer.setVideoListener(videoListener);
      // The adapter moves a page by detaching it, so only the row's detach below releases players.
      videoPlayer.setAutoRelease(false);
      videoPlayer.loadResolution(videoId, prepare, false);

      pageViews.add(pageView);
    }
  }

  private ChargeExoVideoPlayer.VideoListener videoListener = new ChargeExoVideoPlayer.VideoListener() {

    @Override public void onVideoEvent(String event) {
      // Only the event string "3" advances the pager; every other event is ignored.
      if (!"3".equals(event)) return;

      // Moves forward one adapter position; with three videos, going from position 2 to position 3
      // shows page view 0 again.
      int nextPage = viewPager.getCurrentItem() + 1;
      viewPager.setCurrentItem(nextPage);
    }

    @Override public void onVideoHeightChanged(int height) {
      // Only the first reported height is applied; later heights are ignored.
      if (sizeSet) return;

      ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
      layoutParams.height = height;
      viewPager.setLayoutParams(layoutParams);
      sizeSet = true;
    }

    @Override public void onPlayCountFinished() {
    }

    @Override public void onVideoStarted() {
    }

    @Override public void onVideoPaused() {
    }
  };

  // Restarts the video of the page that becomes mostly visible and pauses the one left behind.
  private void onPageScrolledTo(int position, float positionOffset) {
    int pageSize = pageViews.size();
    if (pageSize == 0) {
      return;
    }

    // Adapter positions run up to Integer.MAX_VALUE, so they are folded onto page indexes; with 3
    // pages, position 7 becomes 1.
    position = position % pageSize;

    // Past the halfway point the next page counts as the one in view, wrapping from the last page
    // to 0; with 3 pages, position 2 at offset 0.6 targets page 0. Each branch returns early while
    // the target is already recorded, so one swipe triggers a single restart.
    if (positionOffset > 0.5f) {
      if (position == pageSize - 1) {
        if (previousPage == 0) return;

        currentPage = previousPage;
        previousPage = 0;
      } else {
        if (previousPage == position + 1) return;

        currentPage = previousPage;
        previousPage = position + 1;
      }
    } else {
      if (previousPage == position) return;

      currentPage = previousPage;
      previousPage = position;
    }

    if (previousPage == currentPage) return;

    boolean valid = CollectionUtils.isValidIndex(pageViews, previousPage)
        && CollectionUtils.isValidIndex(pageViews, currentPage);

    if (!valid) return;

    View view = pageViews.get(previousPage);
    ChargeExoVideoPlayer videoPlayer = (ChargeExoVideoPlayer) view.findViewById(R.id.video_player);

    View view2 = pageViews.get(currentPage);
    ChargeExoVideoPlayer videoPlayer2 = (ChargeExoVideoPlayer) view2.findViewById(R.id.video_player);

    // The page now in view always restarts from the beginning, while the page left behind is
    // paused with its state saved only if it has not ended.
    videoPlayer.replayVideo();
    Logger.logDebug("Video", "Video:" + previousPage + " restart");

    if (videoPlayer2.isNotEnded()) {
      videoPlayer2.pauseAndSaveState();
      Logger.logDebug("Video", "Video:" + currentPage + " pause");
    }
  }

  private ViewPager.OnPageChangeListener pageChangeListener =
      new ViewPager.OnPageChangeListener() {

        @Override public void onPageScrolled(int position, float positionOffset,
            int positionOffsetPixels) {
          onPageScrolledTo(position, positionOffset);
        }

        @Override public void onPageSelected(int position) {
        }

        @Override public void onPageScrollStateChanged(int state) {
        }
      };

  /**
   * Serves the same page views for every position: instantiateItem moves a view from any old
   * parent into the container. destroyItem leaves the view attached, so a view is moved only when
   * a later position reuses it.
   */
  private class VideoPagerAdapter extends PagerAdapter {

    @Override public Object instantiateItem(ViewGroup container, int position) {
      // With 3 pages, positions 4 and 7 both return page view 1.
      View pageView = pageViews.get(position % pageViews.size());
      ViewGroup parent = (ViewGroup) pageView.getParent();
      // A view still shown at another position must leave its parent first, because addView
      // refuses a child that already has a parent.
      if (parent != null) {
        parent.removeView(pageView);
      }
      container.addView(pageView);
      return pageView;
    }

    @Override public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override public int getCount() {
      // Returns 0 while no pages exist, so instantiateItem is never reached with a modulo by zero.
      return pageViews.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override public boolean isViewFromObject(View view, Object object) {
      return view == object;
    }
  }

  private View createPageView() {
    // Inflated without a parent; the adapter adds it to the pager later.
    return View.inflate(getView().getContext(), R.layout.view_holder_pager_video, null);
  }

  private View.OnAttachStateChangeListener attachListener =
      new View.OnAttachStateChangeListener() {
        @Override public void onViewAttachedToWindow(View v) {
          // A released player cannot play again, so the first bound item's pages are built anew;
          // setting the adapter again drops the old page views.
          if (recycled) {
            recycled = false;
            loadVideos(item);
            viewPager.setAdapter(pagerAdapter);
          }
        }

        @Override public void onViewDetachedFromWindow(View v) {
          // With no pages loaded there is nothing to recycle, and recycled stays false, so the
          // next attach does nothing.
          if (pageViews.isEmpty()) return;

          for (View view : pageViews) {
            ChargeExoVideoPlayer videoPlayer =
                (ChargeExoVideoPlayer) view.findViewById(R.id.video_player);
            // Every page's player is recycled, including pages that are not on screen.
            videoPlayer.recycleVideo();
          }
          recycled = true;
        }
      };
}
