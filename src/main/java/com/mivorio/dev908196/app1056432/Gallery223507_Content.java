/*
 * Shows a swipeable gallery of photos bundled as assets, with one PhotoViewerFragment per page,
 * plus options-menu and context-menu actions to set the current photo as wallpaper, share it or
 * toggle captions. The photo list comes from a string array resource, and getPhotoPath and
 * PhotoPagerAdapter.getItem add the same asset folder prefix, so a page index is also an array
 * index. Setting a wallpaper first checks storage-write permission, then either streams the asset
 * into WallpaperManager or exports a copy to the public Pictures folder and offers it through an
 * attach-data chooser. A shared captionState flag, kept across recreation, is pushed to live
 * fragments while pages scroll and when captions are toggled. A receiver registered in onCreate
 * and removed in onDestroy reports a completed wallpaper change.
 */
package com.mivorio.dev908196.app1056432;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery223507_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
	/**
	 * Static, so one tracker serves every instance of this activity; shouldShowInterstitial asks
	 * it whether to show an interstitial.
	 */
	private static MivorioActivity.InterstitialTracker interstitialTracker = new MivorioActivity.InterstitialTracker();
	PhotoPagerAdapter pagerAdapter;
	PhotoViewPager pager;
	private int permissionRequestCode;
	int selectedIndex = -1;
	/**
	 * When true, onCreate opens the pager on the page given by the launching intent's
	 * "index_position" extra.
	 */
	private boolean useIntentIndex = true;
	private boolean wallpaperEnabled = !AppFlags.isWallpaperDisabled();
	private boolean shareEnabled = true;
	private boolean captionsEnabled = true;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
	/**
	 * Set just before a direct WallpaperManager write and cleared on failure or by
	 * WallpaperSetReceiver. The receiver shows its success toast only while this is true, so a
	 * wallpaper change made elsewhere produces no toast.
	 */
	private boolean wallpaperPending = false;
	/**
	 * Whether captions are shown. It is restored from "CaptionState" in saved state, otherwise it
	 * starts from captionsEnabled, and getItem passes it to each new fragment.
	 */
	private boolean captionState = true;
	private ImageCache imageCache = null;

	/**
	 * Copies the asset for page i into the app's private files folder under a timestamp name that
	 * keeps the asset's extension (for example "sea.png" becomes "<millis>.png"), then exposes
	 * that copy through the "<package>.provider" FileProvider authority. Returns null when sharing
	 * is off, the index has no photo, or any step of the copy throws.
	 */
	private Intent createShareIntent(int i) {
		if (!shareEnabled) {
			return null;
		}
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("image/*");
		String photoFile = getPhotoPath(i);
		if (photoFile != "") {
			String extension = photoFile.substring(photoFile.lastIndexOf("."));
			String fileName = System.currentTimeMillis() + extension;
			File file = new File(getFilesDir(), fileName);
			try (InputStream inputStream = getAssets().open(photoFile);
					FileOutputStream fileOutputStream = new FileOutputStream(file)) {
				byte[] buffer = new byte[1024];
				while (true) {
					// Reads in 1024-byte chunks and stops as soon as read returns 0 or -1.
					int bytesRead = inputStream.read(buffer, 0, 1024);
					if (bytesRead <= 0) {
						break;
					}
					fileOutputStream.write(buffer, 0, bytesRead);
				}
				// Closing here, ahead of the try-with-resources close, ensures the copy is
				// finished on disk before its URI is handed out.
				fileOutputStream.close();
				inputStream.close();
				Uri contentUri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);
				// The receiving app can read the content URI without holding storage permission
				// itself.
				shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
				return shareIntent;
			} catch (Exception e) {
				return null;
			}
		}
		return null;
	}

	/**
	 * Wraps the share intent in a system chooser titled with share_using. A null from
	 * createShareIntent comes back as null, so callers must check before starting it.
	 */
	private Intent createShareChooser(int i) {
		if (!shareEnabled) {
			return null;
		}
		Intent shareIntent = createShareIntent(i);
		if (shareIntent != null) {
			return Intent.createChooser(shareIntent, getString(R.string.share_using));
		}
		return null;
	}

	/**
	 * Maps a page index to its asset path. Returns an empty string for an index outside the array
	 * or a blank entry, and every caller tests for that before opening an asset.
	 */
	private String getPhotoPath(int i) {
		String[] photos = getResources().getStringArray(R.array.Gallery223507_photo_files);
		if (i >= 0 && i < photos.length && !"".equals(photos[i])) {
			return "Gallery223507/gallery_1056432_908196_223507/" + photos[i];
		}
		return "";
	}

	private void setWallpaper(int index) {
		if (!wallpaperEnabled) {
			return;
		}
		// Streams the asset straight into WallpaperManager only below Gingerbread, and only when
		// WallpaperSupport does not ask for the chooser. All other cases go through the
		// export-and-chooser path.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport.useSetAsChooser()) {
			String photoPath = getPhotoPath(index);
			if (photoPath != "") {
				try {
					// Set before setStream, so the ACTION_WALLPAPER_CHANGED broadcast caused by
					// the write finds it true and shows the success toast.
					wallpaperPending = true;
					InputStream inputStream = getResources().getAssets().open(photoPath);
					try {
						WallpaperManager.getInstance(this).setStream(inputStream);
					} finally {
						inputStream.close();
					}
				} catch (IOException e) {
					wallpaperPending = false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
		} else {
			launchSetAsWallpaper(index);
		}
	}

	/**
	 * Looks up the MediaStore image row whose _data column equals the file's absolute path and
	 * builds a content URI from its _id. If there is no row, it inserts one for the file when the
	 * file exists, and otherwise returns null. The cursor is closed on both paths.
	 */
	private static Uri findOrInsertMediaUri(Context context, File file) {
		String absolutePath = file.getAbsolutePath();
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{absolutePath}, null);
		if (cursor != null && cursor.moveToFirst()) {
			int id = cursor.getInt(cursor.getColumnIndex("_id"));
			cursor.close();
			return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
		}
		if (cursor != null) {
			cursor.close();
		}
		if (file.exists()) {
			ContentValues cv = new ContentValues();
			cv.put("_data", absolutePath);
			return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv);
		} else {
			return null;
		}
	}

	// Appends a counter to the name until no file with that name exists in the folder.
	private static String uniqueFileUri(String dirPath, String nameBase, String extension) {
		// With nameBase "wallpaper" and extension ".jpg", this tries wallpaper.jpg, then
		// wallpaper1.jpg, wallpaper2.jpg and so on, stopping at the first name not on disk.
		int index = 0;
		String fileName = nameBase + extension;
		File file = new File(dirPath, fileName);
		while (file.exists()) {
			index++;
			fileName = nameBase + index + extension;
			file = new File(dirPath, fileName);
		}
		return "file://" + dirPath + File.separator + fileName;
	}

	// Copies the photo asset into the public Pictures folder and returns the file URI of the copy.
	private Uri exportPhoto(int position, boolean forWallpaper) {
		Uri outputFile;
		String photoPath = getPhotoPath(position);
		AssetFileDescriptor photo;
		if (photoPath == "") {
			return null;
		}
		File destination = null;
		Uri source = Uri.parse(photoPath);
		if (source != null) {
			String pathSegment = source.getLastPathSegment();
			// The extension is taken from the last dot of the asset's file name, so "sea.png"
			// gives ".png".
			String extension = pathSegment.substring(pathSegment.lastIndexOf("."));
			String nameBase;
			if (!forWallpaper) {
				if (pathSegment == null || pathSegment.equals("")) {
					nameBase = "image";
					extension = ".jpg";
				} else {
					nameBase = pathSegment;
				}
			} else if (pathSegment == null || pathSegment.equals("")) {
				nameBase = "wallpaper";
				extension = ".jpg";
			} else {
				extension = pathSegment.substring(pathSegment.lastIndexOf("."));
				nameBase = "wallpaper";
			}

			File path;
			// From Froyo on, the public Pictures directory comes from the platform API. Earlier
			// versions build the same Pictures/Beach Wallpaper path by hand under the external
			// storage root.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
				path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Beach Wallpaper");
			} else {
				path = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Beach Wallpaper");
			}
			// Creates the folder on the first export so the existence check in uniqueFileUri and
			// the copy have a real directory.
			if (!path.exists()) {
				path.mkdirs();
			}

			String fileUriString = uniqueFileUri(path.getAbsolutePath(), nameBase, extension);
			if (fileUriString != null) {
				outputFile = Uri.parse(fileUriString);
				if (outputFile != null) {
					destination = new File(outputFile.getPath());
				}
			} else {
				outputFile = null;
			}
			if (destination != null) {
				try {
					// openFd needs the asset stored uncompressed in the APK. An IOException here
					// is logged and shown as a failure, and the URI is still returned.
					photo = getResources().getAssets().openFd(photoPath);
					copyAssetToFile(photo, destination);
					// Asks the media scanner to index the new file so it shows up in gallery apps
					// and in MediaStore.
					sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outputFile));
				} catch (IOException e) {
					e.printStackTrace();
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
			return outputFile;
		}
		return null;
	}

	/**
	 * Exports a copy of the photo, resolves it to a MediaStore content URI, and offers it to other
	 * apps through an ACTION_ATTACH_DATA chooser. If no activity can take the chooser, it falls
	 * back to an alternative setter or to a direct WallpaperManager write.
	 */
	private void launchSetAsWallpaper(int index) {
		if (!wallpaperEnabled) {
			return;
		}
		String photoFile = getPhotoPath(index);
		if (photoFile == "") {
			return;
		}
		// wallpaperEnabled is always true at this point because of the early return, so the copy
		// is named with the "wallpaper" base.
		Uri localUri = exportPhoto(index, wallpaperEnabled);
		Uri target = findOrInsertMediaUri(this, new File(localUri.getPath()));
		if (target != null) {
			Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
			attachIntent.setDataAndType(target, "image/*");
			attachIntent.putExtra("mimeType", "image/*");
			// Grants read and write URI permission to whichever app the user picks in the chooser.
			attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			Intent chooser = Intent.createChooser(attachIntent, getString(R.string.set_as_chooser_title));
			// NEW_TASK lets the chooser start in its own task.
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				startActivity(chooser);
			} catch (ActivityNotFoundException e) {
				// When no activity handles the chooser, WallpaperSupport's alternative setter is
				// preferred. Otherwise the asset is written directly, with the same pending-flag
				// handling as setWallpaper.
				if (WallpaperSupport.hasAlternativeSetter()) {
					WallpaperSupport.openAlternativeSetter(this);
					return;
				}
				try {
					if (photoFile != "") {
						try {
							wallpaperPending = true;
							InputStream inputStream = getResources().getAssets().open(photoFile);
							try {
								WallpaperManager.getInstance(this).setStream(inputStream);
							} finally {
								inputStream.close();
							}
						} catch (IOException e1) {
							wallpaperPending = false;
							Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
						}
					}
				} catch (NullPointerException e2) {
					return;
				}
			}
			return;
		}
	}

	/**
	 * Stores request code 2, which onRequestPermissionsResult matches. With WRITE_EXTERNAL_STORAGE
	 * already granted, the current page is set at once. Otherwise the system prompt appears,
	 * preceded by an explanation dialog when the platform says a rationale is due, and the
	 * wallpaper is set only after a grant arrives in onRequestPermissionsResult.
	 */
	private void checkPermissionThenSetWallpaper() {
		permissionRequestCode = 2;
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				showConfirmDialog(getString(R.string.file_save_permission_request),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Only OK starts the request; Cancel shares this listener and does
								// nothing.
								if (which == DialogInterface.BUTTON_POSITIVE) {
									ActivityCompat.requestPermissions(Gallery223507_Content.this,
											new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
											permissionRequestCode);
								}
							}
						});
			} else {
				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
						2);
			}
		} else {
			setWallpaper(pager.getCurrentItem());
		}
	}

	/**
	 * Both buttons get the same listener, so the callback must check which button was pressed.
	 */
	private void showConfirmDialog(String message, DialogInterface.OnClickListener callback) {
		new AlertDialog.Builder(this)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, callback)
				.setNegativeButton(android.R.string.cancel, callback)
				.create().show();
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Refreshes the current and the next page during a swipe so the incoming page already
		// matches captionState. updateFragment ignores position + 1 past the last page.
		updateFragment(position, captionState, false);
		updateFragment(position + 1, captionState, false);
	}

	@Override
	public final void onPageSelected(int position) {
		pager.currentView = null;
		updateFragment(position, captionState, false);
	}

	/**
	 * Gets the fragment for pos through the adapter's instantiateItem, which also records it in
	 * the adapter's fragments map, then passes it the caption state. Positions outside 0 to
	 * count-1 are ignored.
	 */
	private void updateFragment(int pos, boolean captionState, boolean overrideCaptionState) {
		if (pos >= 0 && pos < pagerAdapter.getCount()) {
			PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, pos);
			if (fragment != null) {
				fragment.updateCaption(captionState, overrideCaptionState);
			}
		}
	}

	@Override
	protected final String getActivityType() {
		return "Photo";
	}

	@Override
	protected final String getActivityTitle() {
		return getString(R.string.Gallery223507_activity_title);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.photo_viewer_options_menu, menu);

		if (menu != null) {
			if (!captionsEnabled) {
				menu.removeItem(R.id.captions);
			}
			if (!wallpaperEnabled) {
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}

		// Share is added in code rather than from the menu resource, and it always shows as an
		// action-bar icon.
		if (shareEnabled) {
			MenuItem menuItem = menu.add(
					Menu.NONE,
					R.id.share,
					Menu.NONE,
					R.string.options_menu_share
			);
			if (menuItem != null) {
				menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				menuItem.setIcon(R.drawable.ic_share_black_24dp);
			}
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.set_as_wallpaper:
				checkPermissionThenSetWallpaper();
				return true;
			case R.id.captions:
				// The visible page is updated with the override flag set, and every other live
				// fragment reached through the weak references is updated without it. Pages whose
				// references were cleared are skipped, and they pick up the new state from getItem
				// when they are recreated.
				captionState = !captionState;
				int pagerPosition = pager.getCurrentItem();
				updateFragment(pagerPosition, captionState, true);
				for (int i = 0; i < pagerAdapter.getCount(); i++) {
					Fragment fragment = null;
					WeakReference<Fragment> reference = pagerAdapter.fragments.get(i);
					if (reference != null) {
						fragment = reference.get();
					}
					PhotoViewerFragment photoFragment = (PhotoViewerFragment) fragment;
					if (i != pagerPosition && photoFragment != null) {
						photoFragment.updateCaption(captionState, false);
					}
				}
				return true;
			case R.id.share:
				Intent chooser = createShareChooser(pager.getCurrentItem());
				if (chooser != null) {
					startActivity(chooser);
				}
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int pos = pager.getCurrentItem();
		if (pos == -1) {
			return super.onContextItemSelected(item);
		}
		// Group ids match those added in onCreateContextMenu: 1 sets the wallpaper and 3 shares.
		// Group 2 is consumed with no action.
		switch (item.getGroupId()) {
			case 1:
				if (wallpaperEnabled) {
					checkPermissionThenSetWallpaper();
				}
				return true;
			case 2:
				return true;
			case 3:
				if (shareEnabled) {
					Intent intent = createShareChooser(pos);
					if (intent != null) {
						startActivity(intent);
					}
				}
				return true;
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupActionBar();
		// A saved caption state takes priority over the default from captionsEnabled.
		if (savedInstanceState != null) {
			captionState = savedInstanceState.getBoolean("CaptionState", true);
		} else {
			captionState = captionsEnabled;
		}

		imageCache = ImageCache.getInstance(this);

		// Registered here and unregistered in onDestroy; the two calls must stay paired.
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, filter);

		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
		pager = (PhotoViewPager) findViewById(R.id.pager);
		// Converts 16dp to pixels for the gap between pages, for example 32px at density 2.0.
		int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
		pager.setPageMargin(margin);
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(this);
		if (useIntentIndex) {
			int index = -1;
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				index = extras.getInt("index_position", -1);
			}
			// A missing extra or -1 leaves the pager on its first page.
			if (index != -1) {
				pager.moveToPage(index, false);
			}
		}
		LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
		AdLoader.showBanner(this, adLayout, AdSettings.Placement.CONTENT);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, view, menuInfo);
		menu.setHeaderTitle(R.string.photo_context_menu_title);
		if (wallpaperEnabled) {
			// Group ids 1 and 3 are what onContextItemSelected switches on.
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		}
		if (shareEnabled) {
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
		}
	}

	@Override
	protected final boolean isDetailActivity() {
		return true;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the registerReceiver call in onCreate; without it the receiver would stay
		// registered after the activity is gone.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// captionState is restored before super restores the views and fragments.
		if (savedInstanceState != null) {
			captionState = savedInstanceState.getBoolean("CaptionState", true);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState != null) {
			outState.putBoolean("CaptionState", captionState);
		}
	}

	@Override
	public final String[] getActivityClasses() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final boolean shouldShowInterstitial() {
		return interstitialTracker.shouldShow(this, "none");
	}

	@Override
	protected final void setContentLayout() {
		setContentView(R.layout.photo_main);
	}

	@Override
	protected final int getThemeStyle() {
		int baseStyle = super.getThemeStyle();
		// Swaps the Unpinned detail styles for their Pinned counterparts; any other style is
		// returned unchanged.
		switch (baseStyle) {
			case R.style.DetailOverrides_UnpinnedWithBackgroundImage:
				baseStyle = R.style.DetailOverrides_PinnedWithBackgroundImage;
				break;
			case R.style.DetailOverrides_UnpinnedNoImage:
				baseStyle = R.style.DetailOverrides_PinnedNoImage;
				break;
		}
		return baseStyle;
	}

	@Override
	public final void refreshAds() {
		super.refreshAds();
		LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
		AdLoader.showBanner(this, adLayout, AdSettings.Placement.CONTENT);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String[] permissions,
										   int[] grantResults) {
		switch (requestCode) {
			// Code 2 comes from checkPermissionThenSetWallpaper. An empty grantResults array, as
			// from a cancelled request, leaves the wallpaper untouched.
			case 2:
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					setWallpaper(pager.getCurrentItem());
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * Shows the success toast only for a wallpaper change this activity started, then clears the
	 * pending flag.
	 */
	final class WallpaperSetReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	/**
	 * The page count is the length of the photo file array. The fragments map keeps weak
	 * references by position so the caption toggle can reach live pages without keeping destroyed
	 * fragments alive.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
		Map<Integer, WeakReference<Fragment>> fragments = new HashMap<>();

		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return getResources().getStringArray(R.array.Gallery223507_photo_files).length;
		}

		@Override
		public Fragment getItem(int position) {
			// The titles and captions arrays must have at least as many entries as the files
			// array, or indexing them throws.
			Resources resources = getResources();
			if (resources != null) {
				String[] photoFiles = resources.getStringArray(R.array.Gallery223507_photo_files);
				String[] photoTitles = resources.getStringArray(R.array.Gallery223507_photo_titles);
				String[] photoCaptions = resources.getStringArray(R.array.Gallery223507_photo_captions);
				if (photoFiles != null && photoTitles != null && photoCaptions != null) {
					return PhotoViewerFragment.newInstance("Gallery223507/gallery_1056432_908196_223507/" + photoFiles[position],
							photoTitles[position],
							photoCaptions[position],
							captionState,
							imageCache);
				}
			}
			return null;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
			// Clears the reference but leaves the map entry, so later get() calls return null and
			// the caption loop skips that position.
			WeakReference<Fragment> reference = fragments.get(position);
			if (reference != null) {
				reference.clear();
			}
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Object result = super.instantiateItem(container, position);
			if (result != null) {
				PhotoViewerFragment fragment = (PhotoViewerFragment) result;
				// Any earlier reference for this position is cleared and replaced, so the map
				// holds only the fragment that was returned last.
				WeakReference<Fragment> reference = fragments.get(position);
				if (reference != null) {
					reference.clear();
				}
				fragments.put(position, new WeakReference<>(fragment));
			}
			return result;
		}
	}

	/**
	 * Copies through an 8 KB buffer until read returns -1. An IOException is printed and rethrown,
	 * and both streams are closed in finally, where a failing close is also printed and rethrown.
	 */
	private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File file) throws IOException {
		BufferedInputStream inputStream = null;
		BufferedOutputStream outputStream = null;
		try {
			byte[] buffer = new byte[8192];
			int read;
			inputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
			outputStream = new BufferedOutputStream(new FileOutputStream(file));
			while (true) {
				read = inputStream.read(buffer);
				if (read == -1) {
					break;
				}
				outputStream.write(buffer, 0, read);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
				if (outputStream != null) {
					outputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}
}
