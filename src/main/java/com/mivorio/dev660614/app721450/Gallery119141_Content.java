/*
 * Shows a swipeable gallery of photos bundled as app assets and lets the user share a photo, set
 * it as wallpaper, or toggle captions. The photo list comes from a string array resource, and the
 * pager adapter turns each entry into a PhotoViewerFragment that loads from the same asset folder
 * that getPhotoPath builds for share and wallpaper. Setting a wallpaper first checks the storage
 * write permission. It then copies the asset into the public Pictures folder, finds or creates a
 * MediaStore row for that file, and opens an attach-data chooser, falling back to WallpaperManager
 * when no app handles it. Caption visibility lives in captionsShown, is saved across instance
 * state, and is pushed to live fragments on scroll, page selection and toggle.
 */
package com.mivorio.dev660614.app721450;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery119141_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
	/**
	 * Stored before the rationale dialog so the dialog's OK listener can request with the same
	 * code; onRequestPermissionsResult matches it against 2.
	 */
	private int permissionRequestCode;
	/**
	 * Listens for ACTION_WALLPAPER_CHANGED and shows a toast only when wallpaperPending was set by
	 * a direct WallpaperManager call in this activity, so wallpaper changes made elsewhere stay
	 * silent; the flag is cleared so each direct set toasts once.
	 */
	private final class WallpaperSetReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context,R.string.wallpaper_set_successfully,Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}

	}
	PhotoPagerAdapter pagerAdapter;
	PhotoViewPager pager;
	int pendingIndex = -1;
	/**
	 * When true, onCreate opens the page given by the launching intent's "index_position" extra.
	 */
	private boolean restorePosition = true;
	private boolean wallpaperEnabled = !FeatureCheck.isWallpaperUnsupported();
	private boolean shareEnabled = true;
	/**
	 * Being false, this removes the captions menu item and makes a fresh launch start with
	 * captions hidden.
	 */
	private boolean captionsEnabled = false;
	
	private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
	private boolean wallpaperPending = false;
	/**
	 * Current caption visibility shared by every page; saved under "CaptionState" and read back in
	 * onCreate and onRestoreInstanceState.
	 */
	private boolean captionsShown = captionsEnabled;
	private Uri copyPhotoToStorage(int photoIndex, boolean forWallpaper) {
		Uri outputUri = null;
		String assetPath = getPhotoPath(photoIndex);
		if (assetPath != "") {
			Uri imageUri = Uri.parse(assetPath);
			if (imageUri != null) {
				String imageFilename = imageUri.getLastPathSegment();
				String extension = imageFilename.substring(imageFilename.lastIndexOf("."));
				String newFilenameStem;
				// For a wallpaper every copy uses the stem "wallpaper" plus the asset's extension,
				// e.g. beach.png gives wallpaper.png, then wallpaper1.png on the next set.
				if (forWallpaper) {
					newFilenameStem = "wallpaper";
					if (imageFilename == null || "".equals(imageFilename)) {
						extension = ".jpg";
					} else {
						extension = imageFilename.substring(imageFilename.lastIndexOf("."));
					}
				} else {
					if (imageFilename == null || "".equals(imageFilename)) {
						newFilenameStem = "image";
						extension = ".jpg";
					} else {
						newFilenameStem = imageFilename;
						extension = imageFilename.substring(imageFilename.lastIndexOf("."));
					}
				}
				File newDir;
				// getExternalStoragePublicDirectory only exists from API 8, so older devices build
				// the same Pictures path by hand from the storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) { 
					newDir = new File(
						android.os.Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
						File.separator+"Wallpaper For Sonic");
				} else {
					newDir = new File(
						android.os.Environment.getExternalStorageDirectory() +
						File.separator + "Pictures"+
						File.separator + "Wallpaper For Sonic");
				}
				// mkdirs also creates missing parents; its result is not checked, so a failure
				// surfaces later as an IOException from the copy.
				if (!newDir.exists()) {
					newDir.mkdirs();
				}
				String newFileUri = null;
				String dirAbsPath = newDir.getAbsolutePath();
				if (dirAbsPath != null) {
					newFileUri = uniqueFileUrl(dirAbsPath, newFilenameStem, extension);
				}
				File newFile = null;
				if (newFileUri != null) {
					outputUri = Uri.parse(newFileUri);
					if (outputUri != null) {
						newFile = new File(outputUri.getPath());
					}
				}
				if (newFile != null) {
					try {
						// AssetManager.openFd only works for assets stored uncompressed in the
						// package; otherwise it throws an IOException, which the catch below
						// handles.
						copyAssetToFile(
							this.getResources().getAssets().openFd(assetPath),
							newFile);
						
						// Update gallery
						Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outputUri);
						// The scan lets the file show up in gallery apps and can add the
						// MediaStore row that setAsWallpaper later looks up by path.
						Gallery119141_Content.this.sendBroadcast(mediaScanIntent);					
					} catch (IOException e) {
						e.printStackTrace();
						// A partial copy is neither registered nor offered.
						newFile.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}

				}
			}
				
		}
		return outputUri;
	}
	
	private static String uniqueFileUrl(String containingPath, String baseFilename, String extension) {
		int counter = 0;
		String filename = baseFilename + extension;
		File testFile = new File(containingPath, filename);
		while (testFile.exists()) {
			counter++;
			filename = baseFilename + counter + extension;
			testFile = new File(containingPath, filename);
		}
		return "file://" + containingPath + File.separator + filename;
	}
	@Override
	public final void onPageScrollStateChanged(int pageState) {
	}
	private ImageCache imageCache = null;
	/**
	 * The bounds check skips positions outside the pager, such as position+1 on the last page
	 * during a scroll. instantiateItem hands back the fragment the adapter already holds for that
	 * position, or has getItem create one.
	 */
	private void updateFragmentCaptions(int forPosition, boolean showCaptions, boolean isToggled) {
		if ((forPosition>= 0) && (forPosition < this.pagerAdapter.getCount())) {
			PhotoViewerFragment fragment = (PhotoViewerFragment) this.pagerAdapter.instantiateItem(this.pager, forPosition);
			if (fragment != null) {
				fragment.setCaptionsVisible(showCaptions, isToggled);
			}
		}
	}
	@Override
	public final void onPageScrolled(int pagePosition, float positionOffset, int positionOffsetPixels) {
		// During a swipe, the current page and the one to its right are both on screen, so both
		// get the current state without the toggle animation flag.
		updateFragmentCaptions(pagePosition, captionsShown, false);
		updateFragmentCaptions(pagePosition+1, captionsShown, false);
	}
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
		/**
		 * Weak references per position let the caption toggle reach live fragments without keeping
		 * destroyed ones alive. destroyItem clears the reference but leaves the key in place, so
		 * lookups can return a reference whose get() is null.
		 */
		Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		
		@Override
		public final void destroyItem(ViewGroup container, int position,
				Object object) {
			super.destroyItem(container, position, object);
			WeakReference<Fragment> existingRef = this.fragmentRefs.get(position);
			if (existingRef != null) {
				existingRef.clear();
			}			
		}

		@Override
		public final int getCount() {
			// The page count is the length of the files array; the titles and captions arrays are
			// indexed by the same position, so they must be at least that long.
			return Gallery119141_Content.this.getResources().getStringArray(R.array.Gallery119141_photo_files).length;
		}

		@Override
		public final android.support.v4.app.Fragment getItem(int pos) {
			Resources r = Gallery119141_Content.this.getResources();
			if (r != null) {
				String[] files = r.getStringArray(R.array.Gallery119141_photo_files);
				String[] titles = r.getStringArray(R.array.Gallery119141_photo_titles);
				String[] captions = r.getStringArray(R.array.Gallery119141_photo_captions);
				if (files != null && titles != null && captions != null) {
					// This prefix must match the one in getPhotoPath so the page shows the same
					// asset that share and wallpaper act on. New fragments take captionsShown as
					// their initial caption state.
					return PhotoViewerFragment.newInstance(
							"Gallery119141/gallery_721450_660614_119141/"+files[pos],
							titles[pos],
							captions[pos],
							captionsShown,
							imageCache);
				} else {
					return null;
				}
			} else {
				return null;
			}
		}
		@Override
		public final Object instantiateItem(ViewGroup container, int position) {
			Object object = super.instantiateItem(container, position);
			if (object != null) {
				PhotoViewerFragment fragment = (PhotoViewerFragment) object;
				WeakReference<Fragment> existingRef = this.fragmentRefs.get(position);
				if (existingRef != null) {
					existingRef.clear();
				}
				// Replaces any earlier reference for this position, so the map always points at
				// the fragment most recently attached there.
				this.fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
			}
			return object;
		}
	}

	/**
	 * Streams the asset into targetFile in 8 KB chunks until read returns -1. Both streams are
	 * closed in finally, and any IOException is rethrown so the caller can delete the partial
	 * file.
	 */
	private static void copyAssetToFile(AssetFileDescriptor assetFd, File targetFile) throws IOException {
		InputStream is = null;
		OutputStream os = null;

		try {
			byte[] buffer = new byte[8192];
			is = new BufferedInputStream(assetFd.createInputStream());
			os = new BufferedOutputStream(new FileOutputStream(targetFile));
			int read = 0;
			while ((read = is.read(buffer)) != -1) {
				os.write(buffer, 0, read);
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
			throw ioe;
		} finally {
			// Close the streams
			try {
				if (is != null) {
					is.close();
				}
				if (os != null) {
					os.close();
				}
			} catch (IOException ioe) {
				ioe.printStackTrace();
				throw ioe;
			}
		}
	}
	/**
	 * Builds an ACTION_SEND of type image/jpeg whose stream is a content URI on the app's
	 * FileAssetProvider authority followed by the asset path, and wraps it in a chooser. Returns
	 * null when sharing is off or the position has no photo, so callers must check for null.
	 */
	private Intent createShareIntent(int position) {
		Intent shareIntent = null;
		if (shareEnabled) {
			if (shareEnabled) {
				shareIntent = new Intent(android.content.Intent.ACTION_SEND);
				shareIntent.setType("image/jpeg");
				String assetPath = this.getPhotoPath(position);
				if (assetPath != "") {
					shareIntent.putExtra(Intent.EXTRA_STREAM, android.net.Uri.parse("content://com.mivorio.dev660614.app721450.provider.FileAssetProvider/"+assetPath));
				} else {
					shareIntent = null;
				}
			}
		}
			
		if (shareIntent != null) {
			return Intent.createChooser(shareIntent, this.getString(R.string.share_using));
		} else {
			return null;
		}
	}

	/**
	 * Returns "" for an out-of-range position or a blank array entry; callers use "" to mean there
	 * is no photo to act on.
	 */
	private String getPhotoPath(int position) {
		String[] photoFiles = this.getResources().getStringArray(R.array.Gallery119141_photo_files);
		if (position >= 0 && position < photoFiles.length && !"".equals(photoFiles[position])) {
			return "Gallery119141/gallery_721450_660614_119141/"+photoFiles[position];
		} else {
			return "";
		}
	}
	/**
	 * On API 9+ (or when WallpaperHelper supports set-as), copies the photo to storage, resolves a
	 * MediaStore content URI for it, and lets the user pick an app through ACTION_ATTACH_DATA. If
	 * no app can take it, WallpaperHelper's alternative setter or a direct WallpaperManager stream
	 * is used. On older devices without set-as support, it streams the asset straight into
	 * WallpaperManager.
	 */
	private void setAsWallpaper(int position) {
		if (wallpaperEnabled) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.supportsSetAs()) {
				if (wallpaperEnabled) {
					String assetPath = this.getPhotoPath(position);
					if (assetPath != "") {
						Uri wallpaperUri = copyPhotoToStorage(position, wallpaperEnabled);
						File photoFile = new File(wallpaperUri.getPath());
						String absPath = photoFile.getAbsolutePath();
						ContentResolver cr = getContentResolver();
						// The media scan started by copyPhotoToStorage may already have added a
						// row for this absolute path, so it is looked up first; otherwise a row is
						// inserted below with only the DATA column.
						Cursor c = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							new String[] { android.provider.BaseColumns._ID },
							MediaStore.Images.ImageColumns.DATA + "=? ",
							new String[] {absPath}, null);
						Uri imageContentUri = null;
						if (c != null && c.moveToFirst()){
							// Already have an image ID
							int imageId = c.getInt(c.getColumnIndex(android.provider.BaseColumns._ID));
							imageContentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
						} else if (photoFile.exists()){
							// Need to create a new image ID...
							ContentValues values = new ContentValues();
							values.put(MediaStore.Images.Media.DATA, absPath);
							imageContentUri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
						}
						if (c != null) {
							c.close();
						}
						
						if (imageContentUri != null) {
							Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
							intent.setDataAndType(imageContentUri,"image/*");
							intent.putExtra("mimeType", "image/*");
							// The receiving app gets access to the content URI through these grant
							// flags; NEW_TASK below starts the chooser in its own task.
							intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION|Intent.FLAG_GRANT_READ_URI_PERMISSION);
							Intent chooser = Intent.createChooser(intent,this.getString(R.string.set_as_chooser_title));
							chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							try {
								startActivity(chooser);
							} catch (ActivityNotFoundException e) {
								if (WallpaperHelper.hasAlternativeSetter()) {
									WallpaperHelper.openAlternativeSetter(this);
								} else {
									try {
										if (assetPath != "") {
											try {
												// Set before setStream so WallpaperSetReceiver
												// toasts when the change broadcast arrives; reset on
												// failure so a later unrelated change doesn't toast.
												this.wallpaperPending = true;
												InputStream is = this.getResources().getAssets().open(assetPath);
												WallpaperManager.getInstance(this).setStream(is);
												is.close();

											} catch (IOException ioe) {
												this.wallpaperPending = false;
												Toast.makeText(this,R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
											}
										}
									} catch (NullPointerException npe) {
										// Setting the wallpaper directly is optional; ignore failures
									}
								}
							}
					
						}
					}
				}
			} else {
				String assetPath = this.getPhotoPath(position);
				if (assetPath != "") {
					try {
						this.wallpaperPending = true;
						InputStream is = this.getResources().getAssets().open(assetPath);
						WallpaperManager.getInstance(this).setStream(is);
						is.close();

					} catch (IOException ioe) {
						this.wallpaperPending = false;
						Toast.makeText(this,R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}

	/**
	 * Static, so every instance of this activity shares one tracker when deciding whether to show
	 * an interstitial.
	 */
	private static MivorioActivity.InterstitialTracker interstitialTracker = new MivorioActivity.InterstitialTracker();
	@Override
	protected final boolean shouldShowInterstitial() {
		return interstitialTracker.shouldShow(this,"none");
	}

	@Override
	public final String[] getActivityClassNames() {
		return this.getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final String getAnalyticsScreenName() {
		return "Photo";
	}

	@Override
	protected final String getActivityTitle() {
		return this.getString(R.string.Gallery119141_activity_title);
	}
	@Override	
	protected final boolean showsToolbar() {
		return true;
	}

	@Override
	protected final void setupContentView() {
		setContentView(R.layout.photo_main);
	}
    /**
     * Maps the two unpinned detail themes to their pinned counterparts and leaves every other
     * theme unchanged.
     */
    @Override
    public final int getThemeResId() {
    	int themeId = super.getThemeResId();
    	if (themeId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
    		return R.style.DetailOverrides_PinnedWithBackgroundImage;
    	} else if (themeId == R.style.DetailOverrides_UnpinnedNoImage) {
    		return R.style.DetailOverrides_PinnedNoImage;
    	}
    	return themeId;
    }

    @Override
    public final void loadContentAd() {      
    	super.loadContentAd();
    	AdHelper.loadBannerAd(this,findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);

    }

    @Override
    public void onBackPressed() {
    	super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
		int pageNum = pager.getCurrentItem();
		if (pageNum != -1) {
			// Group IDs must match those added in onCreateContextMenu: Menu.FIRST for set-as and
			// Menu.FIRST + 2 for share. Menu.FIRST + 1 is accepted but never added.
			switch (item.getGroupId()) {
			case Menu.FIRST: // Set As
				if (wallpaperEnabled) {
					checkPermissionThenSetWallpaper();
				}
				break;
			// This group is never added to the context menu; it is consumed so the event doesn't
			// reach the superclass.
			case Menu.FIRST + 1: // Save
				break;
			case Menu.FIRST + 2: // Share
				if (shareEnabled) {
					Intent shareIntent = this.createShareIntent(pageNum);
					if (shareIntent != null) {
						this.startActivity(shareIntent);
					}
				}
				break;
			default:
				return super.onContextItemSelected(item);
			}
			return true;
    	} else {
    		return super.onContextItemSelected(item);
    	}
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupToolbar();
		if (savedInstanceState != null) {
			// Saved state overrides captionsEnabled. The true default applies only when the bundle
			// lacks the key, which doesn't happen for bundles written by onSaveInstanceState.
			captionsShown = savedInstanceState.getBoolean("CaptionState",true);
		} else {
			 captionsShown = captionsEnabled;
		}
    	this.imageCache = ImageCache.getInstance(this);
		// Registered here and unregistered in onDestroy; the two calls must stay paired, because
		// unregistering a receiver that isn't registered throws IllegalArgumentException.
		IntentFilter filter = new IntentFilter(android.content.Intent.ACTION_WALLPAPER_CHANGED);
		this.registerReceiver(wallpaperReceiver, filter);

		pagerAdapter = new PhotoPagerAdapter(this.getSupportFragmentManager());
		pager = findViewById(R.id.pager);
		
		// Converts 16 dp to pixels for the gap between pages; on a density-2.0 screen this is 32
		// px.
		int pixelMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, this.getResources().getDisplayMetrics());
		pager.setPageMargin(pixelMargin);

		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(this);
		if (this.restorePosition) {
			Bundle data = this.getIntent().getExtras();
			int pageNum = -1;
			if (data != null) {
				pageNum = data.getInt("index_position", -1);
			}
			// -1 means the extra is missing, and the pager then stays on its first page.
			if (pageNum != -1) {
				pager.setCurrentItem(pageNum, false);
			}
		}
		AdHelper.loadBannerAd(this,findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
	}

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    	super.onCreateContextMenu(menu, v, menuInfo);
    	menu.setHeaderTitle(R.string.photo_context_menu_title);
    	if (wallpaperEnabled) {
    		// Group IDs here are what onContextItemSelected switches on; Menu.FIRST means set-as
    		// and Menu.FIRST + 2 means share.
    		menu.add(Menu.FIRST, Menu.NONE, Menu.NONE, R.string.photo_context_menu_wallpaper);
    	}
    	if (shareEnabled) {
    		menu.add(Menu.FIRST + 2, Menu.NONE, Menu.NONE, R.string.photo_context_menu_share);
    	}
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		this.getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
		if (menu != null) {
			// Items for disabled features are removed from the inflated menu; share is added in
			// code and always shown as an action.
			if (!captionsEnabled) {
				menu.removeItem(R.id.captions);
			}
			if (!wallpaperEnabled) {
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}
		if (shareEnabled) {
			MenuItem shareItem = menu.add(android.view.Menu.NONE, R.id.share, android.view.Menu.NONE, R.string.options_menu_share);
			if (shareItem != null) {
				shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				if (shareItem != null) {
					shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
					shareItem.setIcon(R.drawable.ic_share_black_24dp);
				}
			}
		}
		return super.onCreateOptionsMenu(menu);
	}
	

    @Override
    public void onDestroy() {
    	super.onDestroy();
    	this.unregisterReceiver(wallpaperReceiver);
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
		case R.id.set_as_wallpaper:
			checkPermissionThenSetWallpaper();
			break;
		case R.id.share:
			Intent shareIntent = this.createShareIntent(pager.getCurrentItem());
			this.startActivity(shareIntent);
			break;
		case R.id.captions:
			// The visible page is updated with the toggle flag, and all other live fragments are
			// updated quietly through the weak references. Pages not yet created get the new state
			// from getItem.
			captionsShown = !captionsShown;
			int pageIndex = pager.getCurrentItem();
			updateFragmentCaptions(pageIndex, captionsShown, true);
			for (int position = 0; position < this.pagerAdapter.getCount();position++) {
				Fragment cachedFragment = null;
				WeakReference<Fragment> fragmentRef = this.pagerAdapter.fragmentRefs.get(position);
				if (fragmentRef != null) {
					cachedFragment = fragmentRef.get();
				}
				PhotoViewerFragment fragment = (PhotoViewerFragment) cachedFragment;
				if (position != pageIndex) {
					if (fragment != null) {
						fragment.setCaptionsVisible(captionsShown, false);
					}
				}
			}
            return true;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}
	
    @Override
    protected void onPause() {
        super.onPause();
    }

	@Override
	public final void onPageSelected(int position) {
		pager.activeView = null;
		updateFragmentCaptions(position, captionsShown, false);
	}

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // 2 is the request code used in checkPermissionThenSetWallpaper. The wallpaper comes
            // from the page that is current when the result arrives, not when the permission was
            // requested.
            case 2:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        setAsWallpaper(pager.getCurrentItem());
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Always call the superclass so it can restore the view hierarchy
    	if (savedInstanceState != null) {
    		captionsShown = savedInstanceState.getBoolean("CaptionState",true);
    	}
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
    	super.onSaveInstanceState(savedInstanceState);
    	if (savedInstanceState != null) {
    		savedInstanceState.putBoolean("CaptionState", captionsShown);
    	}
    }
    @Override
    protected void onStart() {
        super.onStart();
    }
    
    @Override
    protected void onStop() {
        super.onStop();
    }
    /**
     * Storage write permission is needed because setAsWallpaper first copies the photo to public
     * storage. If it is already granted, the wallpaper is set at once. Otherwise the system
     * request is made, preceded by a rationale dialog when the platform asks for one; Cancel in
     * that dialog ends the flow with no request.
     */
    private void checkPermissionThenSetWallpaper() {
        String reason;
        int requestCode;
        requestCode = 2;
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            permissionRequestCode = requestCode;

            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                reason = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialogInterface, int i) {
                        switch (i) {
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Gallery119141_Content.this,
                                        new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        permissionRequestCode
                                );
                                break;
                            default:
                                break;
                        }
                    }
                };
                (new AlertDialog.Builder(this))
                        .setMessage(reason)
                        .setPositiveButton(android.R.string.ok, listener)
                        .setNegativeButton(android.R.string.cancel, listener)
                        .create()
                        .show();
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        requestCode);
            }

        } else {
            setAsWallpaper(pager.getCurrentItem());
        }
    }

}
