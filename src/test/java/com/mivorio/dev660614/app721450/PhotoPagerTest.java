/*
 * Starts the pager at a chosen position through the same "index_position" extra the index sends,
 * then reads the current page's fragment view through the adapter's fragmentRefs. The tests check
 * each page's title, caption and photo, that hidden captions stay hidden across a recreation, and
 * which items the options and context menus offer.
 */
package com.mivorio.dev660614.app721450;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PhotoPagerTest {

    static ActivityController<Gallery119141_Content> openPager(int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery119141_Content.class)
                .putExtra("index_position", position);
        return Robolectric.buildActivity(Gallery119141_Content.class, intent).setup();
    }

    static View currentPage(Gallery119141_Content pager) {
        // Looks up the current item's entry in fragmentRefs and dereferences it to the fragment,
        // whose view is the page.
        return pager.pagerAdapter.fragmentRefs.get(pager.pager.getCurrentItem()).get().getView();
    }

    private static void assertPage(Gallery119141_Content pager, int position, String title, String caption)
            throws InterruptedException {
        assertEquals(position, pager.pager.getCurrentItem());
        View page = currentPage(pager);
        assertEquals(title, ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals(caption, ((TextView) page.findViewById(R.id.caption)).getText().toString());
        final ImageView photo = (ImageView) page.findViewById(R.id.photo);
        // The photo may still be decoding, so the wait idles the main looper until ImageLoadTask
        // sets it.
        PhotoIndexTest.waitFor(() -> photo.getDrawable() != null);
    }

    @Test
    public void pagerShowsEachPhotoWithItsTitleAndCaption() throws Exception {
        Gallery119141_Content pager = openPager(1).get();
        assertPage(pager, 1, "Green Square", "A pink square on green.");

        pager.pager.setCurrentItem(2);
        // Idling lets the pager build the page at position 2 before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertPage(pager, 2, "Red Triangle", "A cyan triangle on red.");
    }

    @Test
    public void captionStateIsSavedAcrossRecreation() {
        ActivityController<Gallery119141_Content> controller = openPager(0);
        View caption = currentPage(controller.get()).findViewById(R.id.caption);
        // Captions start hidden, so GONE is the state that must survive.
        assertEquals(View.GONE, caption.getVisibility());

        // recreate destroys and rebuilds the activity, so the new page must take its caption state
        // from the restored fragment arguments.
        controller.recreate();
        // A lost state would read as captions shown.
        caption = currentPage(controller.get()).findViewById(R.id.caption);
        assertEquals(View.GONE, caption.getVisibility());
    }

    @Test
    public void menusOfferSetAsAndShare() {
        Gallery119141_Content pager = openPager(0).get();
        assertNull(shadowOf(pager).getOptionsMenu().findItem(R.id.captions));
        assertNotNull(shadowOf(pager).getOptionsMenu().findItem(R.id.set_as_wallpaper));
        assertNotNull(shadowOf(pager).getOptionsMenu().findItem(R.id.share));

        currentPage(pager).findViewById(R.id.photo).performLongClick();
        // Robolectric shows the photo's context menu as an AlertDialog whose list holds the menu
        // items in order.
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(2, items.getAdapter().getCount());
        assertEquals("Set as wallpaper", items.getAdapter().getItem(0).toString());
        assertEquals("Share", items.getAdapter().getItem(1).toString());
    }
}
