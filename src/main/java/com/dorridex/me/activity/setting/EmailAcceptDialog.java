/*
 * Shows a consent dialog and passes the user's answer to an optional listener. onCreateDialog
 * inflates the layout into an AlertDialog and fills its content text from string resources, adding
 * an HTML privacy link. The link's span is swapped for one that opens the privacy policy page, and
 * both buttons are wired to onClick. The positive and negative buttons report accept or reject and
 * then dismiss, while the back key and cancelling report their own events. Each listener call is
 * skipped when no listener has been set.
 */
package com.dorridex.me.activity.setting;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dorridex.me.activity.PolicyActivity;
import com.dorridex.me.utils.DisplayUtils;

import future.me.old.baby.astrology.R;

public class EmailAcceptDialog extends DialogFragment implements View.OnClickListener {
    private EmailAcceptDialog.EmailAcceptCallback listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(this.getContext()).inflate(R.layout.dialog_email_accept, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
        builder.setView(view);
        AlertDialog accountNoticeDialog = builder.create();
        this.setLinkedText((TextView) view.findViewById(R.id.tv_content), this.buildDialogContent());
        view.findViewById(R.id.btn_positive).setOnClickListener(this);
        view.findViewById(R.id.btn_negative).setOnClickListener(this);
        accountNoticeDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if(keyCode == 4 && event.getAction() == 0) {
                    if(EmailAcceptDialog.this.listener != null) {
                        EmailAcceptDialog.this.listener.onKeyBack();
                    }
                }

                // Returning false leaves the key to the dialog's own handling, so the listener is
                // notified without taking over the key.
                return false;
            }
        });
        return accountNoticeDialog;
    }

    private String buildDialogContent() {
        String contentMain = this.getResources().getString(R.string.email_dialog_content);
        String contentExtra = this.getResources().getString(R.string.email_dialog_content2);
        // The font size is the pixel value from dpToPx(18), and privacyEnd also closes the anchor
        // that is opened in privacy.
        String privacyStart = "<font color=\'#0000ff\' size=\'" + DisplayUtils.dpToPx(18.0F) + "\'>";
        String privacyEnd = "</font></a>";
        // The href value is never followed, because replaceUrlSpan swaps its URLSpan for a span
        // that opens the policy page.
        String privacy = " <a href=\'privacy\'>" + privacyStart + this.getResources().getString(R.string.email_dialog_privacy) + privacyEnd;
        // The result is the main text, a line break, the extra text, and then a space followed by
        // the linked privacy text.
        return contentMain + "<br>" + contentExtra + privacy;
    }

    protected void setLinkedText(TextView textView, String content) {
        Spanned spanned = Html.fromHtml(content);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(spanned);
        // The spans are collected into an array before any is replaced, so swapping spans inside
        // the loop does not disturb the iteration.
        URLSpan[] urls = spannableStringBuilder.getSpans(0, spanned.length(), URLSpan.class);

        for (URLSpan urlSpan : urls) {
            this.replaceUrlSpan(spannableStringBuilder, urlSpan);
        }

        textView.setText(spannableStringBuilder);
        // LinkMovementMethod is needed for the ClickableSpan to receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    // Replaces the link with a span that opens the privacy policy
    protected void replaceUrlSpan(SpannableStringBuilder spannable, URLSpan urlSpan) {
        int start = spannable.getSpanStart(urlSpan);
        int end = spannable.getSpanEnd(urlSpan);
        int flags = spannable.getSpanFlags(urlSpan);
        // The new span takes the old span's start, end and flags, so it covers exactly the same
        // text. Removing the URLSpan afterwards keeps its own URL handling from running as well.
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PolicyActivity.start(EmailAcceptDialog.this.getContext(), "http://static.example/privacy.html");
            }
        }, start, end, flags);
        spannable.removeSpan(urlSpan);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if(this.listener != null) {
            this.listener.onDismissed();
        }

    }

    @Override
    public void onClick(View view) {
        // The positive case is last in the switch, so every click, including one from any other
        // view, ends in dismiss.
        switch (view.getId()) {
            case R.id.btn_negative:
                if(this.listener != null) {
                    this.listener.onReject();
                }
                break;
            case R.id.btn_positive:
                if(this.listener != null) {
                    this.listener.onAccept();
                }
        }

        this.dismiss();
    }

    public void setListener(EmailAcceptDialog.EmailAcceptCallback listener) {
        this.listener = listener;
    }

    /**
     * The interface is package-private, so only classes in this package can implement it, as
     * FeedbackActivity does.
     */
    interface EmailAcceptCallback {
        void onAccept();

        void onReject();

        void onKeyBack();

        void onDismissed();
    }
}
