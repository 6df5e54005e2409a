/*
 * Main screen with three platform tabs in a ViewPager driven by a bottom navigation bar; the last
 * chosen tab is stored in shared preferences and restored on create. The toolbar's home button
 * opens AboutActivity, the help item shows a dialog, and the favorites item sets
 * FavoriteCheats.favoritesOnly and replaces this screen with FavoritesActivity. onCreate loads ads
 * unless the donator flag from AboutActivity is set, and for non-donors a detected ad blocker
 * closes the screen. Once the options menu is built, a first-run spotlight tour is posted to point
 * at the pager and the help action.
 */
package com.marcoscg.gamecheats;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.marcoscg.gamecheats.data.AdBlockDetector;
import com.marcoscg.gamecheats.data.AdLoader;
import com.marcoscg.gamecheats.data.AppUtils;
import com.marcoscg.gamecheats.data.FavoriteCheats;
import com.marcoscg.gamecheats.adapters.FragmentTabAdapter;
import com.marcoscg.gamecheats.ui.fragments.PCFragment;
import com.marcoscg.gamecheats.ui.fragments.PSFragment;
import com.marcoscg.gamecheats.ui.fragments.XboxFragment;
import com.marcoscg.gtaivcheats.R;
import com.takusemba.spotlight.Spotlight;
import com.takusemba.spotlight.shape.Circle;
import com.takusemba.spotlight.target.SimpleTarget;

public class MainActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.navigation_view)
    BottomNavigationView bottomNavigationView;
    @BindView(R.id.pager)
    ViewPager viewPager;
    @BindView(R.id.ad_view)
    AdView adView;

    private SharedPreferences prefs;
    /**
     * Shared with FavoritesActivity, so the tab chosen on either screen is restored on the other.
     */
    private final String lastPageKey = "pref_last_page";
    private final String lastTitleKey = "pref_last_title";

    /**
     * Shows or hides every item except exception. The comparison is by reference, so exception
     * must be a MenuItem taken from this same menu.
     */
    private void setMenuItemsVisible(Menu menu, MenuItem exception, boolean value){
        for (int i=0; i < menu.size(); i++){
            MenuItem item = menu.getItem(i);
            if (item != exception)
                item.setVisible(value);
        }
    }

    private void showIntroTour(View helpView, boolean helpVisible){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Runs at most once: the flag defaults to true and is set to false below as soon as a tour
        // starts.
        if (!prefs.getBoolean("show_app_intro", true)){
            return;
        }

        // Stays null when no help view was found, and then only the item tip is shown.
        SimpleTarget helpTip = null;

        if (helpView != null){
            helpTip = new SimpleTarget.Builder(this)
                    .setTitle(getResourceString(R.string.help))
                    .setDescription(getResourceString(R.string.help_intro_tip))
                    .setPoint(helpView)
                    .build();
        }

        SimpleTarget itemTip = new SimpleTarget.Builder(this)
                .setTitle(getResourceString(R.string.item_options))
                .setDescription(getResourceString(R.string.item_options_desc))
                .setPoint(viewPager)
                .setShape(new Circle(200f))
                .build();

        Spotlight sequence = Spotlight.with(this);

        // The help tip is included only when its view exists and the item is visible; otherwise
        // the tour has just the item tip, a circle of radius 200 on the pager.
        if (helpVisible && helpView != null){
            sequence.setTargets(itemTip, helpTip);
        }else{
            sequence.setTargets(itemTip);
        }

        sequence.start();

        // Saved right after start, not when the tour ends, so dismissing it early still prevents a
        // repeat.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("show_app_intro", false).apply();
    }

    private String getResourceString(int resId){
        return getResources().getString(resId);
    }

    private void setupViewPager(){
        FragmentTabAdapter adapter = new FragmentTabAdapter(getSupportFragmentManager());
        adapter.addFragment(PCFragment.newInstance());
        adapter.addFragment(PSFragment.newInstance());
        adapter.addFragment(XboxFragment.newInstance());

        viewPager.setAdapter(adapter);
        // Three fragments give a limit of 2, keeping all tabs alive while switching.
        viewPager.setOffscreenPageLimit(adapter.getCount()-1);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The page position doubles as the menu index, so menu item order must match the
                // order PC, PS, Xbox.
                bottomNavigationView.getMenu().getItem(position).setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_info_outline_white_24dp);
        }

        AppUtils.setTransparentStatusBar(this);
        AppUtils.applyStatusBarPadding(findViewById(R.id.app_bar));

        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        setupViewPager();

        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // Each item id maps to its fixed page index 0, 1 or 2; any other id leaves the
                // pager and title unchanged.
                switch (item.getItemId()) {
                    case R.id.navigation_pc:
                        viewPager.setCurrentItem(0,false);
                        setTitle(item.getTitle());
                        break;
                    case R.id.navigation_ps:
                        viewPager.setCurrentItem(1,false);
                        setTitle(item.getTitle());
                        break;
                    case R.id.navigation_xbox:
                        viewPager.setCurrentItem(2,false);
                        setTitle(item.getTitle());
                        break;
                }
                prefs.edit().putInt(lastPageKey, item.getItemId()).apply();
                prefs.edit().putString(lastTitleKey, item.getTitle().toString()).apply();
                // Returning false leaves checking the item to onPageSelected, which fires only
                // when the page actually changes.
                return false;
            }
        });

        // Selecting the stored id runs the listener above, which moves the pager and sets the
        // title; the title is then set again from the stored string, or the navigation_pc string
        // on first launch.
        bottomNavigationView.setSelectedItemId(prefs.getInt(lastPageKey, R.id.navigation_pc));
        setTitle(prefs.getString(lastTitleKey,getResourceString(R.string.navigation_pc)));

        // The banner starts loading before the donator check below, which may remove this view
        // afterwards.
        AdRequest adRequest = AdLoader.buildAdRequest(this);
        adView.loadAd(adRequest);

        // Set game background
        Glide.with(this)
                .load(getResources().getString(R.string.bg_url))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into((ImageView) findViewById(R.id.background_image));

        // The privacy link is built from the app_name string; the callback does nothing on load.
        AdLoader adLoader = new AdLoader(this,"pub-0000000000000000", "http://privacy.example/privacy/?app=" + getResourceString(R.string.app_name) + "&type=1");
        adLoader.load(new AdLoader.AdLoadCallback() {
            @Override
            public void onAdLoaded() {
            }
        });

        // Remove ads
        if (prefs.getBoolean("donator", false)) {
            AppUtils.removeViewById(this, R.id.ad_view);
        } else if (AdBlockDetector.detectAdBlock(true)){
            // Reached only for non-donors when the detector reports a blocker: a toast is shown
            // and the activity finishes right after creation.
            Toast.makeText(this, "Turn off the ad blocker", Toast.LENGTH_LONG).show();
            finish();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        // Help is forced visible here, and that visibility is later passed to the tour to decide
        // whether it gets a tip.
        final MenuItem helpItem = menu.findItem(R.id.action_help);
        helpItem.setVisible(true);

        final MenuItem searchItem = menu.findItem(R.id.action_search);

        // While search is expanded every other item is hidden, and collapsing shows them again;
        // returning true lets the expand or collapse go ahead.
        searchItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                setMenuItemsVisible(menu, searchItem, true);
                return true;
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                setMenuItemsVisible(menu, searchItem, false);
                return true;
            }
        });

        // Posting defers the tour until after the current pass, once the toolbar has created the
        // action views, so findViewById can return the help item's view.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                showIntroTour(findViewById(R.id.action_help), helpItem.isVisible());
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                // The home button carries the info icon set in onCreate and opens the about screen
                // instead of going up.
                startActivity(new Intent(this, AboutActivity.class));
                return true;
            case R.id.action_help:
                // The dialog's content comes entirely from the help_dialog layout; OK only
                // dismisses it.
                new AlertDialog.Builder(this)
                        .setTitle(getResources().getString(R.string.help_tip))
                        .setView(R.layout.help_dialog)
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
                return true;
            case R.id.action_favorites:
                // Set before FavoritesActivity starts, which clears it again when it returns here;
                // finish means that return builds a new MainActivity.
                FavoriteCheats.favoritesOnly = true;
                Intent intent = new Intent(this, FavoritesActivity.class);
                startActivity(intent);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
