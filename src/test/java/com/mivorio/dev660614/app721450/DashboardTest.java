/*
 * Drives the real launcher screen. It checks the first row and where a tap on it leads, the share
 * chooser and theme toggle in the menu, and how ColumnGridLayoutManager turns a screen-based
 * column width into a span count on a tablet configuration.
 */
package com.mivorio.dev660614.app721450;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /** Starts the manifest's launcher as the user does. */
    static Activity startLauncher() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The launcher is found from the manifest, so the test follows whichever activity the
        // manifest marks.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, post-create, resume and visible, so the list is laid out and
        // its children exist.
        return Robolectric.buildActivity(launcher, launch).setup().get();
    }

    @Test
    public void dashboardListsThePhotoIndexAndATapOpensIt() throws Exception {
        Activity dashboard = startLauncher();
        RecyclerView recycler = (RecyclerView) dashboard.findViewById(R.id.recycler);
        TextView entry = (TextView) recycler.getChildAt(0);
        // The label comes from the manifest entry of the first class name, which
        // MivorioRecyclerActivity.screenTitle loads.
        assertEquals("Photo Index", entry.getText().toString());

        entry.performClick();
        // Expects the start to have happened before performClick returns, so the helper must run
        // the action at once here.
        Intent started = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Gallery119141.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void menuSharesTheAppAndSwitchesTheBackgroundTheme() throws Exception {
        Activity dashboard = startLauncher();
        assertTrue(shadowOf(dashboard).clickMenuItem(R.id.share));
        Intent chooser = shadowOf(dashboard).getNextStartedActivity();
        // The chooser carries the ACTION_SEND intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(dashboard.getPackageName()));

        // Fresh preferences read index 0, the background image theme. The click flips it to 1, and
        // getThemeResId reads the new value on its next call.
        assertEquals(R.style.DetailOverrides_UnpinnedWithBackgroundImage, ((MivorioActivity) dashboard).getThemeResId());
        assertTrue(shadowOf(dashboard).clickMenuItem(R.id.background_image));
        assertEquals(R.style.DetailOverrides_UnpinnedNoImage, ((MivorioActivity) dashboard).getThemeResId());
    }

    @Test
    @Config(qualifiers = "sw600dp-w600dp-h960dp-mdpi")
    public void tabletColumnCountKeepsTheScreenColumnWidth() {
        // Screen 600px over 3 columns wants 200px columns; a 1000px list fits 5 of them.
        Context context = RuntimeEnvironment.getApplication();
        ColumnGridLayoutManager manager = new ColumnGridLayoutManager(context, 3);
        RecyclerView recycler = new RecyclerView(context);
        recycler.setLayoutManager(manager);
        recycler.layout(0, 0, 1000, 100);
        // Called after layout, so the 1000px list width exists when the count is worked out.
        manager.onAttachedToWindow(recycler);
        assertEquals(5, manager.getSpanCount());
    }
}
