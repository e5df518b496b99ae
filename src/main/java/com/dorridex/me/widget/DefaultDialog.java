package com.dorridex.me.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dorridex.me.entity.model.DialogResBean;

import future.me.old.baby.astrology.R;

/**
 * Message dialog with an optional title, a confirm button and an optional cancel button. It is
 * made by {@link Builder} and shown with FragmentTransaction.add(dialog, tag). Its texts and
 * listeners travel in the arguments as a {@link DialogResBean}.
 */
public class DefaultDialog extends DialogFragment implements View.OnClickListener {

    /** Passed to {@link OnCancelListener#onCancel(int)} when the cancel button was pressed. */
    public static final int CANCEL_BY_BUTTON = 0;
    /** Passed to {@link OnCancelListener#onCancel(int)} for back or a touch outside. */
    public static final int CANCEL_BY_BACK = 1;

    private static final String KEY_RES = "key_dialog_res";

    private DialogResBean res;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        res = getArguments() != null ? (DialogResBean) getArguments().getParcelable(KEY_RES) : null;
        if (res == null) {
            res = new DialogResBean();
        }
        setCancelable(res.isCancelable());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_default, null);
        TextView title = view.findViewById(R.id.tv_title);
        TextView content = view.findViewById(R.id.tv_content);
        TextView confirm = view.findViewById(R.id.btn_positive);
        TextView cancel = view.findViewById(R.id.btn_negative);
        title.setText(res.getTitle());
        title.setVisibility(TextUtils.isEmpty(res.getTitle()) ? View.GONE : View.VISIBLE);
        content.setText(res.getMessage());
        // The confirm button is always shown; without a text it says OK.
        confirm.setText(TextUtils.isEmpty(res.getConfirmText()) ? getString(R.string.ok) : res.getConfirmText());
        // The cancel button is shown only when it was given a text.
        cancel.setText(res.getCancelText());
        cancel.setVisibility(TextUtils.isEmpty(res.getCancelText()) ? View.GONE : View.VISIBLE);
        confirm.setOnClickListener(this);
        cancel.setOnClickListener(this);
        return new AlertDialog.Builder(getContext()).setView(view).create();
    }

    @Override
    public void onClick(View v) {
        if (res.isDismissible()) {
            dismissAllowingStateLoss();
        }
        switch (v.getId()) {
            case R.id.btn_positive:
                if (res.getConfirmListener() != null) {
                    res.getConfirmListener().onConfirm();
                }
                break;
            case R.id.btn_negative:
                if (res.getCancelListener() != null) {
                    res.getCancelListener().onCancel(CANCEL_BY_BUTTON);
                }
                break;
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Back or an outside touch, only when the dialog is cancelable.
        super.onCancel(dialog);
        if (res.getCancelListener() != null) {
            res.getCancelListener().onCancel(CANCEL_BY_BACK);
        }
    }

    public static class Builder {
        private final DialogResBean res = new DialogResBean();

        public Builder() {
            // Back and an outside touch cancel unless setCancelable(false) is called.
            res.setCancelable(true);
        }

        public Builder setTitle(String title) {
            res.setTitle(title);
            return this;
        }

        public Builder setMessage(String message) {
            res.setMessage(message);
            return this;
        }

        /** Same as {@link #setMessage(String)}. */
        public Builder setContent(String content) {
            return setMessage(content);
        }

        public Builder setConfirmText(String confirmText) {
            res.setConfirmText(confirmText);
            return this;
        }

        public Builder setCancelText(String cancelText) {
            res.setCancelText(cancelText);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            res.setCancelable(cancelable);
            return this;
        }

        public Builder setOnConfirmListener(OnConfirmListener listener) {
            res.setConfirmListener(listener);
            return this;
        }

        public Builder setOnCancelListener(OnCancelListener listener) {
            res.setCancelListener(listener);
            return this;
        }

        public DefaultDialog build() {
            DefaultDialog dialog = new DefaultDialog();
            Bundle args = new Bundle();
            args.putParcelable(KEY_RES, res);
            dialog.setArguments(args);
            return dialog;
        }
    }

    /**
     * Listeners are written into the arguments with the rest of the dialog. Callers subclass them
     * anonymously, so what they hold can't be written: a listener read back from a parcel (after the
     * process was killed) is null, and the button then only closes the dialog.
     */
    public static abstract class OnConfirmListener implements Parcelable {
        public static final Creator<OnConfirmListener> CREATOR = new Creator<OnConfirmListener>() {
            @Override
            public OnConfirmListener createFromParcel(Parcel in) {
                return null;
            }

            @Override
            public OnConfirmListener[] newArray(int size) {
                return new OnConfirmListener[size];
            }
        };

        public abstract void onConfirm();

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }
    }

    /** See {@link OnConfirmListener} on parcelling. */
    public static abstract class OnCancelListener implements Parcelable {
        public static final Creator<OnCancelListener> CREATOR = new Creator<OnCancelListener>() {
            @Override
            public OnCancelListener createFromParcel(Parcel in) {
                return null;
            }

            @Override
            public OnCancelListener[] newArray(int size) {
                return new OnCancelListener[size];
            }
        };

        /**
         * @param which {@link #CANCEL_BY_BUTTON} or {@link #CANCEL_BY_BACK}
         */
        public abstract void onCancel(int which);

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }
    }
}
