/*
 * Gives the tests a running app under Robolectric and ways to read and tap it. startMain stores
 * the terms as accepted in the default shared preferences, then builds the launch activity. next
 * then reads the intent that activity started and builds the class it names, so a test reaches
 * MainActivity without tapping through the terms screen. tabList, findText and clickText work on
 * activities built this way. resetFavoriteCheats clears static state that FavoriteCheats carries
 * from one test to the next.
 */
package com.marcoscg.gamecheats;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.marcoscg.gamecheats.adapters.FragmentTabAdapter;
import com.marcoscg.gamecheats.data.FavoriteCheats;
import com.marcoscg.gtaivcheats.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: start the app from its launch intent, follow the screens it opens, and read them.
 */
final class Screens {

    private Screens() {
    }

    /** Starts the app with its terms accepted and follows the terms screen on to MainActivity. */
    static MainActivity startMain() {
        Application app = RuntimeEnvironment.getApplication();
        // apply() updates the in-memory preferences at once, so the TermsActivity built two lines
        // on already sees the flag and moves on by itself.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("accepted_terms", true).apply();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() drives the activity through create, start and resume, so anything it starts
        // along the way is queued on its shadow for next to read.
        return next(Robolectric.buildActivity(TermsActivity.class, launch).setup().get(), MainActivity.class);
    }

    /** Starts the activity that the app started last, which must be of the given type. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // The intent is taken off the shadow's queue, so a second call sees the one after it; when
        // nothing was started this is null and the next line throws NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (!type.getName().equals(intent.getComponent().getClassName()))
            throw new AssertionError("started " + intent.getComponent().getClassName());
        // visible() also attaches the window, so the views are shown and laid out when findText
        // and clickText walk them.
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    /** The list of the given tab of MainActivity or FavoritesActivity. */
    static ListView tabList(Activity activity, int tab) {
        ViewPager pager = activity.findViewById(R.id.pager);
        // Each tab's fragment must have a ListView as its root view; getView stays null until that
        // fragment has created its view.
        return (ListView) ((FragmentTabAdapter) pager.getAdapter()).getItem(tab).getView();
    }

    /** The shown TextView whose text starts with the given text, or null. */
    static TextView findText(View view, String text) {
        // A hidden view hides its whole subtree, so its children are not searched; the walk is
        // depth first in child order and matches by prefix, so "Cheat" finds "Cheats list".
        if (view.getVisibility() != View.VISIBLE)
            return null;
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(text))
            return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    /** Taps the text as a user does: the nearest view around it that takes clicks gets it. */
    static void clickText(View root, String text) {
        View view = findText(root, text);
        // Climbs from the label to the first parent with a click listener, such as a list row
        // around it; a null from findText, or reaching the top with no listener, ends in an
        // exception.
        while (!view.hasOnClickListeners())
            view = (View) view.getParent();
        view.performClick();
    }

    /** FavoriteCheats keeps its preferences and favoritesOnly in statics that outlive a test's app. */
    static void resetFavoriteCheats() throws Exception {
        Field prefs = FavoriteCheats.class.getDeclaredField("prefs");
        prefs.setAccessible(true);
        // The field is static, so the instance argument is null; this drops the previous test's
        // preferences.
        prefs.set(null, null);
        FavoriteCheats.favoritesOnly = false;
    }
}
