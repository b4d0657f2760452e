/*
 * Shows a grid of photo thumbnails whose file names come from string-array resources, and lets the
 * user open a photo, set it as wallpaper or share it. PhotoAdapter turns each index entry into an
 * asset path and loads it through ImageCache. Taps reach onPhotoClick through PhotoClickListener.
 * Long presses build a context menu whose item id is the adapter position and whose group picks
 * the action; onContextItemSelected dispatches on that group. For wallpaper, pendingPosition
 * carries the position across the storage-permission request to onRequestPermissionsResult. The
 * asset is then copied to shared Pictures storage, registered with MediaStore and handed to a "Set
 * as" chooser, with WallpaperManager as the fallback. The wallpaperPending flag is shared with a
 * receiver, registered in onCreate and unregistered in onDestroy, which shows a success toast.
 */
package com.mivorio.dev908196.app1056432;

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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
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

public class Gallery223507 extends MivorioActivity implements PhotoClickListener {

    /**
     * Evaluated once when the class is initialised and shared by all instances. The static view
     * holders read it directly to decide which context-menu items exist.
     */
    private static boolean wallpaperEnabled = !AppFlags.isWallpaperDisabled();
    /**
     * Together with wallpaperEnabled, decides whether a holder attaches a context-menu listener at
     * all, and whether the share item is added.
     */
    private static boolean shareEnabled = true;
    /**
     * Static, so its state is shared by every instance of this activity and survives recreation of
     * the activity.
     */
    private static MivorioActivity.InterstitialTracker interstitialTracker = new MivorioActivity.InterstitialTracker();
    /**
     * A value of -1 means not looked up yet; onCreate fills it from OptionsMenuHelper.
     */
    int contentId = -1;
    private int selectedIndex = -1;
    /**
     * Set true just before a WallpaperManager write and cleared on failure or after the receiver
     * toasts. The success toast therefore appears only for wallpaper changes this activity started
     * directly.
     */
    private boolean wallpaperPending = false;
    /**
     * Final, so the same instance that onCreate registers is the one onDestroy unregisters.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    protected RecyclerView recyclerView;
    PhotoAdapter adapter;
    /**
     * Set to 2 before a storage-permission request. It must stay equal to the case 2 handled in
     * onRequestPermissionsResult and to the literal used in the direct request.
     */
    int pendingRequestCode;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Pixel edge of each square thumbnail, derived in onCreate from the display size and
     * spanCount.
     */
    private int columnWidth = 0;
    private int spanCount = 0;
    /**
     * A value of 1 selects a grid with spacing, 0 a linear list, and any other value also gives a
     * linear list.
     */
    private int layoutType = 1;
    /**
     * Adapter position of the photo awaiting wallpaper permission, read back when the permission
     * result arrives.
     */
    private int pendingPosition;

    /**
     * Non-static inner class, so it can read and reset the enclosing activity's wallpaperPending
     * flag.
     */
    final class WallpaperReceiver extends BroadcastReceiver {

        private WallpaperReceiver() {
            super();
        }

        public final void onReceive(Context context, Intent intent) {
            // Without this check, wallpaper changes made by other apps while this activity is
            // registered would also show the success toast.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Static nested adapter, so it reaches the activity only through clickListener; its item count
     * is the length of the thumbnail index array.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private PhotoClickListener clickListener;
        private ImageCache imageLoader = null;

        private final LayoutInflater inflater;
        private int thumbnailSize;

        /**
         * The same adapter position also indexes the full-size array read by getPhotoPath, so that
         * array must have at least as many entries as this one.
         */
        int photoIndexFilesRes = R.array.Gallery223507_photo_index_files;
        Resources resources;
        String[] photoFiles;

        /**
         * Forwards taps to the click listener and builds the long-press menu, reading the outer
         * class's static flags.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
                                                                            View.OnCreateContextMenuListener
        {
            private PhotoClickListener clickListener;
            ImageView thumbnail = null;

            public PhotoViewHolder(View root, int thumbnailSize, PhotoClickListener clickListener) {
                super(root);

                this.clickListener = clickListener;

                root.setOnClickListener(this);

                // The listener is attached only when at least one action exists, so a long press
                // never opens a menu with just a title.
                if (wallpaperEnabled || shareEnabled) {
                    root.setOnCreateContextMenuListener(this);
                }

                // A layout without a thumbnail view is tolerated; otherwise the thumbnail is
                // forced to a square of thumbnailSize pixels.
                this.thumbnail = (ImageView) root.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public final void onClick(View v) {
                if (clickListener != null) {
                    // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the holder is
                    // detached from adapter data, and that value is passed on unchanged.
                    int position = getAdapterPosition();

                    clickListener.onPhotoClick(position);
                }
            }

            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes the menu item id. onContextItemSelected reads it back and
                // treats -1 as "no item", sending it to super.
                int position = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (wallpaperEnabled) {
                    // Group ids 1 (wallpaper) and 3 (share) must match the cases in
                    // onContextItemSelected's switch.
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }

                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }

        /**
         * Reads the thumbnail name array once, so later binds and getItemCount use this snapshot.
         */
        public PhotoAdapter(Context context, int thumbnailSize, PhotoClickListener clickListener) {
            inflater = LayoutInflater.from(context);

            this.imageLoader = ImageCache.getInstance(context);

            resources = context.getResources();

            photoFiles = resources.getStringArray(photoIndexFilesRes);

            this.thumbnailSize = thumbnailSize;
            this.clickListener = clickListener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoAdapter.PhotoViewHolder photoHolder = (PhotoAdapter.PhotoViewHolder)holder;

            if (photoHolder != null && photoHolder.thumbnail != null) {
                // Thumbnail assets live under a fixed folder prefix; for example, entry "a.jpg"
                // becomes that prefix followed by "a.jpg".
                String thumbPath = "Gallery223507/gallery_1056432_908196_223507/" + photoFiles[position];

                ThumbnailRequest thumbnailRequest = new ThumbnailRequest(photoHolder.thumbnail, thumbPath);

                // Tags the view with the path it is waiting for before the load starts. When
                // loadThumbnail returns a drawable at once, the drawable is shown directly and the
                // tag is cleared.
                photoHolder.thumbnail.setTag(thumbPath);

                BitmapDrawable imageDrawable = imageLoader.loadThumbnail(thumbPath, thumbnailRequest);

                if (imageDrawable != null) {
                    photoHolder.thumbnail.setImageDrawable(imageDrawable);
                    photoHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the row view itself.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);

            return new PhotoAdapter.PhotoViewHolder(view, thumbnailSize, clickListener);
        }
    }

    /**
     * Re-reads the full-size array on every call. It returns "" for an empty entry, which every
     * caller tests before acting; an out-of-range position throws ArrayIndexOutOfBoundsException.
     */
    private String getPhotoPath(int position) {
        String [] photoPaths = getResources().getStringArray(R.array.Gallery223507_photo_files);
        String photoPath = "";

        if (!"".equals(photoPaths[position])) {
            photoPath = "Gallery223507/gallery_1056432_908196_223507/" + photoPaths[position];
        }

        return photoPath;
    }

    /**
     * Finds the MediaStore image row whose DATA column equals the file's absolute path and returns
     * its content Uri, e.g. id 42 gives EXTERNAL_CONTENT_URI/42. With no row, it inserts one when
     * the file exists; otherwise it returns null.
     */
    private static Uri getMediaStoreUri(Context context, File file) {
        Uri mediaUri;
        Uri photoUri = null;

        String path = file.getAbsolutePath();

        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.ImageColumns._ID}, MediaStore.Images.ImageColumns.DATA + "=? ", new String[] { path }, null);

        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            // The cursor is closed on both the found and not-found paths before returning.
            cursor.close();

            return mediaUri;
        }
        if (cursor != null) {
            cursor.close();
        }

        if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.ImageColumns.DATA, path);

            photoUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }

        return photoUri;
    }

    private static String uniqueFilePath(String directory, String baseName, String extension)
    {
        boolean found;
        String fileName = baseName + extension;
        File file = new File(directory, fileName);
        int n = 0;

        do
        {
            found = true;

            if (file.exists())
            {
                found = false;

                // Pre-increment, so the first numbered candidate is suffix 1, not 0.
                fileName = baseName + (++n) + extension;
                file = new File(directory, fileName);
            }
        }
        while (!found);

        return "file://" + directory + File.separator + fileName;
    }

    /**
     * Copies in 8 KB chunks through buffered streams. A read or write IOException is printed and
     * rethrown, and closing the streams in finally can also rethrow.
     */
    private static void copyStream(AssetFileDescriptor assetData, File outFile) throws IOException {
        InputStream is = null;
        OutputStream os = null;
        try {
            byte[] buffer = new byte[8192];
            is = new BufferedInputStream(assetData.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(outFile));

            int read;
            // read returns -1 only at end of stream; the last chunk may be shorter than the
            // buffer, so only read bytes are written.
            while ((read = is.read(buffer)) != -1) {
                os.write(buffer, 0, read);
            }
        }
        catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    private Uri copyAssetToStorage(int position, boolean forWallpaper) {
        String partialPath = getPhotoPath(position);
        Uri outFileUri = null;
        String path = null;

        if (partialPath != "") {
            Uri photoUri = Uri.parse(partialPath);

            if (photoUri != null) {
                String fileName = photoUri.getLastPathSegment();
                // Takes the extension from the last dot; for example, "photo_07.jpg" gives ".jpg".
                String fileExt = fileName.substring(fileName.lastIndexOf("."));

                // When forWallpaper is true, the base name becomes "wallpaper" and the asset's
                // extension is kept. Otherwise the asset's own file name is kept.
                if (forWallpaper) {
                    if (fileName != null && !"".equals(fileName)) {
                        fileExt = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    }
                    else {
                        fileName = "wallpaper";
                        fileExt = ".jpg";
                    }
                } else {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "image";
                        fileExt = ".jpg";
                    }
                }

                /*
                 * Android >= 2.2
                 */
                File picturesDirectory;
                // API 8 and later use the public Pictures directory; older devices build the same
                // Pictures subfolder by hand under the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    picturesDirectory = new File(Environment
                            .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Beach Wallpaper");
                } else {
                    picturesDirectory = new File(
                            Environment.getExternalStorageDirectory() + File.separator + "Pictures"
                                    + File.separator + "Beach Wallpaper");
                }
                // Creating the folder
                if (!picturesDirectory.exists()) {
                    // Creates any missing parent folders as well, so the unique-name probe and
                    // copy have a directory to write into.
                    picturesDirectory.mkdirs();
                }

                String imagesDirectory = picturesDirectory.getAbsolutePath();

                if (imagesDirectory != null) {
                    path = uniqueFilePath(imagesDirectory, fileName, fileExt);
                }

                File dstFile = null;

                if (path != null) {
                    outFileUri = Uri.parse(path);

                    if (outFileUri != null) {
                        dstFile = new File(outFileUri.getPath());
                    }
                }

                if (dstFile != null) {
                    try {
                        copyStream(getResources().getAssets().openFd(partialPath), dstFile);

                        // Asks the media scanner to index the new file so gallery apps and
                        // MediaStore can see it.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outFileUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

        return outFileUri;
    }

    /**
     * On API 9 and later, or when WallpaperSupport.useSetAsChooser() is true, it hands off to the
     * chooser. Otherwise it streams the asset straight into WallpaperManager.
     */
    private void setAsWallpaper(int position) {
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.useSetAsChooser()) {
                showWallpaperChooser(position);
            }
            else {
                String partialPath = getPhotoPath(position);

                if (partialPath != "") {
                    try {
                        // Set before setStream so the change broadcast triggered by the write
                        // finds the flag raised; the catch clears it again.
                        wallpaperPending = true;

                        InputStream is = getResources().getAssets().open(partialPath);

                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);

                        try {
                            wallpaperManager.setStream(is);
                        } finally {
                            // Closed in finally so the asset stream is released even when
                            // setStream throws.
                            is.close();
                        }
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Copies the asset to shared storage, resolves a MediaStore content Uri and offers a "Set as"
     * chooser. If no activity can handle it, it tries an alternative setter, then
     * WallpaperManager.
     */
    private void showWallpaperChooser(int position) {
        if (wallpaperEnabled) {
            String partialPath = getPhotoPath(position);

            if (partialPath != "") {
                // The chooser targets need a MediaStore content Uri, so the asset is first copied
                // to shared storage. wallpaperEnabled is passed as forWallpaper, so the copy is
                // named "wallpaper".
                Uri photoUri = copyAssetToStorage(position, wallpaperEnabled);
                // partialPath is non-empty here, so copyAssetToStorage returns a file Uri whose
                // path is used for the MediaStore lookup.
                Uri mediaStoreUri = getMediaStoreUri(this, new File(photoUri.getPath()));

                if (mediaStoreUri != null) {
                    // ACTION_ATTACH_DATA with an image type targets apps that offer "Set as"; the
                    // grant flags let the chosen app open the content Uri.
                    Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    setAsIntent.setDataAndType(mediaStoreUri, "image/*");
                    setAsIntent.putExtra("mimeType", "image/*");
                    setAsIntent.addFlags(
                            Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Intent createChooserIntent = Intent.createChooser(setAsIntent,
                            getString(R.string.set_as_chooser_title));
                    // Needed when launching outside an existing task; harmless from an activity.
                    createChooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    try {
                        startActivity(createChooserIntent);
                        return;
                    } catch (ActivityNotFoundException e1) {
                        // The fall-through to WallpaperManager below is reached only when no
                        // chooser target exists and no alternative setter is available.
                        if (WallpaperSupport.hasAlternativeSetter()) {
                            WallpaperSupport.openAlternativeSetter(this);
                            return;
                        }
                    }

                    try {
                        /*
                         * Launch failed, try just using the WallpaperManager
                         */
                        if (partialPath != "") {
                            try {
                                // Mirrors the direct branch of setAsWallpaper, including raising
                                // wallpaperPending before the write and clearing it on
                                // IOException.
                                wallpaperPending = true;

                                InputStream is = getResources().getAssets().open(partialPath);

                                WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);

                                try {
                                    wallpaperManager.setStream(is);
                                } finally {
                                    is.close();
                                }
                            } catch (IOException e) {
                                wallpaperPending = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                        Toast.LENGTH_LONG).show();
                            }
                        }

                    } catch (NullPointerException e) {
                    }
                }
            }
        }
    }

    @Override
    protected boolean isDetailActivity() {
        // Marks this as the index screen rather than a single-photo detail screen for the base
        // class.
        return false;
    }

    @Override
    public String[] getActivityClasses() {
        // The list of activity classes is read from a resource array, not hard-coded.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    public void onPhotoClick(int position) {
        // look for an activity with the dynamic, internal class name
        try {
            // The viewer class is resolved by name at run time; if it is absent, the tap does
            // nothing.
            Class<?> internalPhotoViewer = Class.forName("com.mivorio.dev908196.app1056432.Gallery223507_Content");
            Intent intent = new Intent(this, internalPhotoViewer);
            // CLEAR_TOP reuses an existing viewer instance in the task, closing activities above
            // it. The position goes in the "index_position" extra.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);

            Navigator.navigate(this, intent);
        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    protected String getActivityType() {
        return "Photo Index";
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.Gallery223507_activity_title);
    }

    @Override
    protected boolean shouldShowInterstitial() {
        // Delegates to the shared static tracker with the key "none".
        return interstitialTracker.shouldShow(this, "none");
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public void refreshAds() {
        // After the base refresh, re-shows the content banner in contentAdLayout.
        super.refreshAds();

        LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);

        AdLoader.showBanner(this, contentAdLayout, AdSettings.Placement.CONTENT);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The item id is the adapter position set in onCreateContextMenu. -1 and unknown groups fall
     * through to super; group 2 is consumed with no action.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id != -1) {
            boolean handled = false;

            int groupId = item.getGroupId();

            switch (groupId) {
                case 1: {   // Set as wallpaper
                    if (wallpaperEnabled) {

                        // Both values are stored before the permission check, so the rationale
                        // dialog and onRequestPermissionsResult can resume with the same request
                        // code and photo.
                        pendingRequestCode = 2;
                        pendingPosition = id;
                        // Runtime permission may be needed before continuing
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            // When a rationale is due, only the OK button requests the permission.
                            // Cancel or any other button drops the wallpaper action.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String rationale = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery223507.this,
                                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                        pendingRequestCode);
                                                break;

                                            default:
                                            case DialogInterface.BUTTON_NEGATIVE:
                                            case DialogInterface.BUTTON_NEUTRAL:
                                                break;
                                        }
                                    }
                                };

                                new AlertDialog.Builder(this)
                                        .setMessage(rationale)
                                        .setPositiveButton(android.R.string.ok, listener)
                                        .setNegativeButton(android.R.string.cancel, listener)
                                        .create()
                                        .show();
                            } else {
                                // Show permission request popup.
                                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                            }
                        } else {
                            // With the permission already granted, it proceeds straight to the
                            // wallpaper flow.
                            setAsWallpaper(id);
                        }
                    }
                    // Marked handled even when wallpaper is disabled, so the selection is consumed
                    // here rather than passed to super.
                    handled = true;
                }
                break;
                case 2: {
                    handled = true;
                }
                break;
                case 3: {   // Share photo
                    if (shareEnabled) {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        // The MIME type is image/jpeg whatever the asset's extension.
                        shareIntent.setType("image/jpeg");
                        String photoPath = getPhotoPath(id);

                        if (photoPath != "") {
                            // Shares the asset through a content provider Uri built from the
                            // asset-relative path, so no copy to storage and no storage permission
                            // are needed.
                            shareIntent.putExtra(Intent.EXTRA_STREAM,
                                    Uri.parse("content://com.mivorio.dev908196.app1056432.provider.FileAssetProvider/" + photoPath));
                            shareIntent = Intent.createChooser(shareIntent,
                                    getString(R.string.share_using));
                        } else {
                            // An empty photo path means no chooser is launched, but the item still
                            // counts as handled.
                            shareIntent = null;
                        }

                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    handled = true;
                }
                break;
                default:
                    break;
            }

            if (handled) {
                return true;
            }
        }

        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base onCreate runs first; the findViewById calls below rely on the content view
        // being set by then.
        super.onCreate(savedInstanceState);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered for the activity's whole lifetime and paired with unregisterReceiver in
        // onDestroy.
        registerReceiver(wallpaperReceiver, filter);

        if (contentId == -1) {
            contentId = OptionsMenuHelper.getContentId(this);
        }

        setupActionBar();

        recyclerView = (RecyclerView)findViewById(R.id.recycler);

        if (recyclerView != null) {
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

            // Starts from a third of the shorter side. For example, 1080x1920 gives min(360, 640)
            // = 360 and spanCount 1080/360 = 3.
            columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = display.getWidth() / columnWidth;
            // Rounds the column count up when the width isn't an exact multiple, then recomputes
            // the width. For example, 1920x1080 gives columnWidth 360, 1920/360 = 5.33, so
            // spanCount is 6 and columnWidth becomes 1920/6 = 320.
            if (spanCount < (double)display.getWidth() / (double)columnWidth) {
                spanCount++;
            }
            columnWidth = display.getWidth() / spanCount;

            recyclerView.setHasFixedSize(true);

            switch (layoutType) {
                case 0:
                    /*
                     * Linear layout
                     */
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    /*
                     * Grid layout
                     */
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;

                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);

            // columnWidth becomes the square thumbnail size, and the activity itself receives taps
            // as the PhotoClickListener.
            adapter = new PhotoAdapter(this, columnWidth, this);

            if (layoutType==1) {
                // Spacing of 4.0 is added only in grid mode.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }

            recyclerView.setAdapter(adapter);
        }

        // Shows the banner once at creation; refreshAds repeats this later.
        AdLoader.showBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregisters the same receiver registered in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Request code 2 resumes the wallpaper flow for pendingPosition when the first result is
     * granted. A denial or an empty result array, meaning the request was cancelled, does nothing;
     * other codes go to super.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pendingPosition);
                }
            }
            break;

            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
