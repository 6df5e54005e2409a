/*
 * Builds an about screen with a version row, a store entry, a terms row and a remove-ads row, and
 * handles the in-app purchase behind the remove-ads row. onCreate lays out the page, then creates
 * and initializes the billing processor and checks whether the product is already owned. An
 * existing purchase and a new one both set the shared "donator" preference, which MainActivity and
 * FavoritesActivity read to remove their ad view. A purchase result arrives through
 * onActivityResult and is handed to the billing processor, whose onProductPurchased callback saves
 * the flag and relaunches the app.
 */
package com.marcoscg.gamecheats;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.marcoscg.gtaivcheats.R;

import mehdi.sakout.aboutpage.AboutPage;
import mehdi.sakout.aboutpage.Element;

public class AboutActivity extends AppCompatActivity implements BillingProcessor.IBillingHandler{

    private Toolbar toolbar;
    private BillingProcessor billingProcessor;
    /**
     * Product id used both for the owned-purchase check and to filter purchase callbacks, so it
     * must match the store item exactly.
     */
    private final String productId = "com.example.gtaivcheats.removeads";

    /**
     * Only ever sets the flag to true: a product that is not owned leaves any earlier value as it
     * is, and a null processor is skipped.
     */
    private void checkPurchases(){
        if (billingProcessor != null && billingProcessor.isPurchased(productId)){
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("donator", true).apply();
        }
    }

    /**
     * Saves the flag before relaunching, so the screens built by the relaunch already read donator
     * as true.
     */
    private void restartAfterPurchase(){
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("donator", true).apply();
        Toast.makeText(this, "Thank you!", Toast.LENGTH_SHORT).show();
        Intent intent = getBaseContext().getPackageManager() // Restart the app
                .getLaunchIntentForPackage( getBaseContext().getPackageName() );

        // The package manager can return null when the package has no launch entry; the flag is
        // still saved, and only the relaunch is skipped.
        if (intent == null)
            return;

        // CLEAR_TOP plus finishing this screen keeps the stack from holding the old screens under
        // the relaunched one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        ActivityCompat.finishAfterTransition(this);
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {

    }

    @Override
    public void onProductPurchased(String purchasedProductId, TransactionDetails transactionDetails) {
        // Callbacks for any other product id are ignored.
        if (purchasedProductId.equals(productId))
            restartAfterPurchase();
    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onBillingInitialized() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The billing processor consumes results from its own purchase flow, and anything it does
        // not recognise falls through to the default handling. The processor is created at the end
        // of onCreate, so it exists before any result can arrive.
        if (!billingProcessor.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // The toolbar's up arrow acts like the back button.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        Element changelogElement = new Element();
        changelogElement.setTitle("Version 1.0.2 (20190106)");
        changelogElement.setIconDrawable(R.drawable.ic_info_outline_white_24dp);

        Element tosElement = new Element();
        tosElement.setIconDrawable(R.drawable.ic_pan_tool_black_24dp);
        tosElement.setTitle(getResources().getString(R.string.terms_of_service));
        tosElement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing accepted_terms makes the terms screen ask again. finishAffinity then
                // closes this task's activities before TermsActivity is started fresh.
                PreferenceManager.getDefaultSharedPreferences(AboutActivity.this).edit()
                        .putBoolean("accepted_terms", false).apply();

                ActivityCompat.finishAffinity(AboutActivity.this);

                Intent intent = new Intent(getApplicationContext(), TermsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        Element donateElement = new Element();
        donateElement.setIconDrawable(R.drawable.ic_close_black_24dp);
        donateElement.setTitle("Remove ads and support development");
        donateElement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The purchase flow starts only when the billing service is available; otherwise
                // the tap does nothing.
                if (BillingProcessor.isIabServiceAvailable(AboutActivity.this))
                    billingProcessor.purchase(AboutActivity.this, productId);
            }
        });

        // Rows appear in the order added: version, store entry, terms, remove ads. The description
        // is about_desc passed through String.format with game_name, so about_desc needs one
        // string placeholder.
        View aboutPage = new AboutPage(this)
                .isRTL(false)
                .setImage(R.mipmap.ic_launcher)
                .setDescription(String.format(getResources().getString(R.string.about_desc), getResources().getString(R.string.game_name)))
                .addItem(changelogElement)
                .addPlayStore(getPackageName())
                .addItem(tosElement)
                .addItem(donateElement)
                .create();

        // The activity_about layout must hold a view with this design-library container id, or
        // frameLayout is null.
        FrameLayout frameLayout = findViewById(android.support.design.R.id.container);
        frameLayout.addView(aboutPage);

        // Created after the page is shown, with this activity as the handler for every billing
        // callback; the license key comes from resources.
        billingProcessor = new BillingProcessor(this, getResources().getString(R.string.billing_license_key),this);
        billingProcessor.initialize();
        // Runs right after initialize, so a purchase made on an earlier run hides ads again
        // without another purchase.
        checkPurchases();
    }
}
