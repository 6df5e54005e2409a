/*
 * Robolectric tests for AdLoader. They cover the consent dialog MainActivity shows on start and
 * how each answer changes the AdMob extras that buildAdRequest attaches. They also check that a
 * stored answer suppresses the dialog and calls back at once, and run the ad-block check with
 * checking turned off.
 */
package com.marcoscg.gamecheats;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.marcoscg.gamecheats.data.AdBlockDetector;
import com.marcoscg.gamecheats.data.AdLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static com.marcoscg.gamecheats.Screens.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/**
 * Jobs 10 and 11: the consent question and the banner's request, and the ad-blocker check.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private static Bundle adMobExtras(MainActivity main) {
        // Reads back the extras bundle that buildAdRequest attached for AdMobAdapter, built fresh
        // from the stored answers on every call.
        return AdLoader.buildAdRequest(main).getNetworkExtrasBundle(AdMobAdapter.class);
    }

    @Test
    public void consentQuestionLinksThePrivacyPageAndNoKeepsAdsNonPersonalised() {
        MainActivity main = startMain();
        assertFalse(main.isFinishing());
        AlertDialog consent = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView message = consent.findViewById(android.R.id.message);
        URLSpan[] links = ((Spanned) message.getText()).getSpans(0, message.length(), URLSpan.class);
        assertEquals("http://privacy.example/privacy/?app=Cheats&type=1", links[0].getURL());
        // Before any answer no stored value is true, so the request already asks for
        // non-personalised ads.
        assertEquals("1", adMobExtras(main).getString("npa"));

        consent.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("G", adMobExtras(main).getString("max_ad_content_rating"));
        // A stored no is false, so "npa" stays; the rating extra is set either way.
        assertEquals("1", adMobExtras(main).getString("npa"));

        int dialogs = ShadowDialog.getShownDialogs().size();
        startMain();
        // The publisher now has an answer, so a second start shows no further dialog.
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void loadCallsBackOnceTheAnswerIsKnownAndYesAllowsPersonalisedAds() {
        MainActivity main = startMain();
        final int[] loaded = new int[1];
        AdLoader.AdLoadCallback callback = new AdLoader.AdLoadCallback() {
            @Override
            public void onAdLoaded() {
                loaded[0]++;
            }
        };
        AdLoader adLoader = new AdLoader(main, "pub-1111111111111111", "http://privacy.example/");
        // This publisher id has no stored answer, so load shows its own dialog, which becomes the
        // latest one, and does not call back yet.
        adLoader.load(callback);
        assertEquals(0, loaded[0]);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog hands the click on through the main looper.
        ShadowLooper.idleMainLooper();
        assertEquals(1, loaded[0]);
        // The stored true makes containsValue(true) hold, so "npa" is left out entirely and
        // getString gives null.
        assertNull(adMobExtras(main).getString("npa"));
        assertEquals("G", adMobExtras(main).getString("max_ad_content_rating"));

        // The answer is stored now, so load calls back at once without a dialog.
        adLoader.load(callback);
        assertEquals(2, loaded[0]);
    }

    @Test
    public void adBlockCheckReportsNothingWhenDisabled() {
        assertFalse(AdBlockDetector.detectAdBlock(false));
    }
}
