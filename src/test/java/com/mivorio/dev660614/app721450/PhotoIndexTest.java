/*
 * Opens the photo index and checks three things: every thumbnail is filled from the shared
 * ImageCache in a square cell, a rebind is served from the cache with no wait, and tapping a cell
 * starts the pager at that position.
 */
package com.mivorio.dev660614.app721450;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class PhotoIndexTest {

    /** Runs the main looper until the condition holds; images decode on background threads. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of 10 ms, about 5 s in all; idling the main looper lets
        // ImageLoadTask.onPostExecute run.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails if the condition still does not hold after the last round.
        assertTrue(condition.getAsBoolean());
    }

    static ImageView thumbnail(RecyclerView recycler, int position) {
        return (ImageView) recycler.getChildAt(position).findViewById(R.id.thumbnail);
    }

    @Test
    public void everyThumbnailShowsItsPhotoFromTheCache() throws Exception {
        Gallery119141 index = Robolectric.buildActivity(Gallery119141.class).setup().get();
        final RecyclerView recycler = (RecyclerView) index.findViewById(R.id.recycler);
        String[] files = index.getResources().getStringArray(R.array.Gallery119141_photo_index_files);
        // Expects one laid-out child per file, so every photo must fit on the test screen at once.
        assertEquals(files.length, recycler.getChildCount());
        for (int i = 0; i < files.length; i++) {
            final ImageView thumbnail = thumbnail(recycler, i);
            waitFor(() -> thumbnail.getDrawable() != null);
            assertEquals(thumbnail.getLayoutParams().width, thumbnail.getLayoutParams().height);
            String path = "Gallery119141/gallery_721450_660614_119141/" + files[i];
            // A null task makes getBitmap a pure lookup, and assertSame needs the very drawable
            // the task cached, not an equal copy.
            assertSame(thumbnail.getDrawable(), ImageCache.getInstance(index).getBitmap(path, null));
        }

        // A second bind takes the cached drawable at once.
        recycler.getAdapter().onBindViewHolder(recycler.getChildViewHolder(recycler.getChildAt(0)), 1);
        // Holder 0 now shows position 1's photo, which is already cached, so no waitFor is needed.
        assertSame(thumbnail(recycler, 1).getDrawable(), thumbnail(recycler, 0).getDrawable());
    }

    @Test
    public void tapOnTheThirdCellOpensThePagerThere() {
        Gallery119141 index = Robolectric.buildActivity(Gallery119141.class).setup().get();
        RecyclerView recycler = (RecyclerView) index.findViewById(R.id.recycler);
        recycler.getChildAt(2).performClick();

        Intent started = shadowOf(index).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(Gallery119141_Content.class.getName(), started.getComponent().getClassName());
        // Position 2 is the third cell; the pager is started with it in the "index_position"
        // extra.
        assertEquals(2, started.getIntExtra("index_position", -1));
    }
}
