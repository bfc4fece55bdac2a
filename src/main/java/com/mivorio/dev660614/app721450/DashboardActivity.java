/*
 * Base activity that subclasses use for dashboard screens. They decide whether the action bar is
 * hidden and whether a content banner ad loads. When the bar is shown, onCreate finds this class's
 * position in getActivityClassNames and stores it in matchedIndex. The options menu inflates a
 * resource and adds a share item. Share starts FeatureCheck's share intent; other items go to
 * AppSettings and then the superclass.
 */
package com.mivorio.dev660614.app721450;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity
        extends MivorioRecyclerActivity
{
    private ImageView headerImage;

    public DashboardActivity() {
        // -1 means no entry of getActivityClassNames has been matched. onCreate only searches
        // while it is -1.
        this.matchedIndex = -1;
    }

    protected abstract boolean shouldHideActionBar();

    protected abstract boolean showContentAd();

    public void onBackPressed() {
        super.onBackPressed();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (shouldHideActionBar()) {
            ActionBar supportActionBar = getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.hide();
            }
        } else if (this.matchedIndex == -1) {
            // Entries are names relative to the package. If getPackageName() returns "p" and this
            // class is p.Home, an entry "Home" at position 2 gives matchedIndex 2. With no match
            // it stays -1.
            String[] classNames = getActivityClassNames();
            String currClassName = getClass().getName();
            String prefix = getPackageName() + ".";
            int matchedIndex = -1;
            int i = 0;
            while (true) {
                if (i >= classNames.length) {
                    break;
                }
                String className = classNames[i];
                if (currClassName.equals(prefix + className)) {
                    matchedIndex = i;
                    break;
                } else
                    i++;
            }
            this.matchedIndex = matchedIndex;
        }

        if (showContentAd()) {
            // The layout must contain contentAdLayout as a LinearLayout.
            AdHelper.loadBannerAd(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
        }

        // AdHelper is notified on every creation, whether or not a content ad was requested.
        AdHelper.onActivityCreated();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();

        if (menuInflater != null) {
            menuInflater.inflate(R.menu.dashboard_options_menu, menu);
        }
        // The share item is added in code after the menu resource is inflated. It is always shown
        // as an action with a share icon.
        MenuItem shareMenuItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
        if (shareMenuItem != null) {
            shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            if (shareMenuItem != null) {
                shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareMenuItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    protected void onDestroy() {
        super.onDestroy();
        // Both drawables and the field are cleared so the destroyed activity no longer holds the
        // image or its drawables.
        if (this.headerImage != null) {
            this.headerImage.setImageDrawable(null);
            this.headerImage.setBackgroundDrawable(null);
            this.headerImage = null;
        }
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Non-share items return true if AppSettings.handleOptionsItem or the superclass handles
        // them, in that order.
        if (menuItem.getItemId() != R.id.share) {
            boolean handled = AppSettings.handleOptionsItem(this, menuItem);
            if (handled == false)
                if (super.onOptionsItemSelected(menuItem) == true)
                    return true;
                else
                    return false;
            else
                return true;
        } else {
            Intent shareIntent = FeatureCheck.createShareIntent(this);
            startActivity(shareIntent);
            return true;
        }
    }

    protected void onPause() {
        super.onPause();
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onStop() {
        super.onStop();
    }

    /**
     * Package-private, so classes in this package can read or preset it before onCreate.
     */
    int matchedIndex;
}
