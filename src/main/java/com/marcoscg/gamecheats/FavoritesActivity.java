/*
 * Favorites screen, with the same three platform tabs as MainActivity. MainActivity sets
 * FavoriteCheats.favoritesOnly before starting it, and leaving clears the flag and starts
 * MainActivity again. The bottom navigation and the ViewPager keep each other in step: tapping an
 * item moves the pager and stores the item id and title, and swiping checks the matching item.
 * Both screens use the same preference keys, so the stored tab is restored here on create. Ads
 * load unless the donator flag is set, in which case the ad view is removed.
 */
package com.marcoscg.gamecheats;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.marcoscg.gamecheats.data.AdLoader;
import com.marcoscg.gamecheats.data.AppUtils;
import com.marcoscg.gamecheats.data.FavoriteCheats;
import com.marcoscg.gamecheats.adapters.FragmentTabAdapter;
import com.marcoscg.gamecheats.ui.fragments.PCFragment;
import com.marcoscg.gamecheats.ui.fragments.PSFragment;
import com.marcoscg.gamecheats.ui.fragments.XboxFragment;
import com.marcoscg.gtaivcheats.R;

public class FavoritesActivity extends AppCompatActivity {

    /**
     * ButterKnife fills these fields through FavoritesActivity_ViewBinding, so they must stay
     * non-private and are usable only after ButterKnife.bind.
     */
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
     * Same keys as MainActivity, so the tab chosen on either screen is restored on the other.
     */
    private final String lastPageKey = "pref_last_page";
    private final String lastTitleKey = "pref_last_title";

    private String getResourceString(int resId){
        return getResources().getString(resId);
    }

    private void setupViewPager(){
        FragmentTabAdapter adapter = new FragmentTabAdapter(getSupportFragmentManager());
        adapter.addFragment(PCFragment.newInstance());
        adapter.addFragment(PSFragment.newInstance());
        adapter.addFragment(XboxFragment.newInstance());

        viewPager.setAdapter(adapter);
        // The limit is count minus one, so 2 for three fragments, which keeps every tab alive and
        // lets switching pages skip recreating fragments.
        viewPager.setOffscreenPageLimit(adapter.getCount()-1);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The page position is used directly as a menu index, so menu order must match
                // fragment order: position 1 checks the second item, the PS tab.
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
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp);
        }

        AppUtils.setTransparentStatusBar(this);
        AppUtils.applyStatusBarPadding(findViewById(R.id.app_bar));

        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        setupViewPager();

        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // Each of the three item ids maps to its fixed page index 0, 1 or 2; an unknown id
                // leaves the pager and title unchanged.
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
                // Both values are saved for every tapped item, including ids outside the switch.
                prefs.edit().putInt(lastPageKey, item.getItemId()).apply();
                prefs.edit().putString(lastTitleKey, item.getTitle().toString()).apply();
                // Returning false means the navigation view does not mark the item itself; the
                // check mark comes from onPageSelected when the page changes.
                return false;
            }
        });

        // Selecting the stored id runs the listener above, which moves the pager; the default is
        // the PC tab. The title is then taken from the stored title, or the navigation_pc string
        // on first launch.
        bottomNavigationView.setSelectedItemId(prefs.getInt(lastPageKey, R.id.navigation_pc));
        setTitle(prefs.getString(lastTitleKey,getResourceString(R.string.navigation_pc)));

        // The banner request is built and loaded before the donator check below, which may remove
        // this view afterwards.
        AdRequest adRequest = AdLoader.buildAdRequest(this);
        adView.loadAd(adRequest);

        // Set game background
        Glide.with(this)
                .load(getResources().getString(R.string.bg_url))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into((ImageView) findViewById(R.id.background_image));

        // The privacy link is built from the app_name string; the empty onAdLoaded callback means
        // nothing here reacts when the load finishes.
        AdLoader adLoader = new AdLoader(this,"pub-0000000000000000", "http://privacy.example/privacy/?app=" + getResourceString(R.string.app_name) + "&type=1");
        adLoader.load(new AdLoader.AdLoadCallback() {
            @Override
            public void onAdLoaded() {
            }
        });

        // Remove ads
        if (prefs.getBoolean("donator", false))
            AppUtils.removeViewById(this, R.id.ad_view);

    }

    @Override
    public void onBackPressed() {
        // Cleared before returning so the regular screen stops filtering to favorites; finish
        // keeps only the new MainActivity on the stack.
        FavoriteCheats.favoritesOnly = false;
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                // The toolbar's back arrow follows the same path as the system back button.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
