/*
 * RecyclerView adapter for the cards of one forecast page, built per page type. Locked pages show
 * a single placeholder card. Otherwise refresh builds default slots: for type 1 an empty luck
 * score at index 0 and an article header at index 1, for other types the header alone at index 0.
 * setForecastCards fills those slots from the received list. Its first card must be a
 * FutureEssayCard and, for type 1, its second a ScoreRatings. mItems keeps the last list applied,
 * so the page can skip re-applying the same list instance.
 */
package com.dorridex.me.activity.astrology;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.dorridex.me.common.ItemAdapter;
import com.dorridex.me.dialog.PremiumDialog;
import com.dorridex.me.entity.model.horoscope.ArticleCard;
import com.dorridex.me.entity.model.horoscope.BaseCard;
import com.dorridex.me.entity.model.horoscope.FutureEssayCard;
import com.dorridex.me.entity.model.horoscope.LuckScoreCard;
import com.dorridex.me.entity.model.horoscope.PlaceholderCard;
import com.dorridex.me.entity.model.horoscope.ScoreRatings;
import com.dorridex.me.utils.CollectionUtils;
import com.dorridex.me.utils.DisplayUtils;
import com.dorridex.me.utils.Logger;
import com.dorridex.me.widget.holder.ArticleViewHolder;
import com.dorridex.me.widget.holder.BaseViewHolder;
import com.dorridex.me.widget.holder.FragmentHostViewHolder;
import com.dorridex.me.widget.holder.LuckViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class AstrologyCardAdapter extends ItemAdapter<BaseCard> {
    /**
     * Compared by reference in isDataChanged; set only when setForecastCards runs to its end.
     */
    private List<BaseCard> mItems;

    /**
     * 标记摧毁过程是否执行过
     */
    private static AtomicBoolean sFragmentsRemoved = new AtomicBoolean(false);

    /**
     * 当前 Adapter 的 Type，用于处理特殊 Item
     */
    private int mType;

    @Override
    public long getItemIdAt(int position) {
        // Every position reports id 0.
        return 0;
    }

    AstrologyCardAdapter(int type) {
        super();
        mType = type;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // View types 501, 502 and 504 map to holders; any other type returns null.
        BaseViewHolder holder = null;
        switch (viewType) {
            case 501:
                holder = new LuckViewHolder(parent);
                break;

            case 502:
                holder = new ArticleViewHolder(parent);
                break;

            case 504:
                holder = new FragmentHostViewHolder(parent);
                break;
        }
        return holder;
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BaseViewHolder) {
            ((BaseViewHolder) holder).bindData(getItem(position), position);
        }
    }

    /**
     * 显示占位数据
     */
    public void showPlaceholder() {
        List<BaseCard> items = new ArrayList<>();
        items.add(new PlaceholderCard());
        setItems(items);
    }

    /**
     * 移除所有 PremiumDialog，进程内只执行一次
     */
    public void removeFragments(FragmentManager fm) {
        // The flag is static and never reset, so after the first run, calls on any adapter return
        // without touching the fragment manager.
        if (sFragmentsRemoved.get()) {
            return;
        }
        sFragmentsRemoved.set(true);

        List<Fragment> fragments = fm.getFragments();
        FragmentTransaction ft = fm.beginTransaction();
        // Null entries are skipped and only PremiumDialog instances are removed.
        for (Fragment fragment : fragments) {
            if (fragment == null) {
                continue;
            }
            if (fragment instanceof PremiumDialog) {
                ft.remove(fragment);
            }
        }
        // Allows the commit after state has been saved; the removal is then not kept in the saved
        // state.
        ft.commitAllowingStateLoss();
    }

    /**
     * Called first in setForecastCards, so the slots it writes exist; real cards already in place
     * are left alone.
     */
    public void refresh() {
        if (!hasItems()) {
            // 本地没有数据
            loadDefaultItems();
        } else {
            // 本地有数据
            BaseCard firstCard = getItem(0);
            if (firstCard instanceof PlaceholderCard) {
                // 需要刷新
                loadDefaultItems();
            }
        }
    }

    private void loadDefaultItems() {
        List<BaseCard> items = new ArrayList<>();
        ArticleCard item = createHeaderItem();

        // 幸运指引是独立的类型，数据附加在其中
        // 展示一个空数据占位
        if (mType == 1) {
            // For type 1 this empty card holds index 0, so setForecastCards can replace it with the real
            // score.
            items.add(LuckScoreCard.empty());
        }
        items.add(item);
        setItems(items);
    }

    /**
     * Reference comparison: an equal list in a new instance counts as changed.
     */
    public boolean isDataChanged(List<BaseCard> newItems) {
        return newItems != mItems;
    }

    public void setForecastCards(List<BaseCard> newItems) {
        refresh();
        // 首先展示今日成句
        FutureEssayCard futureEssayCard = (FutureEssayCard) newItems.get(0);
        // The header's title is the essay text; AstrologyPageFragment checks that index 0 holds a
        // FutureEssayCard before calling.
        ArticleCard header = createHeaderItem();
        header.setTitle(futureEssayCard.asText());

        // 填充求签数据
        if (mType == 1) {
            // Returning here skips the header and leaves mItems unchanged, so the same list still
            // counts as changed next time.
            if (newItems.size() < 2) {
                return;
            }
            ScoreRatings scoreRatings = (ScoreRatings) newItems.get(1);
            LuckScoreCard item = scoreRatings.toLuckScore();
            // Replaces the empty luck card that loadDefaultItems put at index 0.
            setItem(0, item);

            Logger.logDebug("AstrologyFuture", item.toString());
        }

        int headerIndex = getHeaderIndex();
        // Skips the header when its index is outside the current items.
        if (CollectionUtils.isValidIndex(items, headerIndex)) {
            setItem(headerIndex, header);
            Logger.logDebug("AstrologyFuture", header.toString());
        }
        mItems = newItems;
    }

    /**
     * True while the first card is the placeholder, meaning showPlaceholder set the last list.
     */
    public boolean isPremiumLocked() {
        if (!hasItems()) {
            return false;
        }
        return items.get(0) instanceof PlaceholderCard;
    }

    private ArticleCard createHeaderItem() {
        // For type 1 the value passed to setReadCount is 15 dp converted to pixels; other types
        // pass 0.
        int mark = mType == 1 ? DisplayUtils.dpToPx(15) : 0;
        ArticleCard item = ArticleCard.empty();
        item.setReadCount(mark);
        return item;
    }


    private int getHeaderIndex() {
        // For type 1 the header sits after the luck card.
        return mType == 1 ? 1 : 0;
    }

    public boolean hasItems() {
        return !getItems().isEmpty();
    }
}
