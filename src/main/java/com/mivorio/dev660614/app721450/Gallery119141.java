/*
 * Shows the gallery's photos as a grid of square thumbnails read from app assets. Tapping a
 * thumbnail opens a separate content activity at that position. A long-press context menu offers
 * set-as-wallpaper and share. Wallpaper setting first makes sure storage write permission is held,
 * either directly or through a rationale dialog and the permission callback, with pendingPosition
 * and permissionRequest carrying the choice across. It then exports the asset to public pictures
 * storage, registers it with MediaStore and launches an attach-data chooser, falling back to
 * streaming the asset into WallpaperManager. A broadcast receiver toasts success when a wallpaper
 * change arrives while wallpaperPending is set.
 */
package com.mivorio.dev660614.app721450;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery119141 extends MivorioActivity implements ItemClickListener {

    Gallery119141.PhotoAdapter adapter;
    /**
     * Request code for the storage permission; set to 2 before asking, matched by
     * onRequestPermissionsResult and read by PermissionRationaleListener when its OK button is
     * pressed.
     */
    int permissionRequest;
    /**
     * Static so ThumbnailHolder can read it without an activity reference; assigned once in the
     * static initializer below.
     */
    private static boolean wallpaperEnabled;
    private static boolean shareEnabled = true;
    /**
     * Adapter position of the photo chosen for wallpaper, kept so the permission callback or
     * rationale dialog can resume with the same photo.
     */
    private int pendingPosition;

    /**
     * Registered for ACTION_WALLPAPER_CHANGED in onCreate; only toasts when this activity set
     * wallpaperPending, then clears it so later unrelated changes stay silent.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        private WallpaperReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {

                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();

                wallpaperPending = false;
            }
        }
    }

    /**
     * Static, so one tracker is shared by every instance of this activity.
     */
    private static MivorioActivity.InterstitialTracker interstitialTracker = new MivorioActivity.InterstitialTracker();

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;

    /**
     * Set true just before WallpaperManager.setStream and back to false if that fails; the
     * receiver clears it after showing its toast.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    /**
     * -1 means the theme has not been loaded yet; onCreate fills it from AppSettings only in that
     * case.
     */
    int themeIndex = -1;
    private int cachedIndex = -1;

    /**
     * Both are computed in onCreate from the display size; columnWidth becomes the thumbnail edge
     * length.
     */
    private int columnWidth = 0;
    private int spanCount = 0;
    // 0 = list, 1 = grid
    private int layoutStyle = 1;


    static {
        // Runs once when the class loads, before any holder or menu reads the flag.
        wallpaperEnabled = !FeatureCheck.isWallpaperUnsupported();
    }

    /**
     * Binds one thumbnail per entry of the photo index array, loading bitmaps through ImageCache
     * and reporting taps to the ItemClickListener it is given.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        String[] photoFiles;
        Resources resources;
        private final LayoutInflater inflater;
        private ImageCache imageCache = null;

        private ItemClickListener clickListener;
        private int thumbSize;

        /**
         * The activity reads a second array, Gallery119141_photo_files, with these same positions
         * for wallpaper and share, so the two arrays are indexed in parallel.
         */
        int photoListResId = R.array.Gallery119141_photo_index_files;

        public PhotoAdapter(Context context, int thumbSize, ItemClickListener clickHandler) {
            inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            this.photoFiles = resources.getStringArray(photoListResId);
            this.thumbSize = thumbSize;
            this.clickListener = clickHandler;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final ThumbnailHolder thumbnailHolder = (ThumbnailHolder)holder;
            if (thumbnailHolder != null && thumbnailHolder.thumbnail != null) {

                // Entries are relative names, joined onto the same asset folder that
                // getAssetRootPath returns.
                final String assetPath = "Gallery119141/gallery_721450_660614_119141/" + photoFiles[position];
                final ImageLoadTask task = new ImageLoadTask(thumbnailHolder.thumbnail, assetPath);
                // The view is tagged with the path it should show; on a cache hit the drawable is
                // set at once and the tag cleared, while on a miss the tag stays and the
                // ImageLoadTask handed to getBitmap holds the view and path.
                thumbnailHolder.thumbnail.setTag(assetPath);

                BitmapDrawable bd = imageCache.getBitmap(assetPath, task);
                if (bd != null) {
                    thumbnailHolder.thumbnail.setImageDrawable(bd);
                    thumbnailHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);

            // thumbSize is passed through so each holder can size its image as a square.
            return new ThumbnailHolder(view, thumbSize, clickListener);
        }

        /**
         * Reports plain taps as item clicks and builds the long-press menu, encoding the adapter
         * position into each menu item id.
         */
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;
            private ItemClickListener clickListener;

            public ThumbnailHolder(View itemView, int thumbnailWidth, ItemClickListener clickListener) {
                super(itemView);

                this.clickListener = clickListener;
                itemView.setOnClickListener(this);

                // The context menu is only hooked up when at least one of its actions is enabled.
                if (Gallery119141.wallpaperEnabled || Gallery119141.shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Width and height are both thumbnailWidth, so the thumbnail is a square one
                    // column wide.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailWidth, thumbnailWidth));
                }
            }

            @Override
            public final void onClick(View view) {
                if (clickListener != null) {
                    // getAdapterPosition can be RecyclerView.NO_POSITION while layout is pending;
                    // it is passed on unchanged.
                    int adapterPosition = getAdapterPosition();
                    clickListener.onItemClick(adapterPosition);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The item id carries the position and the group id picks the action (Menu.FIRST
                // for wallpaper, Menu.FIRST + 2 for share); onContextItemSelected decodes both.
                int adapterPosition = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (Gallery119141.wallpaperEnabled) {
                    menu.add(Menu.FIRST, adapterPosition, Menu.NONE, R.string.photo_context_menu_wallpaper);
                }
                if (Gallery119141.shareEnabled) {
                    menu.add(Menu.FIRST + 2, adapterPosition, Menu.NONE, R.string.photo_context_menu_share);
                }
            }
        }
    }

    @Override
    public final String[] getActivityClassNames() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getAnalyticsScreenName() {
        return "Photo Index";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery119141_activity_title);
    }

    @Override
    protected final boolean shouldShowInterstitial() {
        // Decides through the shared static tracker, using the key "none".
        return interstitialTracker.shouldShow(this, "none");
    }

    @Override
    protected final boolean isAdsEnabled() {
        return false;
    }

    @Override
    protected final void setupContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public final void loadContentAd() {
        super.loadContentAd();

        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdHelper.loadBannerAd(this, adLayout, AdConfig.Placement.CONTENT);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id holds the adapter position put there by onCreateContextMenu; NO_POSITION
        // means the row was not bound, so the item goes to the superclass.
        final int position = item.getItemId();

        if (position == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        }

        Intent intent;
        switch (item.getGroupId()) {
            case Menu.FIRST:
                if (Gallery119141.wallpaperEnabled) {
                    // Both values are stored before any permission prompt so that the dialog
                    // listener and onRequestPermissionsResult resume the same photo with request
                    // code 2.
                    permissionRequest = 2;
                    pendingPosition = position;
                    if (ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // When a rationale is due, a dialog explains the request; its OK button
                        // asks for the permission through PermissionRationaleListener and Cancel
                        // does nothing.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, WRITE_EXTERNAL_STORAGE)) {
                            String message = getString(R.string.file_save_permission_request);
                            PermissionRationaleListener listener = new PermissionRationaleListener(this);
                            new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                        } else {
                            ActivityCompat.requestPermissions(this, new String[]{WRITE_EXTERNAL_STORAGE}, 2);
                        }
                    } else {
                        // Permission already granted, so the wallpaper is set immediately.
                        setAsWallpaper(pendingPosition);
                    }
                }
                break;
            // No menu item is created with this group, so it is consumed without action.
            case Menu.FIRST + 1:
				break;
            case Menu.FIRST + 2:
                if (Gallery119141.shareEnabled) {

                    intent = null;

                    if (Gallery119141.shareEnabled) {
                        intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("image/jpeg");
                        // Reads the parallel photo_files array; an empty entry gives "" and no
                        // intent is sent.
                        String assetPath = getAssetPath(position);
                        if (assetPath != "") {
                            // The stream URI is the provider authority followed by the asset path,
                            // e.g. entry "a.jpg" gives
                            // ".../FileAssetProvider/Gallery119141/gallery_721450_660614_119141/a.jpg";
                            // the chooser wrapper lets the user pick the target.
                            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev660614.app721450.provider.FileAssetProvider/" + assetPath));
                            intent = Intent.createChooser(intent, getString(R.string.share_using));
                        } else {
                            intent = null;
                        }
                    }

                    if (intent != null) {
                        startActivity(intent);
                        return true;
                    }
                }
                break;
            default:
                return super.onContextItemSelected(item);
        }
        // Handled groups report true even when no action was started.
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);

        // Paired with unregisterReceiver in onDestroy, so the receiver lives for the activity's
        // whole lifetime.
        this.registerReceiver(wallpaperReceiver, filter);

        if (themeIndex == -1) {
            themeIndex = AppSettings.getThemeIndex(this);
        }

        // Apply the theme AFTER super.onCreate()
        applyTheme();

        recyclerView = this.findViewById(R.id.recycler);

        if (recyclerView != null) {
            WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();

            // Picks a third of the shorter screen side, rounds the column count up, then divides
            // the width evenly. Example for 1920x1080: min(640, 360) = 360, 1920 / 360 = 5, 5.33 >
            // 5 gives 6 columns, and columnWidth = 1920 / 6 = 320.
            columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = display.getWidth() / columnWidth;
            // The floating-point comparison detects a remainder, turning the integer division into
            // a ceiling.
            if (spanCount < (double) display.getWidth() / (double) columnWidth) {
                spanCount += 1;
            }
            columnWidth = display.getWidth() / spanCount;

            recyclerView.setHasFixedSize(true);

            // layoutStyle is 1 in the shown code, so a grid with spanCount columns is used; 0 or
            // any other value gives a single-column list.
            switch (layoutStyle) {
                case 0:
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;

                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);

            // The column width doubles as the thumbnail size, so thumbnails match the grid cells.
            adapter = new Gallery119141.PhotoAdapter(this, columnWidth, this);

            if (layoutStyle == 1) {
                // Spacing is only added between grid cells, not list rows.
                recyclerView.addItemDecoration(new SpacingItemDecoration(this, 4.0F));
            }

            recyclerView.setAdapter(adapter);
        }

        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdHelper.loadBannerAd(this, adLayout, AdConfig.Placement.CONTENT);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Balances the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Only request code 2 is handled here, resuming with the saved
                    // pendingPosition; a denial or cancelled request does nothing.
                    this.setAsWallpaper(this.pendingPosition);
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public final void onItemClick( int position) {
        try {
            // The detail activity is looked up by name at run time; if the class cannot be loaded,
            // the click is ignored.
            Class<?> clazz = Class.forName("com.mivorio.dev660614.app721450.Gallery119141_Content");
            Intent intent = new Intent(this, clazz);
            // Reuse an existing instance instead of stacking a new one
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The detail activity receives the tapped adapter position under "index_position".
            intent.putExtra("index_position", position);
            Navigator.startActivity(this, intent);
        } catch (ClassNotFoundException e) {
            return;
        }
    }

    private static String uniqueFileUri(String dirPath, String fileName, String extension){
        String fullName = fileName + extension;
        File file = new File(dirPath, fullName);
        int count = 0;
        while (file.exists()) {
            count++;
            fullName = fileName + count + extension;
            file = new File(dirPath, fullName);
        }

        return "file://" + dirPath + File.separator + fullName;
    }
    
    /**
     * Returns the full asset path for a position from Gallery119141_photo_files, or "" for an
     * empty entry, which callers treat as nothing to export or share; position must lie inside the
     * array.
     */
    private String getAssetPath(int position) {
        final String[] localPhotos = getResources().getStringArray(R.array.Gallery119141_photo_files);
        if (!"".equals(localPhotos[position])) {
            return getAssetRootPath() +  localPhotos[position];
        } else {
            return "";
        }
    }

    private String getAssetRootPath() {
        return "Gallery119141/gallery_721450_660614_119141/";
    }

    /**
     * Copies the chosen asset to a uniquely named file in a subfolder of public pictures storage
     * and asks the media scanner to index it. Returns null when the array entry is empty;
     * otherwise returns the destination file URI whether or not the copy succeeded.
     */
    private Uri exportPhoto(int position, boolean isWallpaper) {
        String assetPath = getAssetPath(position);
        if (assetPath != "") {
            Uri assetSrcUri = Uri.parse(assetPath);
            String extension;
            String fileName;
            if (assetSrcUri != null) {
                String srcPath = assetSrcUri.getLastPathSegment();
                // The extension is everything from the last dot of the final path segment, e.g.
                // "sunset.jpg" gives ".jpg".
                extension = srcPath.substring(srcPath.lastIndexOf("."));
                if (isWallpaper) {
                    // Wallpaper exports are all named "wallpaper" plus the source extension, so
                    // repeated exports become wallpaper.jpg, wallpaper1.jpg and so on through
                    // uniqueFileUri.
                    fileName = "wallpaper";
                    if (srcPath != null && !"".equals(srcPath)) {
                        extension = srcPath.substring(srcPath.lastIndexOf("."));
                    } else {
                        extension = ".jpg";
                    }
                } else {
                    if (srcPath != null && !"".equals(srcPath)) {
                        fileName = srcPath;
                    } else {
                        fileName = "image";
                        extension = ".jpg";
                    }
                }
            } else {
                return null;
            }

            Uri destUri = null;
            File outputFile = null;

            File outputDir;
            // From FROYO on, the public pictures directory comes from the platform API; before
            // that the path is assembled by hand under the external storage root.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                outputDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Wallpaper For Sonic");
            } else {
                outputDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Wallpaper For Sonic");
            }

            if (!outputDir.exists()) {
                outputDir.mkdirs();
            }

            String destPath = outputDir.getAbsolutePath();
            if (destPath != null) {
                destPath = uniqueFileUri(destPath, fileName, extension);
            }

            if (destPath != null) {
                destUri = Uri.parse(destPath);
                if (destUri != null) {
                    outputFile = new File(destUri.getPath());
                }
            }

            if (outputFile != null) {
                try {
                    // AssetManager.openFd only works for assets stored uncompressed in the
                    // package; otherwise it throws and the catch below runs.
                    copyAsset(getResources().getAssets().openFd(assetPath), outputFile);
                    // The media scan broadcast lets MediaStore and gallery apps find the new file.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destUri));
                } catch (IOException e) {
                    e.printStackTrace();
                    // A partial copy is neither registered nor offered.
                    outputFile.delete();
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }

            return destUri;
        } else {
            return null;
        }
    }

    /**
     * Copies the asset stream into dst through an 8 KB buffer, closing both streams in the finally
     * block; I/O errors are logged and rethrown to the caller.
     */
    private static void copyAsset(AssetFileDescriptor fileDescriptor, File dst) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buffer = new byte[8192];

            in = new BufferedInputStream(fileDescriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dst));

            int n = 0;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Sets the photo at position as wallpaper. Before GINGERBREAD, without a set-as helper, the
     * asset is streamed straight into WallpaperManager. Otherwise the exported file is offered to
     * other apps through an attach-data chooser, with an alternative setter or a direct stream as
     * fallbacks.
     */
    private void setAsWallpaper(int position) {
        if (!Gallery119141.wallpaperEnabled) {
            return;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.supportsSetAs()) {
            String assetPath = getAssetPath(position);
            if (assetPath != "") {
                try {
                    // Set before setStream so the wallpaper-changed broadcast shows the success
                    // toast.
                    wallpaperPending = true;
                    InputStream wallpaperStream = getResources().getAssets().open(assetPath);
                    WallpaperManager manager = WallpaperManager.getInstance(this);
                    manager.setStream(wallpaperStream);
                    wallpaperStream.close();
                } catch (IOException e) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper,
                            Toast.LENGTH_LONG).show();
                }
            }
            return;
        }

        if (!Gallery119141.wallpaperEnabled) {
            return;
        }

        String assetPath = getAssetPath(position);
        if (assetPath != "") {
            // wallpaperEnabled is true here, so the export takes the "wallpaper" naming branch.
            final Uri wallpaperUri = exportPhoto(position, Gallery119141.wallpaperEnabled);
            final File file = new File(wallpaperUri.getPath());
            final String filePath = file.getAbsolutePath();

            Uri imageContentUri = null;
            // Looks for an existing MediaStore row whose DATA column equals the exported file's
            // path; if none is found and the file exists, a new row is inserted. Either way a
            // content URI is obtained for the intent.
            final Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                    new String[] {filePath},null );

            if (cursor != null && cursor.moveToFirst() ) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                imageContentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            } else if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                imageContentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
            if (cursor != null) {
                cursor.close();
            }

            if (imageContentUri != null) {
                final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                intent.setDataAndType(imageContentUri, "image/*");
                intent.putExtra("mimeType", "image/*");
                // The grant flags let the receiving app open the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                final Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                // NEW_TASK lets the chooser start in its own task.
                chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                try {
                    startActivity(chooserIntent);
                    return;
                } catch (android.content.ActivityNotFoundException exc) {
                    // Fall back on old style stream wallpaper setup
                    if (WallpaperHelper.hasAlternativeSetter()) {
                        WallpaperHelper.openAlternativeSetter(this);
                        return;
                    }
                }

                // Reached only when no activity handles the chooser and no alternative setter
                // exists; it streams the asset directly, as on the oldest platforms.
                try {
                    if (assetPath != "") {
                        try {
                            wallpaperPending = true;
                            InputStream wallpaperStream = getResources().getAssets().open(assetPath);
                            WallpaperManager manager = WallpaperManager.getInstance(this);
                            manager.setStream(wallpaperStream);
                            wallpaperStream.close();
                        } catch (IOException e) {
                            wallpaperPending = false;
                            Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (NullPointerException e) {
                    return;
                }
            }
        }
    }
}
