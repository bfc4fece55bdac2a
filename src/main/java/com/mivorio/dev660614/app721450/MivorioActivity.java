/*
 * Gives every screen the same creation order: theme, base setup, the subclass's layout, title,
 * then the content ad. Subclasses supply setupContentView and may override the small hooks for
 * title, toolbar, analytics name, interstitials and ads. InterstitialTracker decides from the
 * frequency string alone.
 */
package com.mivorio.dev660614.app721450;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens. onCreate applies the theme the app's settings pick, sets the
 * subclass's layout and title, and loads its content ad when ads are enabled.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * Decides from a screen's interstitial frequency whether an interstitial is due; "none" never
     * is.
     */
    public static class InterstitialTracker {
        public boolean shouldShow(Activity activity, String frequency) {
            // Any value other than "none" counts as due, so null or any other string gives true.
            return !"none".equals(frequency);
        }
    }

    /** Index i of AppSettings.getThemeIndex picks THEMES[i]. */
    private static final int[] THEMES = {
            R.style.DetailOverrides_UnpinnedWithBackgroundImage, R.style.DetailOverrides_UnpinnedNoImage};

    /** The app's screens, as class names relative to the package. */
    public String[] getActivityClassNames() {
        // The names are relative to the package; MivorioRecyclerActivity prepends the package name
        // and a dot.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    protected String getAnalyticsScreenName() {
        return getClass().getSimpleName();
    }

    /** The manifest's label unless the subclass names another title. */
    protected String getActivityTitle() {
        return String.valueOf(getTitle());
    }

    protected boolean shouldShowInterstitial() {
        return false;
    }

    protected boolean isAdsEnabled() {
        return true;
    }

    protected abstract void setupContentView();

    /** Subclasses place their content ad here; it runs only while isAdsEnabled(). */
    public void loadContentAd() {
    }

    protected boolean showsToolbar() {
        return false;
    }

    /** The theme the app's settings pick (AppSettings.getThemeIndex). */
    public int getThemeResId() {
        // The stored index must be 0 or 1, which AppSettings keeps by flipping between the two.
        // The index is read on every call, so a change shows here at once.
        return THEMES[AppSettings.getThemeIndex(this)];
    }

    protected void applyTheme() {
        setTheme(getThemeResId());
    }

    /** On screens that show the toolbar, its Up button leads to the manifest's parent screen. */
    protected void setupToolbar() {
        ActionBar actionBar = getSupportActionBar();
        // Needs both a support action bar and showsToolbar(); if either is missing, the Up button
        // stays off.
        if (actionBar != null && showsToolbar()) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and before any view is inflated, or the
        // layout is built with the manifest theme.
        applyTheme();
        super.onCreate(savedInstanceState);
        setupContentView();
        setTitle(getActivityTitle());
        if (isAdsEnabled()) {
            loadContentAd();
        }
    }
}
