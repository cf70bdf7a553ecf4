/*
 * Shows bundled image assets as square thumbnails in a grid, and lets the user open one, set it as
 * wallpaper or share it. onCreate sizes the thumbnails from the display, builds PhotoAdapter over
 * a string array of file names, and registers a receiver for wallpaper-changed broadcasts. A tap
 * travels from PhotoViewHolder to onPhotoClicked, which starts the content activity with the
 * position. A long press builds a context menu whose group id picks the action and whose item id
 * carries the position. The wallpaper action stores that position in pendingPosition so it
 * survives a storage permission request, and onRequestPermissionsResult can then resume
 * setWallpaper.
 */
package com.pelvira.pinggiran.apps.Kartun.Muslimah.StatusWA;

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

public class Gallery158289 extends AndromoActivity implements PhotoClickListener {
    /**
     * -1 means no id yet; onCreate asks GalleryIds only while it still holds -1, so a value set
     * earlier is kept.
     */
    int galleryId = -1;
    /**
     * Set to 2 just before a wallpaper permission request; the rationale dialog reads it later,
     * when its OK button is pressed.
     */
    int permissionRequestCode;
    /**
     * Position of the photo whose wallpaper action is waiting for storage permission; setWallpaper
     * reads it either at once or from onRequestPermissionsResult.
     */
    private int pendingPosition;
    private int selectedIndex = -1;
    /**
     * Raised just before WallpaperManager.setStream and lowered again on IOException, so the
     * receiver shows its success toast only for wallpaper changes this activity started, and only
     * once each.
     */
    private boolean wallpaperPending = false;
    /**
     * One instance for the activity's life: registered in onCreate and unregistered in onDestroy,
     * which needs the same object.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * Read by every PhotoViewHolder to decide whether a long press opens a menu and whether that
     * menu gets a share item.
     */
    private static boolean shareEnabled = true;

    /**
     * Worked out once, when the class loads, from DeviceUtils; it gates both the wallpaper menu
     * item and setWallpaper.
     */
    private static boolean wallpaperEnabled = !DeviceUtils.isWallpaperDisabled();

    /**
     * onCreate replaces both zeros with values derived from the display width before the adapter
     * is built.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * 1 selects GridLayoutManager in onCreate; 0 or any other value selects a vertical list.
     */
    private int layoutType = 1;

    PhotoAdapter adapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Shared by all instances; isParentReachable asks it about this activity.
     */
    private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();

    /**
     * Inner class so it can read and clear the activity's wallpaperPending flag. Wallpaper changes
     * made by other apps leave the flag false, so they show no toast.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        private WallpaperChangeReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (Gallery158289.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery158289.this.wallpaperPending = false;
            }
        }
    }

    /**
     * Reads the file name array once in its constructor, so the item count is that array's length.
     * Positions it hands out are later used to index R.array.Gallery158289_photo_files in
     * getAssetPath, so the two arrays must match entry by entry.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private ImageLoader imageLoader;
        private final LayoutInflater inflater;
        private PhotoClickListener clickListener;
        int photoFilesResId = R.array.Gallery158289_photo_index_files;
        String[] photoFiles;
        Resources resources;
        private int thumbnailSize;

        public PhotoAdapter(Context context, int size, PhotoClickListener listener) {
            inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoFilesResId);
            thumbnailSize = size;
            clickListener = listener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            PhotoViewHolder photoViewHolder = (PhotoViewHolder) viewHolder;
            if (photoViewHolder != null && photoViewHolder.thumbnail != null) {
                String fileName = "Gallery158289/gallery_821654_495624_158289/" + photoFiles[position];
                ImageLoadCallback imageLoadCallback = new ImageLoadCallback(photoViewHolder.thumbnail, fileName);
                photoViewHolder.thumbnail.setTag(fileName);
                BitmapDrawable drawable = imageLoader.loadBitmap(fileName, imageLoadCallback);
                if (drawable != null) {
                    photoViewHolder.thumbnail.setImageDrawable(drawable);
                    photoViewHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Each holder gets the adapter's thumbnailSize and the activity as its click listener;
            // the adapter keeps no view state of its own.
            return new PhotoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false), thumbnailSize, clickListener);
        }

        /**
         * Makes the thumbnail a square of size by size pixels and turns taps and long presses into
         * calls on the listener or into context menu items.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            private PhotoClickListener listener;
            ImageView thumbnail = null;

            public PhotoViewHolder(View view, int size, PhotoClickListener clickListener) {
                super(view);
                listener = clickListener;
                view.setOnClickListener(this);
                // With both actions disabled no menu listener is attached, so a long press shows
                // nothing.
                if (Gallery158289.wallpaperEnabled || Gallery158289.shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }
                thumbnail = view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
                    thumbnail.setLayoutParams(layoutParams);
                }
            }

            @Override
            public final void onClick(View view) {
                if (listener != null) {
                    // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the item
                    // is being changed; that value is passed on unchanged.
                    listener.onPhotoClicked(getAdapterPosition());
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
                // The adapter position becomes the item id, so onContextItemSelected knows which
                // photo was chosen. Group 1 means wallpaper and group 3 means share; these are the
                // ids that method switches on.
                int adapterPosition = getAdapterPosition();
                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
                if (Gallery158289.wallpaperEnabled) {
                    contextMenu.add(1, adapterPosition, 0, R.string.photo_context_menu_wallpaper);
                }
                if (Gallery158289.shareEnabled) {
                    contextMenu.add(3, adapterPosition, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    private Uri prepareImageUri(int position, boolean asWallpaper) {
        Intent intent;
        Uri uri;
        File file = null;
        String assetPath = getAssetPath(position);
        if (assetPath != "") {
            Uri assetUri = Uri.parse(assetPath);
            if (assetUri != null) {
                String lastPathSegment = assetUri.getLastPathSegment();
                // The extension keeps its dot: a last segment of "cat.png" gives ".png".
                String extension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                // In wallpaper mode the base name becomes "wallpaper" and the original extension
                // is kept. Otherwise the original name is kept, with "image" and ".jpg" used only
                // when the segment is null or empty.
                if (asWallpaper) {
                    if (lastPathSegment != null && !"".equals(lastPathSegment)) {
                        extension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                        lastPathSegment = "wallpaper";
                    } else {
                        lastPathSegment = "wallpaper";
                        extension = ".jpg";
                    }
                } else if (lastPathSegment == null || "".equals(lastPathSegment)) {
                    lastPathSegment = "image";
                    extension = ".jpg";
                }
                File directory;
                // From FROYO on, the platform call supplies the Pictures directory; older builds
                // put the same path together by hand under external storage.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Kartun Muslimah Status WA");
                } else {
                    directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Kartun Muslimah Status WA");
                }
                if (!directory.exists()) {
                    directory.mkdirs();
                }
                String absolutePath = directory.getAbsolutePath();
                if (absolutePath != null) {
                    // Gets the first free name in the folder, for example "wallpaper.png", then
                    // "wallpaper1.png", "wallpaper2.png" and so on.
                    absolutePath = uniqueFileUri(absolutePath, lastPathSegment, extension);
                }
                if (absolutePath != null) {
                    uri = Uri.parse(absolutePath);
                    if (uri != null) {
                        file = new File(uri.getPath());
                    }
                } else {
                    uri = null;
                }
                if (file != null) {
                    try {
                        copyAssetToFile(getResources().getAssets().openFd(assetPath), file);
                        // The media scan lets MediaStore index the new file; setWallpaper then
                        // looks the file up there by its absolute path.
                        intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                        sendBroadcast(intent);
                        return uri;
                    } catch (IOException e) {
                        e.printStackTrace();
                        file.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                return uri;
            }
        }
        return null;
    }

    private static String uniqueFileUri(String parent, String fileName, String extension) {
        File file = new File(parent, fileName + extension);
        int i = 0;
        while (file.exists()) {
            i++;
            file = new File(parent, fileName + i + extension);
        }
        return "file://" + parent + File.separator + file.getName();
    }

    /**
     * Streams the asset into the file in 8 KB chunks until read returns -1. Both streams are
     * closed in finally. IOExceptions are printed and rethrown, so prepareImageUri can delete the
     * file and show its toast.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File file) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            byte[] buffer = new byte[8192];
            inputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(file));
            while (true) {
                int read = inputStream.read(buffer);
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

    /**
     * Maps a position to the asset path by adding the shared folder prefix. An empty array entry
     * gives "", which every caller treats as "no asset here".
     */
    private String getAssetPath(int position) {
        String[] photoFiles = getResources().getStringArray(R.array.Gallery158289_photo_files);
        return photoFiles[position] != "" ? "Gallery158289/gallery_821654_495624_158289/" + photoFiles[position] : "";
    }

    /**
     * Has two routes. Before GINGERBREAD, when WallpaperSupport reports no "set as" support, the
     * asset is streamed straight into WallpaperManager. Otherwise the asset is copied to public
     * storage, matched to a MediaStore row, and offered through an ATTACH_DATA chooser. If no
     * activity accepts that chooser, WallpaperSupport may handle it, and failing that the direct
     * stream route is used.
     */
    private void setWallpaper(int position) {
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport.isSetAsAvailable()) {
                String assetPath = getAssetPath(position);
                if (assetPath != "") {
                    try {
                        // Raised before setStream so the ACTION_WALLPAPER_CHANGED broadcast that
                        // setStream causes finds it true and shows the success toast.
                        wallpaperPending = true;
                        try (InputStream inputStream = getResources().getAssets().open(assetPath)) {
                            WallpaperManager.getInstance(this).setStream(inputStream);
                        }
                        getActivityTitleForAnalytics();
                        return;
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                return;
            }
            if (wallpaperEnabled) {
                String assetPath = getAssetPath(position);
                if (assetPath != "") {
                    // wallpaperEnabled is true on this branch, so the copy is saved under the
                    // "wallpaper" base name.
                    Uri uri = prepareImageUri(position, wallpaperEnabled);
                    File file = new File(uri.getPath());
                    String absolutePath = file.getAbsolutePath();
                    String[] projection = {MediaStore.Images.ImageColumns._ID};
                    String selection = MediaStore.Images.Media.DATA + "=? ";
                    String[] selectionArgs = {absolutePath};
                    // Asks MediaStore for the row whose DATA column equals the copied file's
                    // absolute path; only the _ID column is read.
                    Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);
                    Uri contentUri;
                    // A row that already exists gives a content Uri built from its id, for example
                    // EXTERNAL_CONTENT_URI plus "/42" for _ID 42.
                    if (cursor != null && cursor.moveToFirst()) {
                        contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID))));
                    } else if (file.exists()) {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put(MediaStore.Images.Media.DATA, absolutePath);
                        contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                    } else {
                        contentUri = null;
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                    if (contentUri != null) {
                        // ATTACH_DATA with an image type lets the user pick any app that takes a
                        // picture for some use, a wallpaper setter among them.
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        String mimeType = "image/*";
                        intent.setDataAndType(contentUri, mimeType);
                        intent.putExtra("mimeType", mimeType);
                        // These grants let the chosen app open the content URI.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        // NEW_TASK lets the chooser start in its own task.
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivityTitleForAnalytics();
                        try {
                            startActivity(chooser);
                            return;
                        } catch (ActivityNotFoundException e) {
                            // Reached when no activity handles the chooser; WallpaperSupport gets
                            // the first chance, and otherwise the asset is written with
                            // WallpaperManager as on older builds.
                            if (WallpaperSupport.canHandleMissingChooser()) {
                                WallpaperSupport.handleMissingChooser(this);
                                return;
                            }
                            try {
                                if (assetPath != "") {
                                    try {
                                        wallpaperPending = true;
                                        try (InputStream inputStream = getResources().getAssets().open(assetPath)) {
                                            WallpaperManager.getInstance(this).setStream(inputStream);
                                        }
                                        getActivityTitleForAnalytics();
                                        return;
                                    } catch (IOException e2) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                }
                                return;
                            } catch (NullPointerException e3) {
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onPhotoClicked(int position) {
        try {
            Intent intent = new Intent(this, Class.forName("com.pelvira.pinggiran.apps.Kartun.Muslimah.StatusWA.Gallery158289_Content"));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            ActivityLauncher.start(this, intent);
        } catch (ClassNotFoundException ignored) {
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery158289_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // Menu items built while the holder had no position carry -1 as their id and are passed to
        // the base class.
        if (itemId == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(menuItem);
        }
        // Group ids match those added in onCreateContextMenu. Group 2 is never added and just
        // returns true, and unknown groups go to the base class.
        switch (menuItem.getGroupId()) {
            case 1:
                if (wallpaperEnabled) {
                    // Both values are stored before any permission request, so whichever path
                    // finishes the request can resume with the right code and photo.
                    permissionRequestCode = 2;
                    pendingPosition = itemId;
                    // A result other than PERMISSION_GRANTED means the copy into public
                    // Pictures cannot be written yet, so permission is requested first.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // When the system wants a rationale, a dialog explains it first, and only
                        // its OK button asks for the permission; cancelling leaves the request
                        // unmade.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String message = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialogInterface, int which) {
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        // Code 2 must match the check in
                                        // onRequestPermissionsResult, or a granted permission will
                                        // not resume setWallpaper.
                                        ActivityCompat.requestPermissions(Gallery158289.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Gallery158289.this.permissionRequestCode);
                                    }
                                }
                            };
                            new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setNegativeButton(android.R.string.cancel, listener).setPositiveButton(android.R.string.ok, listener).create().show();
                            return true;
                        }
                        // No rationale is needed, so the permission is requested at once; the
                        // result comes back through onRequestPermissionsResult.
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                        return true;
                    }
                    // Permission is already held, so the wallpaper is set right away.
                    setWallpaper(pendingPosition);
                    return true;
                }
                break;
            case 2:
                break;
            case 3:
                if (shareEnabled) {
                    Intent chooser = null;
                    if (shareEnabled) {
                        // The share sends a content Uri from the app's FileAssetProvider authority
                        // with the asset path appended, so no copy is made. The MIME type is
                        // always image/jpeg. An empty asset path leaves chooser null, and the
                        // method falls through to return true.
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");
                        String assetPath = getAssetPath(itemId);
                        if (assetPath != "") {
                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.pelvira.pinggiran.apps.Kartun.Muslimah.StatusWA.provider.FileAssetProvider/" + assetPath));
                            chooser = Intent.createChooser(shareIntent, getString(R.string.share_using));
                        }
                    }
                    if (chooser != null) {
                        startActivity(chooser);
                        return true;
                    }
                }
                break;
            default:
                return super.onContextItemSelected(menuItem);
        }
        // Reached for wallpaper or share when their flag is off or no chooser was built; the
        // selection still counts as handled.
        return true;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, intentFilter);
        if (galleryId == -1) {
            galleryId = GalleryIds.get(this);
        }
        setToolbarTitle(R.string.Gallery158289_activity_title);
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            int grid = 1;
            Display defaultDisplay = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
            // A thumbnail starts at a third of the smaller display side. The column count is then
            // rounded up and the size cut back, so whole columns fill the width. Example:
            // 1920x1080 gives min(640, 360) = 360 and 1920/360 = 5. Since 5 < 5.33 the count
            // becomes 6 columns, and the thumbnails become 1920/6 = 320 pixels.
            thumbnailSize = Math.min(defaultDisplay.getWidth() / 3, defaultDisplay.getHeight() / 3);
            columnCount = defaultDisplay.getWidth() / thumbnailSize;
            if (columnCount < (double) defaultDisplay.getWidth() / thumbnailSize) {
                columnCount++;
            }
            thumbnailSize = defaultDisplay.getWidth() / columnCount;
            recyclerView.setHasFixedSize(true);
            // Layout type 1 gives a grid. Any other value falls back to a vertical list, and grid
            // records whether a grid is in use.
            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    grid = 0;
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    grid = 0;
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);
            adapter = new PhotoAdapter(this, thumbnailSize, this);
            // Spacing of 4.0 is added only when a grid is in use; lists get no decoration.
            if (grid != 0) {
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
            }
            recyclerView.setAdapter(adapter);
        }
        // Ads are loaded into contentAdLayout after the list is set up; onDelayedAdLoad repeats
        // the same call.
        AdHelper.loadAds(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdHelper.loadAds(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 2, the wallpaper storage request, is handled here; every other code goes to
        // the base class.
        if (requestCode != 2) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if (grantResults.length >= 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            setWallpaper(pendingPosition);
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
    protected void setContentView() {
        // photo_index_main supplies the recycler and contentAdLayout views that onCreate looks up;
        // without recycler, onCreate skips the whole list setup.
        setContentView(R.layout.photo_index_main);
    }
}
