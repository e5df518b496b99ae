/*
 * Switches a screen between a state layer and the forecast list. The state layer shows either a
 * loading spinner or a load-failed message with a reload button. getLayers returns null until
 * bindViews has run. LoadingLayers looks up its views once, and each show method sets visibility,
 * alpha and the spinner together. animateToForecast fades the state layer out and the list in.
 * showFailed and showLoading cancel those fades before changing anything.
 */
package com.dorridex.me.activity.astrology;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewPropertyAnimator;

import com.dorridex.me.widget.CircleLoadingView;

import future.me.old.baby.astrology.R;

public class LoadingStateController {

    /**
     * Null until bindViews is called.
     */
    private LoadingLayers layers;

    void bindViews(View view, View.OnClickListener onClickListener) {
        layers = new LoadingLayers(view, onClickListener);
    }


    LoadingLayers getLayers() {
        return this.layers;
    }

    class LoadingLayers {

        private View stateLayer;
        private View failedLayer;
        private View loadingLayer;
        private CircleLoadingView loadingView;
        private View forecastList;
        /**
         * Set true as soon as the forecast is shown or starts animating in; isStateShowing returns
         * the inverse.
         */
        private boolean stateHidden;
        /**
         * Kept only so that cancelFades can stop it. The state layer's fade is reached again
         * through animate().
         */
        private ObjectAnimator listAnimator;

        private LoadingLayers(View view, View.OnClickListener onClickListener) {
            stateLayer = view.findViewById(R.id.layer_state);
            failedLayer = view.findViewById(R.id.layer_load_failed);
            loadingLayer = view.findViewById(R.id.layer_loading);
            forecastList = view.findViewById(R.id.rv_forecast);
            loadingView = view.findViewById(R.id.view_loading);
            // Reload clicks go to the caller's listener; this class does not handle them.
            view.findViewById(R.id.tv_reload).setOnClickListener(onClickListener);
        }

        void showFailed() {
            // Cancelling first means anything the animation listeners do on cancel is overwritten
            // by the settings below.
            cancelFades();
            stateHidden = false;
            // The alpha is reset because animateToForecast leaves the state layer at 0.
            stateLayer.setAlpha(1);
            failedLayer.setVisibility(View.VISIBLE);
            loadingLayer.setVisibility(View.INVISIBLE);
            stateLayer.setVisibility(View.VISIBLE);
            // The spinner is stopped while the failed message shows and restarted by showLoading.
            loadingView.stop();
            forecastList.setVisibility(View.INVISIBLE);
        }

        void showLoading() {
            cancelFades();
            stateHidden = false;
            stateLayer.setAlpha(1);
            failedLayer.setVisibility(View.INVISIBLE);
            loadingLayer.setVisibility(View.VISIBLE);
            stateLayer.setVisibility(View.VISIBLE);
            forecastList.setVisibility(View.INVISIBLE);
            loadingView.start();
        }

        /**
         * Timeline: the state layer waits 500 ms and fades over 300 ms, finishing at 800 ms. The
         * list waits 520 ms and finishes at 820 ms, so it starts 20 ms after the fade begins.
         * stateHidden is set at once, so isStateShowing is already false during the delay.
         */
        void animateToForecast() {
            stateHidden = true;
            ViewPropertyAnimator animator = stateLayer.animate();
            animator.alpha(0)
                    .setDuration(300)
                    .setStartDelay(500)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            stateLayer.setVisibility(View.INVISIBLE);
                            loadingView.stop();
                        }
                    }).start();


            ObjectAnimator listAnimation = ObjectAnimator.ofFloat(forecastList, "alpha", 0, 1);
            listAnimation.setDuration(300);
            listAnimation.setStartDelay(520);
            listAnimation.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Visibility changes only when the fade starts, so the list stays hidden
                    // through the start delay.
                    forecastList.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Pins the final alpha at 1 once the fade ends.
                    forecastList.setAlpha(1);
                }
            });
            listAnimator = listAnimation;
            listAnimation.start();
        }

        /**
         * Has no animation. GONE, unlike the INVISIBLE used elsewhere, frees the state layer's
         * space.
         */
        void showForecast() {
            stateHidden = true;
            loadingView.stop();
            stateLayer.setVisibility(View.GONE);
            forecastList.setVisibility(View.VISIBLE);
        }

        boolean isStateShowing() {
            return !stateHidden;
        }

        /**
         * animate() returns the view's own ViewPropertyAnimator, so this reaches the fade started
         * in animateToForecast.
         */
        private void cancelFades() {
            stateLayer.animate().cancel();
            if (listAnimator != null) {
                listAnimator.cancel();
            }
        }

    }


}
