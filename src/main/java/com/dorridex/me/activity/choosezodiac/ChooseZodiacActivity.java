/*
 * Shows the zodiac signs in a three-column grid for the user to pick one. The signs come from
 * ChooseSignViewModel's LiveData, which is loaded in onCreate. A tap highlights the cell and hands
 * the sign to the view model. It then finishes the activity with a fade and posts a
 * ZodiacSelectedEvent carrying the sign id on the default EventBus. The source value passed to
 * start only decides whether the back button is visible. Opening the screen and picking a sign
 * each upload a statistics event.
 */
package com.dorridex.me.activity.choosezodiac;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorridex.me.activity.BaseActivity;
import com.dorridex.me.common.ItemClickHelper;
import com.dorridex.me.engine.face.StatisticsReporter;
import com.dorridex.me.engine.viewmodel.ChooseSignViewModel;
import com.dorridex.me.entity.model.horoscope.ZodiacSign;
import com.dorridex.me.utils.StatusBarUtils;

import org.greenrobot.eventbus.EventBus;

import future.me.old.baby.astrology.R;

import java.util.List;

public class ChooseZodiacActivity extends BaseActivity implements View.OnClickListener, ItemClickHelper.OnItemClickListener {

    /**
     * Intent extra key for the source value.
     */
    private static final String BUNDLE_FROM = "FROM";

    /**
     * A from value of 1 hides the back button; any other value shows it.
     */
    public static void start(Context context, int from) {
        final Intent intent = new Intent(context, ChooseZodiacActivity.class);
        intent.putExtra(BUNDLE_FROM, from);
        context.startActivity(intent);
    }

    private ChooseSignViewModel viewModel;
    private RecyclerView recyclerView;
    private ZodiacAdapter adapter;
    private int source;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zodiac_selected);
        setupViews();
        observeSigns();
        trackScreenView();
    }

    private void trackScreenView() {
        StatisticsReporter.getInstance()
                .createBuilder("f000_astro_sign")
                .upload();
    }

    private void setupViews() {
        StatusBarUtils.setupStatusBar(this);

        // Grid with three columns per row.
        recyclerView = (RecyclerView) findViewById(R.id.title_recycle);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // The adapter is stored in a field because ItemClickHelper and onItemClick both need the
        // same instance.
        recyclerView.setAdapter(adapter = new ZodiacAdapter());
        ItemClickHelper click = new ItemClickHelper(recyclerView, adapter);
        click.setOnItemClickListener(this);

        View backView = findViewById(R.id.btn_back);
        // Defaults to 2 when the extra is missing, which keeps the back button visible.
        source = getIntent().getIntExtra(BUNDLE_FROM, 2);
        // The back button is hidden when opened with source 1
        backView.setVisibility(source == 1 ? View.GONE : View.VISIBLE);
        backView.setOnClickListener(this);
    }


    private void observeSigns() {
        viewModel = ViewModelProviders.of(this).get(ChooseSignViewModel.class);
        viewModel.getSigns().observe(this, new Observer<List<ZodiacSign>>() {
            @Override
            public void onChanged(List<ZodiacSign> horoscopes) {
                // Null or empty lists are ignored, so the grid keeps what it already shows.
                if (horoscopes == null || horoscopes.isEmpty()) {
                    return;
                }
                adapter.setItems(horoscopes);
            }
        });
        // Loading starts after the observer is attached.
        viewModel.loadSigns();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
        }
    }


    @Override
    public void onItemClick(RecyclerView parent, View view, int position, long id) {
        final ZodiacSign zodiacSign = adapter.getHoroscope(position);
        // viewModel is null only before observeSigns has run; a tap with no sign at the position
        // is also ignored.
        if (viewModel == null || zodiacSign == null) {
            return;
        }
        // The tapped cell's views are recoloured directly rather than through the adapter; the
        // activity finishes right after, so the cell is not rebound.
        highlightItem(view);
        selectSign(zodiacSign);
        trackSelection(zodiacSign.getName());
    }


    private void highlightItem(View view) {
        ImageView iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        TextView tv_date = (TextView) view.findViewById(R.id.tv_date);
        // Colours are ARGB ints with full alpha.
        iv_icon.setColorFilter(0xfffd433e);
        tv_name.setTextColor(0xffffef40);
        tv_date.setTextColor(0xffffef40);
    }


    /**
     * The view model is updated before the event is posted. AstroSignCache subscribes with
     * priority 999, so while registered it gets the id ahead of lower-priority subscribers.
     */
    private void selectSign(ZodiacSign zodiacSign) {
        viewModel.selectSign(zodiacSign);
        finish();
        // Must follow finish to replace the default exit animation with the fade.
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
        EventBus.getDefault().post(new ZodiacSelectedEvent(zodiacSign.getZodiacId()));
    }


    private void trackSelection(String selectedHoroscope) {
        StatisticsReporter.getInstance()
                .createBuilder("c000_astro_sign")
                .upload();

    }


    @Override
    public void onBackPressed() {
        // Uses the same fade as the selection path.
        super.onBackPressed();
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    /**
     * Posted only by selectSign; the private constructor keeps creation inside this activity.
     */
    public static class ZodiacSelectedEvent {
        public int signId;

        private ZodiacSelectedEvent(int signId) {
            this.signId = signId;
        }
    }


}
