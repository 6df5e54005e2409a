/*
 * Robolectric tests that drive MainActivity as a user would. They read tab lists through
 * Screens.tabList, switch tabs with the bottom navigation, type into the toolbar search,
 * long-press rows to change favorites and step through the intro overlay. Several checks start
 * MainActivity a second time to show what is remembered between launches.
 */
package com.marcoscg.gamecheats;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.marcoscg.gamecheats.data.FavoriteCheats;
import com.marcoscg.gtaivcheats.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static com.marcoscg.gamecheats.Screens.findText;
import static com.marcoscg.gamecheats.Screens.next;
import static com.marcoscg.gamecheats.Screens.startMain;
import static com.marcoscg.gamecheats.Screens.tabList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Jobs 3 to 6 on the main screen: cheat lists, search, favorites, help and the intro tour.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * A cheat key in the adapter's "Name|code" form; it is the second row of the PC list.
     */
    private static final String RESTORE_HEALTH = "Restore health|482-555-0100";

    /**
     * Annotated both before and after, so the reset happens on each side of every test in this
     * class.
     */
    @Before
    @After
    public void resetFavoriteCheats() throws Exception {
        Screens.resetFavoriteCheats();
    }

    @Test
    public void tabsListCheatsAndTheLastTabComesBack() throws InterruptedException {
        MainActivity main = startMain();
        ListView pcList = tabList(main, 0);
        assertEquals(7, pcList.getCount());
        // Position 4 is a header row, for which the adapter's getItem returns null.
        assertNull(pcList.getItemAtPosition(4));
        assertEquals(RESTORE_HEALTH, pcList.getItemAtPosition(1));
        // The name and the code are looked for separately because the row view shows them in two
        // text views, split at '|'.
        assertNotNull(findText(pcList, "Restore health"));
        assertNotNull(findText(pcList, "482-555-0100"));
        assertEquals("PC", main.getTitle().toString());
        ImageView background = main.findViewById(R.id.background_image);
        // The background drawable arrives later. This loop polls up to 50 times at 100 ms, about
        // five seconds in all, running the main looper's posted work after each sleep.
        for (int i = 0; i < 50 && background.getDrawable() == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(background.getDrawable());

        main.findViewById(R.id.navigation_xbox).performClick();
        ViewPager pager = main.findViewById(R.id.pager);
        assertEquals(2, pager.getCurrentItem());
        assertEquals("Xbox", main.getTitle().toString());

        MainActivity again = startMain();
        // A fresh MainActivity opens on the page last shown, not on page 0.
        assertEquals(2, ((ViewPager) again.findViewById(R.id.pager)).getCurrentItem());
        assertEquals("Xbox", again.getTitle().toString());
    }

    @Test
    public void searchFiltersTheShownTabAndHidesTheOtherActions() {
        MainActivity main = startMain();
        main.findViewById(R.id.navigation_ps).performClick();
        // The new page's menu is made after the click, as on a device.
        ShadowLooper.idleMainLooper();
        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchItem.expandActionView();
        assertFalse(menu.findItem(R.id.action_help).isVisible());

        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setQuery("WANTED", false);
        ListView psList = tabList(main, 1);
        // The uppercase query still matches because the adapter lowercases both sides, and the
        // section headers drop out, leaving one row.
        assertEquals(1, psList.getCount());
        assertEquals("Remove wanted level|267-555-0100", psList.getItemAtPosition(0));
        // Only the shown tab's adapter got the query listener, so the PC list keeps all 7 rows.
        assertEquals(7, tabList(main, 0).getCount());

        searchView.setQuery("", false);
        assertEquals(7, psList.getCount());
        searchItem.collapseActionView();
        assertTrue(menu.findItem(R.id.action_help).isVisible());
    }

    @Test
    public void favoritesAreAddedListedPerPlatformAndRemoved() {
        MainActivity main = startMain();
        // Row 1 is not yet a favorite, so the only option offered is to add it.
        longPressAndChoose(tabList(main, 0), 1, "Add to favorites");
        assertTrue(FavoriteCheats.isPcFavorite(main, RESTORE_HEALTH));

        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_favorites, 0);
        FavoritesActivity favorites = next(main, FavoritesActivity.class);
        // The favorites screen holds the one PC favorite with no header row, and the other two
        // tabs are empty.
        assertEquals(1, tabList(favorites, 0).getCount());
        assertEquals(RESTORE_HEALTH, tabList(favorites, 0).getItemAtPosition(0));
        assertEquals(0, tabList(favorites, 1).getCount());
        assertEquals(0, tabList(favorites, 2).getCount());

        favorites.onBackPressed();
        MainActivity back = next(favorites, MainActivity.class);
        // Back starts MainActivity again, and its PC list is the full 7 rows; the same row now
        // offers removal.
        assertEquals(7, tabList(back, 0).getCount());
        longPressAndChoose(tabList(back, 0), 1, "Remove from favorites");
        assertFalse(FavoriteCheats.isPcFavorite(back, RESTORE_HEALTH));
    }

    private static void longPressAndChoose(ListView list, int position, String option) {
        // Calls the listener directly, passing the position as the id, just as the adapter's
        // getItemId does.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(position), position, position);
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(option, options.getItemAtPosition(0));
        // Clicking option 0 runs the dialog listener, which flips the favorite state that was read
        // when the dialog opened.
        options.performItemClick(options.getChildAt(0), 0, 0);
    }

    @Test
    public void introTourShowsOnceAndHelpOpensTheDialog() {
        MainActivity main = startMain();
        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        // The tour overlay is one extra child of the decor view, so closing it should drop this
        // count by one.
        int screenViews = decor.getChildCount();
        View itemTip = findText(decor, "Cheat options");
        assertNotNull(itemTip);
        View overlay = (View) itemTip.getParent();
        // The first click moves from the cheat-options tip to the help tip; the second click
        // closes the overlay.
        overlay.performClick();
        assertNotNull(findText(decor, "Help\nTap here"));
        overlay.performClick();
        assertEquals(screenViews - 1, decor.getChildCount());
        assertNull(findText(decor, "Cheat options"));

        MainActivity again = startMain();
        // The tour has been seen, so the second launch shows no tip.
        assertNull(findText(again.getWindow().getDecorView(), "Cheat options"));

        ((Toolbar) again.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_help, 0);
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        assertNotNull(findText(help.getWindow().getDecorView(), RuntimeEnvironment.getApplication().getString(R.string.help_text)));
    }
}
