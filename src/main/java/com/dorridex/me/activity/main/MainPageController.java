/*
 * Switches the main screen's pages through a chain of PageHandlers, where each handler may answer
 * a request or pass it on with delegateSelect. The final link is always the MainPageSwitcher this
 * controller creates, which changes the fragment, tab and title. MainActivity creates the
 * controller after its layout is set, links LastPageHandler ahead of the switcher, and then routes
 * every tab request through selectPage. Results are a page id (0 to 2) or a negative status code.
 */
package com.dorridex.me.activity.main;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dorridex.me.utils.helper.SaveStateFetcher;

/**
 * Fragment切换控制对象
 */

class MainPageController {

    static MainPageController create(AppCompatActivity activity) {
        return new MainPageController(activity);
    }

    private MainPageSwitcher mainHandler;
    private PageHandler handler;

    /**
     * MainPageSwitcher looks up views and attaches fragments in its constructor, so the activity's
     * layout must already be set.
     */
    private MainPageController(AppCompatActivity activity){
        mainHandler = new MainPageSwitcher(activity);
    }

    /**
     * 设置下一个Handler，并将mainHandler接在处理链的末尾
     */
    void setNextHandler(PageHandler nextHandler) {
        this.handler = nextHandler;
        PageHandler lastHandler = findLastHandler(nextHandler);
        if (lastHandler != null) {
            lastHandler.setNext(mainHandler);
        }
    }



    /**
     * Tab ids also serve as fragment tags, switcher group ids and saved-state values.
     */
    public static final int TAB_HOME = 1;
    public static final int TAB_ASTROLOGY = 0;

    public static final int TAB_SETTING = 2;


    /**
     * Negative, so they cannot clash with a page id.
     */
    public static final int STAT_ALREADY_SELECT = -2;
    public static final int STAT_START_ACTIVITY = -3;

    /**
     * Without setNextHandler, requests go straight to mainHandler.
     */
    int selectPage(int post) {
        if (handler == null) {
            handler = mainHandler;
        }
        return handler.selectPage(post);
    }

    /**
     * Follows nextHandler links recursively until one has none. The argument must not be null.
     */
    private PageHandler findLastHandler(PageHandler nextHandler) {
        if (nextHandler.nextHandler == null) {
            return nextHandler;
        }
        return findLastHandler(nextHandler.nextHandler);
    }

    /**
     * Always asks mainHandler, whatever handlers come before it.
     */
    int getCurrentPage() {
        return mainHandler.getCurrentPage();
    }

    /**
     * 具体页面切换处理者
     */
    public abstract static class PageHandler {
        protected PageHandler nextHandler;
        protected AppCompatActivity activity;
        /**
         * Fetched from SaveStateFetcher for MainActivity when the handler is built; null when
         * there is none.
         */
        protected Bundle savedState;

        public PageHandler(AppCompatActivity activity) {
            this.activity = activity;
            savedState = SaveStateFetcher.get(MainActivity.class);
        }

        public void setNext(PageHandler next) {
            nextHandler = next;
        }

        /**
         * 传递给下一个Handler，没有下一个Handler时返回-1
         */
        protected int delegateSelect(int position) {
            if (nextHandler == null) {
                return -1;
            }
            return nextHandler.selectPage(position);
        }

        /**
         * 处理页面切换
         * @return 本次切换的页面编号，负值为状态码
         */
        public abstract int selectPage(int position);

    }
}
