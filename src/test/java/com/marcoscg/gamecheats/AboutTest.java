/*
 * Robolectric tests that reach AboutActivity through MainActivity's home menu item, then check its
 * page text. They also check that its terms item resets the accepted flag and hands on to
 * TermsActivity, and that only the remove-ads product marks the user as a donator and restarts the
 * app without the banner.
 */
package com.marcoscg.gamecheats;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.marcoscg.gamecheats.Screens.clickText;
import static com.marcoscg.gamecheats.Screens.findText;
import static com.marcoscg.gamecheats.Screens.next;
import static com.marcoscg.gamecheats.Screens.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 7 to 9: the about page, the terms again, and the remove-ads purchase.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The same default preferences that TermsActivity reads, so the tests see the flags the
     * activities store.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    private AboutActivity openAbout() {
        MainActivity main = startMain();
        // Clicking the home item on main's shadow presses the info arrow; next is then given main
        // and the AboutActivity class it should have started.
        shadowOf(main).clickMenuItem(android.R.id.home);
        return next(main, AboutActivity.class);
    }

    @Test
    public void infoArrowOpensTheAboutPage() {
        View page = openAbout().getWindow().getDecorView();
        assertNotNull(findText(page, "Version 1.0.2 (20190106)"));
        assertNotNull(findText(page, "Every cheat of GTA IV"));
        assertNotNull(findText(page, "Terms of service"));
    }

    @Test
    public void termsItemClearsTheAcceptanceAndOpensTheTermsAlone() {
        AboutActivity about = openAbout();
        clickText(about.getWindow().getDecorView(), "Terms of service");
        // The default of true makes this pass only when false is actually stored, not when the key
        // is merely absent.
        assertFalse(prefs.getBoolean("accepted_terms", true));
        assertTrue(about.isFinishing());
        TermsActivity terms = next(about, TermsActivity.class);
        // TermsActivity finishes itself at once when the flag is true, so the fact that it is not
        // finishing shows the reset took effect.
        assertFalse(terms.isFinishing());
        assertNotNull(findText(terms.getWindow().getDecorView(), "Accept"));
    }

    @Test
    public void purchaseOfTheProductRemovesAdsAndRelaunches() {
        AboutActivity about = openAbout();
        // Billing is not there: the remove-ads tap does nothing.
        clickText(about.getWindow().getDecorView(), "Remove ads");
        // Any other product id must leave the donator flag unset and start nothing.
        about.onProductPurchased("com.example.other", null);
        assertFalse(prefs.getBoolean("donator", false));
        assertNull(shadowOf(about).getNextStartedActivity());

        about.onProductPurchased("com.example.gtaivcheats.removeads", null);
        assertTrue(prefs.getBoolean("donator", false));
        Intent relaunch = shadowOf(about).getNextStartedActivity();
        assertEquals(TermsActivity.class.getName(), relaunch.getComponent().getClassName());
        assertTrue(about.isFinishing());

        MainActivity main = startMain();
        // A new start after the purchase lays out no banner view.
        assertNull(main.findViewById(com.marcoscg.gtaivcheats.R.id.ad_view));
        assertFalse(main.isFinishing());
    }
}
