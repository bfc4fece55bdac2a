/*
 * Overrides two dashboard hooks: the action bar stays visible and the content ad is turned on.
 */
package com.mivorio.dev660614.app721450;

/** The launcher: the dashboard with its action bar and a content ad. */
public class MainActivity extends DashboardActivity {
    @Override
    protected boolean shouldHideActionBar() {
        return false;
    }

    @Override
    protected boolean showContentAd() {
        return true;
    }
}
