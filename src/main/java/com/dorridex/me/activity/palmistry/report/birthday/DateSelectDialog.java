/*
 * Lets the user pick a month and a day on wheels and reports the date as an "MM-dd" string plus a
 * zodiac sign number from 1 to 12; a year wheel is also filled but hidden. onCreate builds the day
 * labels and loads sign data from the activity-scoped ChooseSignViewModel into the boundary table.
 * onCreateView fills the wheels, and each year or month change trims the day wheel to that month's
 * length. OK reports to the date listener, while the cancel button and a dialog cancel notify the
 * close listener.
 */
package com.dorridex.me.activity.palmistry.report.birthday;

import android.app.Dialog;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.dorridex.me.engine.face.LanguageManager;
import com.dorridex.me.engine.viewmodel.ChooseSignViewModel;
import com.dorridex.me.entity.model.horoscope.ZodiacSign;
import com.dorridex.me.utils.DisplayUtils;
import com.dorridex.me.widget.DateWheelView;

import future.me.old.baby.astrology.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DateSelectDialog extends DialogFragment implements View.OnClickListener {

    //zodiac传入的日期，先到日 后到月
    // First day of each sign, Aries (starting in March) first, as loadSigns() gives them.
    private int[] signDayEnds = new int[]{21,20,21,21,23,23,23,23,22,22,20,19};

    /**
     * Labels "1" to "31", built once; the day wheel always shows a prefix of this list, sized by
     * getMaxDayOfSelection().
     */
    private List<String> days;
    private DateWheelView dayWheel;
    private DateWheelView monthWheel;
    /**
     * Hidden, yet getMaxDayOfSelection() still parses its selected item, so it must be filled
     * before the day wheel is sized.
     */
    private DateWheelView yearWheel;
    //the year index to select because it is a constant
    private int yearIndex = 99;
    //the initial data to select
    private int initialMonth = Calendar.getInstance().get(Calendar.MONTH);
    private int initialDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

    private OnDateSelectedListener dateListener;

    private OnCloseListener closeListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        days = new ArrayList<>();
        for(int i = 1;i < 32;i++){
            days.add(String.valueOf(i));
        }
        assert getActivity() != null;
        // The observer is tied to this dialog's lifecycle. Each non-null list overwrites
        // signDayEnds from index 0 with each sign's getYear() value, which getSignIndex() then
        // compares with the day.
        ViewModelProviders.of(getActivity()).get(ChooseSignViewModel.class)
                .getSigns().observe(this, new Observer<List<ZodiacSign>>() {
            @Override
            public void onChanged(List<ZodiacSign> signs) {
                if(signs == null){
                    return;
                }
                for(int i=0;i < signs.size();i++){
                    signDayEnds[i] = signs.get(i).getYear();
                }
            }
        });
        // The load is requested after the observer is attached, so its result reaches the table.
        ViewModelProviders.of(getActivity()).get(ChooseSignViewModel.class).loadSigns();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = inflater.inflate(R.layout.fragment_date_select, container, false);
        dayWheel = v.findViewById(R.id.wheel_day);
        yearWheel = v.findViewById(R.id.wheel_year);
        monthWheel = v.findViewById(R.id.wheel_month);
        // The year and month wheels must hold items and a selection before getMaxDayOfSelection()
        // reads them below.
        initYearWheel();
        initMonthWheel();
        // Calendar.MONTH is zero-based like the wheel, so January selects index 0.
        monthWheel.setSelection(initialMonth);
        dayWheel.setItems(days.subList(0, getMaxDayOfSelection()));
        dayWheel.setSelection(initialDay - 1);
        View btnOk = v.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(this);
        View cancel = v.findViewById(R.id.btn_cancel);
        cancel.setOnClickListener(this);
        return v;
    }

    private void initYearWheel(){
        ArrayList<String> years = new ArrayList<>();
        for (int i = 1900; i <= Calendar.getInstance().get(Calendar.YEAR); i++) {
            years.add(String.valueOf(i));
        }
        yearWheel.setItems(years);
        // Index 99 of a list starting at 1900 selects "1999".
        yearWheel.setSelection(yearIndex);
        yearWheel.setOnWheelViewListener(wheelListener);
        yearWheel.setVisibility(View.GONE);
    }

    private void initMonthWheel(){
        ArrayList<String> months = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        for(int i = 0;i < 12;i++){
            calendar.set(Calendar.MONTH, i);
            // "%tb" gives the short month name in the app's locale. Setting day 1 first stops the
            // lenient Calendar from rolling over, since day 31 with February would land in March.
            months.add(String.format(LanguageManager.getLocale(getContext()), "%tb", calendar));
        }
        monthWheel.setItems(months);
        monthWheel.setOnWheelViewListener(wheelListener);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // safety check
        if (dialog != null && dialog.getWindow() != null) {
            // For example, a screen 1080 px wide gives a dialog 864 px wide, with its height
            // wrapped to the content.
            dialog.getWindow().setLayout((int)(DisplayUtils.screenWidth * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_ok:
                if (dateListener != null){
                    String selectedYear = yearWheel.getSelectedItem();
                    int month = monthWheel.getSelectedIndex() + 1;
                    // Clamps a day left over from a longer month; for example, day 31 while April
                    // is shown becomes 30.
                    int day = Math.min(dayWheel.getSelectedIndex() + 1, getMaxDayOfSelection());
                    StringBuilder data = new StringBuilder();
                    // Zero-pads both parts, so month 3 and day 5 give "03-05".
                    data.append(month < 10 ? "0" : "").append(month)
                            .append(day < 10 ? "-0" : "-").append(day);
                    dateListener.onDateSelected(data.toString(), getSignIndex(month, day));
                }
                dismiss();
                break;
            case R.id.btn_cancel:
                if(closeListener != null){
                    closeListener.onClosed(true);
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Runs on a cancel such as the back key, not on the buttons, which only dismiss; it
        // reports false.
        super.onCancel(dialog);
        if(closeListener != null){
            closeListener.onClosed(false);
        }
    }

    /**
     * Created with the instance, so it exists before the init methods register it. Any year or
     * month change rebuilds the day list; choosing April, for example, leaves 30 items.
     */
    private DateWheelView.OnItemSelectedListener wheelListener = new DateWheelView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(int selectedIndex, String item) {
            dayWheel.setItems(days.subList(0, getMaxDayOfSelection()));
        }
    };

    public interface OnDateSelectedListener{
        void onDateSelected(String date, int signIndex);
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener){
        this.dateListener = listener;
    }

    /**
     * @param month 自然数表示的月份 十二月对应12
     * @return 某月一共有几天
     */
    private int getDaysInMonth(int month, int year){
        // The year is not read. February always gives 29, so the 29th is selectable in any year;
        // April, June, September and November give 30.
        if(month == 2){
            return 29;
        }else if(month == 4 || month == 6 || month==9 || month == 11){
            return 30;
        }
        return 31;
    }

    //the value of month here is its natural number (ie December = 12)
    private int getSignIndex(int month, int day){
        // March maps to index 0 and February to index 11. With the initial table, March 25 gives
        // index 0 (25 ≥ 21) and returns 1. March 5 goes to index -1, wraps to 11 and returns 12.
        // The result is always 1..12.
        int index = month > 2 ? month - 3 : month + 9;
        //a day before the boundary day belongs to the previous sign
        if (day < signDayEnds[index] && --index < 0) {
            index += 12;
        }
        return index + 1;
    }

    /**
     * For example, month index 3 becomes April and yields 30 days.
     */
    private int getMaxDayOfSelection(){
        int year = Integer.parseInt(yearWheel.getSelectedItem());
        int month = monthWheel.getSelectedIndex() + 1;
        return getDaysInMonth(month, year);
    }

    /**
     * complete is true for the cancel button and false for a dialog cancel.
     */
    public interface OnCloseListener{
        void onClosed(boolean complete);
    }
}
