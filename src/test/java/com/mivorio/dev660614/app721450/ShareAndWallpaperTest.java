/*
 * Robolectric tests drive the Gallery119141 index and the Gallery119141_Content pager through
 * their share and set-as-wallpaper actions. They check what leaves the app: the chooser and its
 * content URI, the bytes and columns the provider serves for that URI, and the JPEG copies written
 * under Pictures. Index actions go through pickFromIndexMenu, where menu item 0 sets the photo as
 * wallpaper and item 1 shares it.
 */
package com.mivorio.dev660614.app721450;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class ShareAndWallpaperTest {
    /**
     * Asset folder of the photos; the trailing slash lets a file name be appended, and the same
     * string is the path part of the provider URIs.
     */
    private static final String PHOTOS = "Gallery119141/gallery_721450_660614_119141/";
    /**
     * A shared URI is expected to be this prefix followed by the asset path.
     */
    private static final String AUTHORITY = "content://com.mivorio.dev660614.app721450.provider.FileAssetProvider/";
    private final Application app = RuntimeEnvironment.getApplication();
    private final File wallpapers =
            new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Wallpaper For Sonic");

    @Before
    public void registerTheHostsMediaStore() {
        // setupContentProvider makes a new provider and calls its onCreate, so every test starts
        // with an empty in-memory images table and the first inserted row gets _id 1.
        Robolectric.setupContentProvider(MediaStoreImages.class, "media");
    }

    private static byte[] read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    /** Long-presses a thumbnail of the index and picks the context menu's item. */
    private static void pickFromIndexMenu(Gallery119141 index, int position, int item) {
        RecyclerView recycler = (RecyclerView) index.findViewById(R.id.recycler);
        // getChildAt counts laid-out children, so position matches the adapter position only while
        // the list shows its first item at the top.
        recycler.getChildAt(position).performLongClick();
        // The menu is a framework AlertDialog; the rationale dialog below is the support-library
        // one, so each cast must match its dialog.
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        shadowOf(items).performItemClick(item);
        // Runs whatever the click posted to the main thread before the caller makes its
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void shareFromTheIndexGivesAUriTheProviderServes() throws Exception {
        Gallery119141 index = Robolectric.buildActivity(Gallery119141.class).setup().get();
        pickFromIndexMenu(index, 0, 1);
        Intent chooser = shadowOf(index).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/jpeg", share.getType());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(AUTHORITY + PHOTOS + "photo1.jpg", uri.toString());

        ContentResolver resolver = app.getContentResolver();
        byte[] asset = read(app.getAssets().open(PHOTOS + "photo1.jpg"));
        assertArrayEquals(asset, read(resolver.openAssetFileDescriptor(uri, "r").createInputStream()));
        // Even with a null projection, the row must hold the display name, byte size and MIME
        // type.
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("photo1.jpg", cursor.getString(cursor.getColumnIndex("_display_name")));
            assertEquals(asset.length, cursor.getLong(cursor.getColumnIndex("_size")));
            assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex("mime_type")));
        }

        // A name with no matching asset must fail with FileNotFoundException, whose message is
        // "Unable to open " followed by the URI.
        Uri missing = Uri.parse(AUTHORITY + PHOTOS + "missing.jpg");
        try {
            resolver.openAssetFileDescriptor(missing, "r");
            fail();
        } catch (FileNotFoundException e) {
            assertEquals("Unable to open " + missing, e.getMessage());
        }
    }

    @Test
    public void setAsFromTheIndexAsksForStorageThenExportsThePhoto() throws Exception {
        Gallery119141 index = Robolectric.buildActivity(Gallery119141.class).setup().get();
        // Makes the app show its rationale dialog before any system request.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
        pickFromIndexMenu(index, 1, 0);
        // The rationale dialog's positive button asks for the permission.
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Code 2 is the request code the permission request used, and the test feeds the same code
        // back below.
        assertEquals(2, shadowOf(index).getLastRequestedPermission().requestCode);
        assertFalse(new File(wallpapers, "wallpaper.jpg").exists());

        // Robolectric shows no system prompt, so the test grants the permission and delivers the
        // result itself.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        index.onRequestPermissionsResult(2, new String[]{WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Thumbnail 1 is photo2.jpg, and the export must be a byte-for-byte copy of that asset.
        assertArrayEquals(read(app.getAssets().open(PHOTOS + "photo2.jpg")),
                read(new FileInputStream(new File(wallpapers, "wallpaper.jpg"))));
        Intent attach = shadowOf(index).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
    }

    @Test
    public void anEmptyPhotoEntryIsNeitherSharedNorExported() {
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        Gallery119141 index = Robolectric.buildActivity(Gallery119141.class).setup().get();
        final Resources real = index.getResources();
        // The resource loader hands out its own string objects, an empty entry included.
        ReflectionHelpers.setField(index, "mResources",
                new Resources(real.getAssets(), real.getDisplayMetrics(), real.getConfiguration()) {
                    @Override
                    public String[] getStringArray(int id) {
                        String[] entries = real.getStringArray(id);
                        if (id == R.array.Gallery119141_photo_files) {
                            // new String() is empty but is a different object from the literal, so
                            // comparing it by identity with the literal would not match it.
                            entries[0] = new String();
                        }
                        return entries;
                    }
                });
        pickFromIndexMenu(index, 0, 1);
        pickFromIndexMenu(index, 0, 0);
        assertNull(shadowOf(index).getNextStartedActivity());
        assertFalse(wallpapers.exists());
    }

    @Test
    public void setAsFromThePagerExportsEachTimeAndOffersTheMediaStoreRow() throws Exception {
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        Gallery119141_Content pager = PhotoPagerTest.openPager(1).get();
        assertTrue(shadowOf(pager).clickMenuItem(R.id.set_as_wallpaper));
        assertTrue(shadowOf(pager).clickMenuItem(R.id.set_as_wallpaper));

        assertTrue(new File(wallpapers, "wallpaper.jpg").exists());
        // The second export takes the next free suffix instead of overwriting wallpaper.jpg.
        assertTrue(new File(wallpapers, "wallpaper1.jpg").exists());
        assertFalse(new File(wallpapers, "wallpaper2.jpg").exists());
        // The latest start comes out first.
        Intent second = shadowOf(pager).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Intent first = shadowOf(pager).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, first.getAction());
        // Each export adds a MediaStore row, and set-as offers that row's URI; the table starts
        // empty in each test, so the ids are 1 and 2.
        assertEquals("content://media/external/images/media/1", first.getData().toString());
        assertEquals("content://media/external/images/media/2", second.getData().toString());
    }

    @Test
    public void withoutAnAppForSetAsThePhotoGoesStraightToTheWallpaper() {
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // With activity checking on, starting an intent that no activity resolves throws
        // ActivityNotFoundException, which is the no-app case this test covers.
        shadowOf(app).checkActivities(true);
        Gallery119141_Content pager = PhotoPagerTest.openPager(0).get();
        assertTrue(shadowOf(pager).clickMenuItem(R.id.set_as_wallpaper));

        // The test sends the wallpaper-changed broadcast itself and expects the app to answer it
        // with the success toast once the main looper delivers it.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
    }
}
