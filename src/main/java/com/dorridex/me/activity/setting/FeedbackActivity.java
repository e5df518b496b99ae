/*
 * Collects user feedback, made up of free text, an optional e-mail address and any of six toggled
 * reason views, and sends it through HoroscopeRepository. Typing and reason toggles both call
 * updateSubmitState, which enables the submit button when there is text or at least one reason.
 * Submitting with an e-mail address first shows EmailAcceptDialog and sends only on accept;
 * without one, it sends at once. Sending shows a toast and closes the screen after 1000 ms.
 * Statistics events are reported for opening the screen, for submitting and for each consent
 * answer.
 */
package com.dorridex.me.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dorridex.me.activity.BaseActivity;
import com.dorridex.me.engine.api.HoroscopeRepository;
import com.dorridex.me.engine.face.StatisticsReporter;
import com.dorridex.me.utils.HintUtils;
import com.dorridex.me.utils.StatusBarUtils;
import com.dorridex.me.utils.StringUtils;
import com.dorridex.me.widget.CustomTitleView;

import future.me.old.baby.astrology.R;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
    private EditText emailInput;
    private EditText contentInput;
    private TextView reason1View;
    private TextView reason2View;
    private TextView reason3View;
    private TextView reason4View;
    private TextView reason5View;
    private TextView reason6View;
    private TextView submitButton;
    private TextView contentLengthView;

    /**
     * On each content edit, onTextChanged refreshes the submit button and afterTextChanged writes
     * the current length into the counter through the content_length format; for example, 12
     * characters are formatted with 12.
     */
    private TextWatcher contentWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateSubmitState();
        }

        @Override
        public void afterTextChanged(Editable s) {
            int length = s.length();
            contentLengthView.setText(String.format(StringUtils.getString(R.string.content_length), length));
        }
    };

    private CustomTitleView.OnTitleClickListener titleClickListener = new CustomTitleView.TitleClickAdapter() {
        @Override
        public void onLeftClick(View v) {
            FeedbackActivity.this.onBackPressed();
        }
    };

    public static void start(Context context) {
        context.startActivity(new Intent(context, FeedbackActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.actiivity_feedback);
        StatusBarUtils.setup(this);
        this.initViews();
        StatisticsReporter.getInstance().createBuilder("f000_feedback").send();
    }

    private void initViews() {
        CustomTitleView titleView = (CustomTitleView) this.findViewById(R.id.tl_feedback);
        titleView.setTitle(R.string.feedback);
        titleView.setOnTitleClickListener(this.titleClickListener);
        this.submitButton = (TextView) this.findViewById(R.id.tv_feedback_submit);
        this.emailInput = (EditText) this.findViewById(R.id.et_feedback_email);
        this.contentInput = (EditText) this.findViewById(R.id.et_feedback_content);
        this.reason1View = (TextView) this.findViewById(R.id.tv_reason_1);
        this.reason2View = (TextView) this.findViewById(R.id.tv_reason_2);
        this.reason3View = (TextView) this.findViewById(R.id.tv_reason_3);
        this.reason4View = (TextView) this.findViewById(R.id.tv_reason_4);
        this.reason5View = (TextView) this.findViewById(R.id.tv_reason_5);
        this.reason6View = (TextView) this.findViewById(R.id.tv_reason_6);
        this.contentLengthView = (TextView) this.findViewById(R.id.tv_content_length);
        // The e-mail address is capped at 100 characters and the content at 2000, so the counter
        // reaches at most 2000.
        this.emailInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        this.contentInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2000)});
        // Until the first edit or reason toggle, the submit button keeps whatever enabled state
        // the layout gives it.
        this.contentInput.addTextChangedListener(this.contentWatcher);
        HintUtils.setHintWithSize(this.contentInput, StringUtils.getString(R.string.feedback_content_tips), 12);
        this.submitButton.setOnClickListener(this);
        this.reason1View.setOnClickListener(this);
        this.reason2View.setOnClickListener(this);
        this.reason3View.setOnClickListener(this);
        this.reason4View.setOnClickListener(this);
        this.reason5View.setOnClickListener(this);
        this.reason6View.setOnClickListener(this);
    }

    private void updateSubmitState() {
        boolean contentEmpty = TextUtils.isEmpty(this.contentInput.getText());
        boolean emptyReason = TextUtils.isEmpty(this.getSelectedReasons());
        // The button is enabled if either the content or the reason list is non-empty. For
        // example, no text with reason 3 selected gives "3", so submit is enabled. The e-mail
        // field plays no part in this check.
        this.submitButton.setEnabled(!contentEmpty || !emptyReason);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_feedback_submit:
                this.submit();
                break;
            case R.id.tv_reason_1:
            case R.id.tv_reason_2:
            case R.id.tv_reason_3:
            case R.id.tv_reason_4:
            case R.id.tv_reason_5:
            case R.id.tv_reason_6:
                // The view's selected state is the only record of a chosen reason;
                // getSelectedReasons reads it back from the views.
                view.setSelected(!view.isSelected());
                this.updateSubmitState();
        }

    }

    private void submit() {
        // An entered e-mail address needs the user's consent before sending
        boolean needAccept = !TextUtils.isEmpty(this.emailInput.getText());
        if(needAccept) {
            EmailAcceptDialog dialog = new EmailAcceptDialog();
            // Only onAccept sends. Reject, back and cancel leave the feedback unsent and the
            // screen open.
            dialog.setListener(new EmailAcceptDialog.EmailAcceptCallback() {
                @Override
                public void onAccept() {
                    FeedbackActivity.this.sendFeedback();
                    FeedbackActivity.this.trackSubmit("1");
                }

                @Override
                public void onReject() {
                    FeedbackActivity.this.trackSubmit("2");
                }

                @Override
                public void onKeyBack() {
                    FeedbackActivity.this.trackSubmit("3");
                }

                @Override
                public void onDismissed() {
                    FeedbackActivity.this.trackSubmit("3");
                }
            });
            this.getSupportFragmentManager().beginTransaction().add(dialog, "email_accept").commitAllowingStateLoss();
        } else {
            this.sendFeedback();
        }

        // This event is sent at once, before the dialog is answered: "1" when consent is asked,
        // and "2" when the feedback was sent directly.
        StatisticsReporter.getInstance().createBuilder("c000_feedback_submit").setValue(needAccept ? "1" : "2").send();
    }

    private void sendFeedback() {
        // The fields are read when sending happens, so on the dialog path the values are those
        // present when the user accepts.
        HoroscopeRepository.getInstance().sendFeedback(this.contentInput.getText().toString(), this.emailInput.getText().toString(), this.getSelectedReasons());
        Toast.makeText(this, R.string.submitted, Toast.LENGTH_SHORT).show();
        this.submitButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The check skips a second finish if the screen is already closing, for example
                // after a back press within that second.
                if(!FeedbackActivity.this.isFinishing()) {
                    FeedbackActivity.this.finish();
                }

            }
        }, 1000L);
    }

    // Comma-separated numbers of the selected reasons, or "" if none
    private String getSelectedReasons() {
        StringBuilder builder = new StringBuilder();
        if(this.reason1View.isSelected()) {
            builder.append("1").append(",");
        }

        if(this.reason2View.isSelected()) {
            builder.append("2").append(",");
        }

        if(this.reason3View.isSelected()) {
            builder.append("3").append(",");
        }

        if(this.reason4View.isSelected()) {
            builder.append("4").append(",");
        }

        if(this.reason5View.isSelected()) {
            builder.append("5").append(",");
        }

        if(this.reason6View.isSelected()) {
            builder.append("6").append(",");
        }

        // Each number is followed by a comma, so the last character is dropped: reasons 2 and 5
        // build "2,5," and return "2,5".
        return builder.length() > 0?builder.substring(0, builder.length() - 1):"";
    }

    private void trackSubmit(String option) {
        // The answer to the e-mail consent dialog: "1" accept, "2" reject, "3" back or cancel.
        StatisticsReporter.getInstance().createBuilder("c000_feedback_email").setValue(option).send();
    }
}
