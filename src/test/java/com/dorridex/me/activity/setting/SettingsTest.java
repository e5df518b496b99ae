package com.dorridex.me.activity.setting;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.dorridex.me.AppTest;
import com.dorridex.me.activity.PolicyActivity;
import com.dorridex.me.activity.main.MainActivity;
import com.dorridex.me.widget.CustomTitleView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Base64;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import future.me.old.baby.astrology.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings tab's items as a person taps them, with the local server answering. */
public class SettingsTest extends AppTest {

    /** Starts the app and taps the settings tab. */
    private static MainActivity openSettings() throws Exception {
        MainActivity main = startApp();
        main.findViewById(R.id.tab_setting).performClick();
        idle();
        return main;
    }

    private static FeedbackActivity openFeedback() throws Exception {
        MainActivity main = openSettings();
        main.findViewById(R.id.bg_feedback).performClick();
        return startNext(main, FeedbackActivity.class);
    }

    private static void type(FeedbackActivity feedback, int id, String text) {
        ((EditText) feedback.findViewById(id)).setText(text);
    }

    private static View consentView(FeedbackActivity feedback, int id) {
        idle();
        DialogFragment consent = (DialogFragment) feedback.getSupportFragmentManager().findFragmentByTag("email_accept");
        return consent.getDialog().findViewById(id);
    }

    private static void assertPage(PolicyActivity page, String name, String title) {
        assertEquals(View.GONE, page.findViewById(R.id.no_network).getVisibility());
        assertEquals(server.url() + "/static.example/" + name, shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals(title, ((CustomTitleView) page.findViewById(R.id.title_layout)).getTitleText());
    }

    @Test
    public void policyPagesAndVersion() throws Exception {
        MainActivity main = openSettings();
        assertEquals("v1.1.5", ((TextView) main.findViewById(R.id.tv_version)).getText().toString());
        main.findViewById(R.id.bg_terms).performClick();
        assertPage(startNext(main, PolicyActivity.class), "terms.html", "Terms of Service");
        main.findViewById(R.id.bg_privacy).performClick();
        assertPage(startNext(main, PolicyActivity.class), "privacy.html", "Privacy Policy");
    }

    @Test
    public void policyPageOfflineShowsNoNetworkView() throws Exception {
        MainActivity main = openSettings();
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        main.findViewById(R.id.bg_privacy).performClick();
        PolicyActivity page = startNext(main, PolicyActivity.class);
        assertEquals(View.VISIBLE, page.findViewById(R.id.no_network).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.webview).getVisibility());
        assertNull(shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void feedbackWithEmailIsSentAfterConsent() throws Exception {
        FeedbackActivity feedback = openFeedback();
        type(feedback, R.id.et_feedback_content, "hello");
        assertEquals("5/2000", ((TextView) feedback.findViewById(R.id.tv_content_length)).getText().toString());
        feedback.findViewById(R.id.tv_reason_2).performClick();
        feedback.findViewById(R.id.tv_reason_5).performClick();
        type(feedback, R.id.et_feedback_email, "me@mail.example");
        feedback.findViewById(R.id.tv_feedback_submit).performClick();

        TextView text = (TextView) consentView(feedback, R.id.tv_content);
        Spanned spanned = (Spanned) text.getText();
        ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        links[0].onClick(text);
        assertPage(startNext(feedback, PolicyActivity.class), "privacy.html", "Privacy Policy");

        int before = server.records("feedback").size();
        consentView(feedback, R.id.btn_positive).performClick();
        waitFor("feedback", () -> server.records("feedback").size() > before);
        Map<String, String> sent = server.records("feedback").get(before).params;
        assertEquals("me@mail.example", sent.get("contact"));
        assertEquals("hello", des(sent.get("detail")));
        assertTrue(des(sent.get("devinfo")).endsWith("TotalMemSize=2,5"));
        assertEquals("Thank you, your feedback was sent", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void feedbackNeedsTextOrReasonAndConsentForEmail() throws Exception {
        FeedbackActivity feedback = openFeedback();
        View submit = feedback.findViewById(R.id.tv_feedback_submit);
        assertFalse(submit.isEnabled());
        feedback.findViewById(R.id.tv_reason_1).performClick();
        assertTrue(submit.isEnabled());
        feedback.findViewById(R.id.tv_reason_1).performClick();
        assertFalse(submit.isEnabled());

        int before = server.records("feedback").size();
        type(feedback, R.id.et_feedback_content, "slow");
        type(feedback, R.id.et_feedback_email, "me@mail.example");
        submit.performClick();
        consentView(feedback, R.id.btn_negative).performClick();
        idle();
        assertFalse(feedback.isFinishing());

        type(feedback, R.id.et_feedback_email, "");
        submit.performClick();
        waitFor("feedback", () -> server.records("feedback").size() > before);
        assertEquals(before + 1, server.records("feedback").size());
        assertEquals("", server.records("feedback").get(before).params.get("contact"));
    }

    /** The feedback server's side: DES with the app's key, Base64 as sent. */
    private static String des(String base64) throws Exception {
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec("CHANGEME".getBytes())));
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(base64)), "UTF-8");
    }
}
