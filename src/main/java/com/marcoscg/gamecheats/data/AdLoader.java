/*
 * Keeps consent answers in the private "ad_consent" preferences, one boolean per publisher id.
 * load shows the consent dialog when this publisher has no stored answer, and calls back once an
 * answer is stored. buildAdRequest later reads the same preferences to decide whether the AdMob
 * extras ask for non-personalised ads. Call load, wait for the callback, then build the request.
 */
package com.marcoscg.gamecheats.data;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.marcoscg.gtaivcheats.R;

/**
 * Asks once whether ads may be personalised, and builds the banner requests that follow the
 * answer. Answers are stored per publisher id.
 */
public class AdLoader {

    public interface AdLoadCallback {
        void onAdLoaded();
    }

    private static final String CONSENT_PREFS = "ad_consent";

    private final Context context;
    private final String publisherId;
    private final String privacyUrl;

    public AdLoader(Context context, String publisherId, String privacyUrl){
        this.context = context;
        this.publisherId = publisherId;
        this.privacyUrl = privacyUrl;
    }

    private static SharedPreferences getConsentPrefs(Context context){
        return context.getSharedPreferences(CONSENT_PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Ads are rated G, and non-personalised ("npa") unless the user agreed to personalised ads.
     */
    public static AdRequest buildAdRequest(Context context){
        Bundle extras = new Bundle();
        extras.putString("max_ad_content_rating", "G");
        // Any stored true under any publisher id is enough. If one publisher was answered yes and
        // another no, no "npa" extra is added.
        if (!getConsentPrefs(context).getAll().containsValue(true))
            extras.putString("npa", "1");
        return new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
    }

    /**
     * Calls back at once when this publisher's answer is stored, else after the user answers.
     */
    public void load(final AdLoadCallback callback){
        final SharedPreferences prefs = getConsentPrefs(context);
        // Only the key's presence is tested, not its value, so a stored no counts as answered just
        // as a yes does, and the dialog is not shown again.
        if (prefs.contains(publisherId)){
            callback.onAdLoaded();
            return;
        }

        DialogInterface.OnClickListener answerListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Both buttons share this listener; only the positive button stores true, and the
                // callback fires after the answer is written.
                prefs.edit().putBoolean(publisherId, which == DialogInterface.BUTTON_POSITIVE).apply();
                callback.onAdLoaded();
            }
        };

        // The URL is HTML-escaped before it goes into the formatted string, because the message is
        // parsed as HTML below.
        String message = context.getString(R.string.consent_message, TextUtils.htmlEncode(privacyUrl));
        // The dialog is not cancelable, so it closes only through a button and the callback always
        // follows.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.consent_title)
                .setMessage(Html.fromHtml(message))
                .setPositiveButton(R.string.consent_yes, answerListener)
                .setNegativeButton(R.string.consent_no, answerListener)
                .setCancelable(false)
                .show();
        // Makes the privacy link open when tapped.
        ((TextView) dialog.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
    }
}
