/*
 * Collects the name, birthday and gender a palm report needs and keeps them in a
 * PalmistryInfoCard, which is saved under "card" so it survives recreation. Every edit writes into
 * the card first. refreshForm then rebuilds the labels and the continue state from the card's
 * isComplete. Continue asks the activity-scoped PalmistryViewModel for the report, so this dialog
 * and its host activity observe the same report LiveData. The dialog handles only failures and
 * closes itself on success, and a cancel sends the user to MainActivity.
 */
package com.dorridex.me.activity.palmistry.scan;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.PopupMenu;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dorridex.me.activity.main.MainActivity;
import com.dorridex.me.activity.palmistry.report.birthday.DateSelectDialog;
import com.dorridex.me.dialog.DismissListenerDialog;
import com.dorridex.me.engine.face.StatisticsReporter;
import com.dorridex.me.engine.viewmodel.PalmistryViewModel;
import com.dorridex.me.entity.model.palmistry.PalmistryInfoCard;
import com.dorridex.me.entity.model.palmistry.PalmistryReportBean;
import com.dorridex.me.widget.CircleLoadingView;

import future.me.old.baby.astrology.R;

public class PalmistryInfoDialog extends DismissListenerDialog implements View.OnClickListener {

    public static final String TAG = "a";

    private EditText nameInput;
    private TextView birthdayView;
    private TextView genderView;
    private View continueMask;
    private TextView continueButton;
    private CircleLoadingView loadingView;
    /**
     * Guards the one-time log in onResume; it is not written to the saved bundle, so a recreated
     * dialog logs again.
     */
    private boolean hasLogged;

    private PalmistryInfoCard cardInfo;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cardInfo != null) {
            outState.putParcelable("card", cardInfo);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new card is made only on first creation; after recreation the card saved in
        // onSaveInstanceState comes back, and refreshForm in onViewCreated shows the answers
        // already given.
        cardInfo = savedInstanceState != null ?
                (PalmistryInfoCard) savedInstanceState.getParcelable("card") : new PalmistryInfoCard();
        // setStyle has to run before the dialog is built, hence onCreate; no frame plus the
        // full-screen theme lets the layout fill the window.
        setStyle(STYLE_NO_FRAME, R.style.FullScreenTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_palmistry_info_dlg, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        nameInput = view.findViewById(R.id.editText_name);
        birthdayView = view.findViewById(R.id.tv_birthday);
        genderView = view.findViewById(R.id.tv_gender);
        birthdayView.setOnClickListener(this);
        genderView.setOnClickListener(this);

        continueButton = view.findViewById(R.id.tv_continue);
        continueMask = view.findViewById(R.id.tv_continue_clickMask);
        // Clicks go to the mask laid over the continue text, so enabling the mask is what gates
        // continue, while the text colour only shows the state.
        continueMask.setOnClickListener(this);

        loadingView = view.findViewById(R.id.clv_loading);

        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Readiness is recomputed on every keystroke, so the button reacts at once; white
                // text means complete, grey means not.
                cardInfo.setName(editable.toString());
                continueMask.setEnabled(cardInfo.isComplete());
                continueButton.setTextColor(cardInfo.isComplete() ? 0xFFFFFFFF : 0xFF999999);
            }
        });

        // PalmistryScanActivity opens a successful report, and this dialog then closes. A null
        // report, or one without a result, restores the continue button and stops the spinner so
        // the user can try again.
        ViewModelProviders.of(getActivity()).get(PalmistryViewModel.class).getReport().observe(this, new Observer<PalmistryReportBean>() {
            @Override
            public void onChanged(@Nullable PalmistryReportBean report) {
                // A report without palmSignScore counts as a failure, the same test the activity
                // applies in reverse before opening the report.
                if (report == null || report.palmSignScore == null) {
                    Toast.makeText(getActivity(), R.string.palm_scan_network_error, Toast.LENGTH_SHORT).show();
                    continueButton.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                    loadingView.stop();
                } else {
                    // Dismissing with state loss allowed avoids the exception a plain dismiss
                    // throws once the host has saved its state; a dismiss does not call onCancel,
                    // so there is no MainActivity redirect.
                    dismissAllowingStateLoss();
                }
            }
        });

        refreshForm();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!hasLogged) {
            StatisticsReporter.getInstance().createBuilder("f000_scan_info").setEntrance("6").upload();
            hasLogged = true;
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Any cancel leaves the scan flow for MainActivity with argument 3 instead of returning to
        // the scan screen.
        MainActivity.start(getActivity(), 3);
    }

    public void refreshForm() {
        // The saved name is copied in only while the field is empty, so a refresh after a birthday
        // or gender change never overwrites typing or moves the cursor; setText fires
        // afterTextChanged, which writes the same name back.
        if (TextUtils.isEmpty(nameInput.getText().toString()) && !TextUtils.isEmpty(cardInfo.getName())) {
            nameInput.setText(cardInfo.getName());
        }
        String birthdayText = cardInfo.getBirthday();
        birthdayText = getContext().getString(R.string.birthday) + (birthdayText == null ? "" : birthdayText);
        birthdayView.setText(birthdayText);
        String genderText = "";
        // Only the exact values "female" and "male" get a localized word; any other value, null
        // included, shows just the gender prefix.
        if ("female".equals(cardInfo.getGender())) {
            genderText = getContext().getString(R.string.female);
        } else if ("male".equals(cardInfo.getGender())) {
            genderText = getContext().getString(R.string.male);
        }
        genderText = getContext().getString(R.string.gender) + genderText;
        genderView.setText(genderText);

        continueMask.setEnabled(cardInfo.isComplete());
        continueButton.setTextColor(cardInfo.isComplete() ? 0xFFFFFFFF : 0xFF999999);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.tv_birthday:
                showBirthdayPicker();
                break;
            case R.id.tv_gender:
                showGenderMenu(v);
                break;
            case R.id.tv_continue_clickMask:
                // The visibility of the continue text doubles as an in-flight flag: it is hidden
                // while a fetch runs and shown again only by the failure branch of the report
                // observer, so taps during loading start no duplicate fetch.
                if (continueButton.getVisibility() == View.VISIBLE) {
                    StatisticsReporter.getInstance().createBuilder("c000_scan_submit").setEntrance("6").upload();
                    continueButton.setVisibility(View.INVISIBLE);
                    loadingView.setVisibility(View.VISIBLE);
                    loadingView.start();
                    ViewModelProviders.of(getActivity()).get(PalmistryViewModel.class).fetchReport(cardInfo);
                }
                break;
        }
    }

    private void showBirthdayPicker() {
        DateSelectDialog dialog = new DateSelectDialog();
        dialog.setOnDateSelectedListener(new DateSelectDialog.OnDateSelectedListener() {
            @Override
            public void onDateSelected(String sign, int id) {
                // The picker hands over a sign string and an id, which the card stores together
                // before the form is redrawn.
                cardInfo.setBirthdaySign(sign, id);
                refreshForm();
            }
        });
        // The picker is not shown once the host is gone or finishing; using the child fragment
        // manager ties the picker to this dialog.
        if (getActivity() != null && !getActivity().isFinishing()) {
            dialog.show(getChildFragmentManager(), "SelectBirthday");
        }
    }

    private void showGenderMenu(View anchor) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        PopupMenu menu = new PopupMenu(activity, anchor, Gravity.END | Gravity.BOTTOM);
        menu.inflate(R.menu.gender);
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_female:
                        cardInfo.setGender("female");
                        break;
                    case R.id.action_male:
                        cardInfo.setGender("male");
                        break;
                    // Returning false leaves any item other than the two gender entries unhandled,
                    // and the form is not refreshed for it.
                    default:
                        return false;
                }
                refreshForm();
                return true;
            }
        });
        menu.show();
    }
}
