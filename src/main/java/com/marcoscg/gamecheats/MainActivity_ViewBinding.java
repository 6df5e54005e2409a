/*
 * Looks up the toolbar, bottom navigation, pager and banner views in the given source view by id
 * and stores them straight into MainActivity's fields. It keeps the activity so that unbind can
 * null those same four fields later. The constructor must run before any of the fields are used,
 * and unbind must come only after the views are no longer needed.
 */
package com.marcoscg.gamecheats;

import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.marcoscg.gtaivcheats.R;

/**
 * Binds MainActivity's annotated views. Each lookup throws if the layout lacks the id or the
 * view has a different type.
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * The lookups run in field order, so a missing or mistyped view throws at that field and leaves
   * the later fields unset.
   */
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.bottomNavigationView = Utils.findRequiredViewAsType(source, R.id.navigation_view, "field 'bottomNavigationView'", BottomNavigationView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'viewPager'", ViewPager.class);
    target.adView = Utils.findRequiredViewAsType(source, R.id.ad_view, "field 'adView'", AdView.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // unbind works once. A second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped so the binding no longer holds the activity.
    this.target = null;

    target.toolbar = null;
    target.bottomNavigationView = null;
    target.viewPager = null;
    target.adView = null;
  }
}
