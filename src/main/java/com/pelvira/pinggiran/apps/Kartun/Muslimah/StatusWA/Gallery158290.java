/*
 * Shows the bundled asset photos of one gallery as a grid of square thumbnails and lets the user
 * open, share or set any of them as wallpaper. onCreate sizes the columns from the display and
 * attaches PhotoAdapter. Each PhotoViewHolder sends taps to onPhotoClicked and builds a long-press
 * menu whose group id picks the action and whose item id carries the adapter position back to
 * onContextItemSelected. The wallpaper action may wait for the storage permission, keeping its
 * position in pendingPosition until onRequestPermissionsResult. The wallpaperPending flag is
 * shared with WallpaperReceiver, which is registered in onCreate and unregistered in onDestroy.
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
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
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

public class Gallery158290 extends AndromoActivity implements PhotoClickListener {

    /**
     * Set to true just before a direct WallpaperManager call and cleared on failure or once
     * WallpaperReceiver has shown its success toast, so only wallpaper changes started here get a
     * toast.
     */
    private boolean wallpaperPending = false;

    /**
     * Holds 2 while a storage permission request is being made; the rationale dialog's OK button
     * passes it on, and it matches case 2 in onRequestPermissionsResult.
     */
    int permissionRequestCode;
    /**
     * Adapter position of the photo waiting for the permission result, so the wallpaper step can
     * resume after the system dialog returns.
     */
    private int pendingPosition;
    /**
     * Static because the static nested PhotoViewHolder also reads these flags to decide which
     * context menu entries exist.
     */
    private static boolean wallpaperEnabled;
    private static boolean shareEnabled;
    /**
     * One checker is shared by every instance and used only by isParentReachable.
     */
    private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();
    /**
     * -1 means no id has been fetched yet; onCreate fills it from GalleryIds the first time.
     */
    private int galleryId = -1;
    private int selectedIndex = -1;
    static {
        // Evaluated once when the class loads, so a device's wallpaper support is not checked
        // again while the process lives.
        wallpaperEnabled = !DeviceUtils.isWallpaperDisabled();
        shareEnabled  = true;
    }

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Created in onCreate only when the layout contains the recycler view.
     */
    PhotoAdapter photoAdapter;

    /**
     * Copies the asset at the given position into the public Pictures subfolder under a unique
     * name. Wallpaper copies are named "wallpaper" plus the asset's extension. Returns null when
     * the position has no photo. A copy failure deletes the partial file and shows a failure toast,
     * and the Uri is still returned, so callers cannot assume the file exists.
     */
    private Uri saveToPictures(int position, boolean isWallpaper) {
        Uri newFileUri;
        // An empty string from getPhotoPath means the position has no photo, which leads to the
        // null return below.
        String photoPath = getPhotoPath(position);

        File newFile = null;

        // Default base name and extension; both are replaced from the asset's last path segment
        // when one is available.
        String fileName = "image";
        String extension = ".jpg";

        if (photoPath != "") {
            Uri photoUri = Uri.parse(photoPath);
            if (photoUri != null) {
                String lastSegment = photoUri.getLastPathSegment();
                // Takes everything from the last dot on, so "cat.png" gives ".png".
                extension = lastSegment.substring(lastSegment.lastIndexOf("."));

                // Wallpaper copies get a fixed base name, so "cat.png" becomes "wallpaper.png",
                // then "wallpaper1.png" and so on. Other copies use the whole last segment as the
                // base name and append the extension after it.
                if (isWallpaper) {
                    fileName = "wallpaper";

                    if ((lastSegment != null) && (!"".equals(lastSegment))) {
                        extension = lastSegment.substring(lastSegment.lastIndexOf("."));
                    }
                } else {
                    if ((lastSegment != null) && (!"".equals(lastSegment))) {
                        fileName = lastSegment;
                    }
                }

                File path;

                // API 8 and later use the public Pictures directory; older builds assemble the
                // same location from the storage root. Both end in the same named subfolder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Kartun Muslimah Status WA");
                } else {
                    path = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" +
                            File.separator + "Kartun Muslimah Status WA");
                }

                // The result of mkdirs is not checked, so a folder that cannot be created shows up
                // later as an IOException during the copy.
                if (!path.exists()) {
                    path.mkdirs();
                }

                String newPhotoUri = path.getAbsolutePath();

                if (newPhotoUri != null) {
                    newPhotoUri = buildUniqueFileUri(newPhotoUri, fileName, extension);
                }

                if (newPhotoUri != null) {
                    newFileUri = Uri.parse(newPhotoUri);
                    if (newFileUri != null) {
                        newFile = new File(newFileUri.getPath());
                    }
                } else {
                    newFileUri = null;
                }

                if (newFile != null) {
                    AssetFileDescriptor fileDescriptor;

                    try {
                        // openFd only works for assets stored uncompressed in the package;
                        // otherwise it throws, and the catch below handles that like any other
                        // copy failure.
                        fileDescriptor = getResources().getAssets().openFd(photoPath);
                        copyAssetToFile(fileDescriptor, newFile);
                        // Asks the media scanner to index the new file so that setAsWallpaper's
                        // MediaStore lookup can find it. Scanning runs asynchronously, which is
                        // why that lookup has an insert fallback.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, newFileUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        newFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }

                return newFileUri;
            }
        }

        return null;
    }

    /**
     * Tries fileName+extension first, then appends 1, 2, 3 and so on until no file has that name.
     * For example, if wallpaper.jpg and wallpaper1.jpg exist, it picks wallpaper2.jpg. The check
     * and the later file creation are separate steps, so the name is only unique at the time of
     * the check.
     */
    private static String buildUniqueFileUri(String path, String fileName, String extension) {
        String newFileName = fileName + extension;
        File newFile = new File(path, newFileName);
        int uniqueIdCounter = 0;

        while (newFile.exists()) {
            uniqueIdCounter++;
            newFileName = fileName + uniqueIdCounter + extension;
            newFile = new File(path, newFileName);
        }

        return "file://" + path + File.separator + newFileName;
    }

    /**
     * Streams the asset into the file in 8 KB chunks and closes both streams in the finally block.
     * Errors are rethrown so that saveToPictures can delete the partial file and show its toast.
     */
    private static void copyAssetToFile(AssetFileDescriptor fileDescriptor, File newFile) throws IOException {
        InputStream input = null;
        OutputStream output = null;

        try {
            byte[] buffer = new byte[8192];

            // The descriptor's stream reads only this asset's byte range inside the package, not
            // the whole package file.
            input = new BufferedInputStream(fileDescriptor.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(newFile));

            int bytesRead;

            while ((bytesRead = input.read(buffer)) != -1) {
                output.write(buffer, 0 , bytesRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (input != null) {
                    input.close();
                }

                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Gets the asset path of the photo at a given position.
     * @param position The position of the selected photo.
     * @return The asset path of the selected photo, or an empty string.
     */
    private String getPhotoPath(int position) {
        // Reads the full string array on every call. The position must be a valid index into it.
        // PhotoAdapter draws its thumbnails from a different array, so the two arrays must list
        // photos in the same order for positions to match.
        Resources resources = getResources();
        String[] photoFiles = resources.getStringArray(R.array.Gallery158290_photo_files);

        if (photoFiles[position] != "") {
            // The result is a path relative to the assets root, usable with AssetManager.open and
            // openFd.
            return "Gallery158290/gallery_821654_495624_158290/" + photoFiles[position];
        }

        return "";
    }

    /**
     * Prefers handing a saved copy of the photo to a "set as" chooser, and falls back to setting
     * the wallpaper directly from the asset stream. Nothing happens when wallpaper support is
     * disabled.
     */
    private void setAsWallpaper(int position) {

        if (wallpaperEnabled) {

            // The chooser path is used on API 9 and later, or where WallpaperSupport reports it is
            // available. Otherwise the else branch sets the wallpaper directly with no copy to
            // storage.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.isSetAsAvailable()) {
                if (wallpaperEnabled) {
                    String photoPath = getPhotoPath(position);

                    if (photoPath != "") {
                        // wallpaperEnabled is always true at this point, so the copy is always
                        // saved under the "wallpaper" base name.
                        Uri fileUri = saveToPictures(position, wallpaperEnabled);
                        File file = new File(fileUri.getPath());

                        String imagePath = file.getAbsolutePath();
                        Uri photoUri = null;
                        // Looks up an existing MediaStore row whose DATA column equals the copy's
                        // absolute path, so that a content Uri with its _ID can be handed to other
                        // apps.
                        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                new String[]{ MediaStore.Images.ImageColumns._ID },
                                MediaStore.Images.ImageColumns.DATA + "=? ",
                                new String[]{ imagePath }, null);

                        if ((cursor != null) && (cursor.moveToFirst())) {
                            int idIndex = cursor.getColumnIndex(MediaStore.MediaColumns._ID);
                            int id = cursor.getInt(idIndex);

                            photoUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else {
                            // The scan may not have indexed the file yet, so a minimal row holding
                            // only its path is inserted. This only happens if the copy exists; a
                            // failed copy was already deleted.
                            if (file.exists()) {
                                ContentValues values = new ContentValues();

                                values.put(MediaStore.Images.Media.DATA, imagePath);
                                photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                            }
                        }
                        if (cursor != null) {
                            cursor.close();
                        }

                        if (photoUri != null) {
                            // ATTACH_DATA is the system "use as / set as" action. The read and
                            // write grants let the chosen app open the MediaStore Uri, and
                            // NEW_TASK lets the chooser start in its own task.
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(photoUri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));

                            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            // The returned title is discarded; the call has no visible effect
                            // here.
                            getActivityTitleForAnalytics();

                            try {
                                startActivity(chooserIntent);
                            } catch (ActivityNotFoundException e) {
                                // If WallpaperSupport can deal with a missing chooser, it takes
                                // over and no direct set is attempted.
                                if (WallpaperSupport.canHandleMissingChooser()) {
                                    WallpaperSupport.handleMissingChooser(this);
                                    return;
                                }

                                // No chooser available: set the wallpaper directly
                                try {
                                    if (photoPath != "") {
                                        // The flag is raised before setStream so that it is
                                        // already set when ACTION_WALLPAPER_CHANGED reaches
                                        // WallpaperReceiver.
                                        wallpaperPending = true;
                                        // try-with-resources closes the asset stream even when
                                        // setStream throws.
                                        try (InputStream inputStream = getResources().getAssets().open(photoPath)) {
                                            WallpaperManager.getInstance(this).setStream(inputStream);
                                        }
                                        getActivityTitleForAnalytics();
                                    }
                                } catch (IOException ex) {
                                    wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                } catch (NullPointerException npe) {
                                    return;
                                }
                            }
                        }
                    }
                }
            } else {
                // Older API without a set-as chooser: streams the asset straight into
                // WallpaperManager. On success the toast comes later from WallpaperReceiver; on
                // failure the flag is reset and an error toast is shown.
                String photoPath = getPhotoPath(position);
                if (photoPath != "") {
                    try {
                        wallpaperPending = true;

                        try (InputStream inputStream = getResources().getAssets().open(photoPath)) {
                            WallpaperManager.getInstance(this).setStream(inputStream);
                        }

                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    @Override
    public final void onPhotoClicked(int position) {
        try {
            Class<?> photoActivity = Class.forName("com.pelvira.pinggiran.apps.Kartun.Muslimah.StatusWA.Gallery158290_Content");

            Intent displayIntent = new Intent(this, photoActivity);

            displayIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            displayIntent.putExtra("index_position", position);

            ActivityLauncher.start(this, displayIntent);
        } catch (ClassNotFoundException e) {
            // content activity not available, nothing to open
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery158290_activity_title);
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
        // Delegates to the shared checker with the "material" key.
        return parentChecker.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() { super.onBackPressed(); }

    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        int position = menuItem.getItemId();
        String photoPath;

        if (position != RecyclerView.NO_POSITION) {
            switch (menuItem.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        permissionRequestCode = 2;
                        this.pendingPosition = position;

                        // Without the write permission, either a rationale dialog is shown first
                        // or the permission is requested directly. Both return true, and the
                        // wallpaper is set later from onRequestPermissionsResult using
                        // pendingPosition.
                        if ((ContextCompat.checkSelfPermission(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE )) != PackageManager.PERMISSION_GRANTED) {
                            // Should we show an explanation?
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE )) {
                                AlertDialog confirmationDialog = null;
                                String message = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                // Uses the field (set to 2 above), so the result
                                                // goes to case 2 of onRequestPermissionsResult.
                                                ActivityCompat.requestPermissions(Gallery158290.this,
                                                        new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                                        permissionRequestCode);
                                                break;
                                            case DialogInterface.BUTTON_NEGATIVE:
                                                break;
                                        }
                                    }
                                };

                                confirmationDialog = new AlertDialog.Builder(this)
                                        .setMessage(message)
                                        .setNegativeButton(android.R.string.cancel, dialogClickListener)
                                        .setPositiveButton(android.R.string.ok, dialogClickListener)
                                        .create();
                                confirmationDialog.show();
                            } else {
                                ActivityCompat.requestPermissions(this,
                                        new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                        2);
                            }
                            return true;
                        } else {
                            // Permission is already held, so the wallpaper is set immediately for
                            // the position just stored.
                            setAsWallpaper(this.pendingPosition);
                        }
                    }
                    return true;
                case 3:
                    if (shareEnabled) {
                        Intent shareIntent = null;
                        if (shareEnabled) {
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            String fileProviderUri = "content://com.pelvira.pinggiran.apps.Kartun.Muslimah.StatusWA.provider.FileAssetProvider/";

                            intent.setType("image/jpeg");

                            photoPath = getPhotoPath(position);
                            if (photoPath != "") {
                                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(fileProviderUri + photoPath));
                                shareIntent = Intent.createChooser(intent, getString(R.string.share_using));
                            }
                        }
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                            return true;
                        }
                    }
                    return true;
                // Group 2 is reported as handled without doing anything.
                case 2:
                    return true;
            }
        }
        return super.onContextItemSelected(menuItem);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The wallpaper receiver registered here must be unregistered in onDestroy; both use the
        // same final receiver instance.
        super.onCreate(savedInstanceState);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        if (this.galleryId == -1) {
            this.galleryId = GalleryIds.get(this);
        }

        setToolbarTitle(R.string.Gallery158290_activity_title);

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            // Starts from a third of the shorter screen side, so at least three cells fit across
            // the narrower dimension. Landscape 1920x1080 gives min(640, 360) = 360, then 1920/360
            // = 5 columns.
            columnWidth = Math.min(((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getWidth()/3,
                    ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getHeight()/3);
            columnCount = ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getWidth()/columnWidth;

            // Ceiling step: 1920/360 is really 5.33, so the count is raised to 6. On a 1080-wide
            // portrait screen, 1080/360 is exactly 3 and stays 3.
            if (columnCount < (double) ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getWidth()/columnWidth) {
                columnCount = columnCount + 1;
            }

            // Widens or narrows the cells so they fill the width: 1920/6 = 320 pixels each. The
            // adapter uses this as the square thumbnail size.
            columnWidth = ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getWidth()/columnCount;

            recyclerView.setHasFixedSize(true);

            // layoutMode starts as GRID_LAYOUT and this class never reassigns it, so the grid
            // branch is the one that runs.
            switch (layoutMode) {
                case GRID_LAYOUT:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                case LIST_LAYOUT:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);
            photoAdapter = new PhotoAdapter(this, columnWidth, this);

            if (layoutMode == GRID_LAYOUT) {
                // Spacing between cells is added only in grid mode.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }

            recyclerView.setAdapter(photoAdapter);
        }

        LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        AdHelper.loadAds(this, contentAdLayout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        AdHelper.loadAds(this, contentAdLayout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate. Unregistering a receiver that is not registered
        // throws IllegalArgumentException.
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
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    // permission was granted, set the pending wallpaper
                    setAsWallpaper(this.pendingPosition);
                }
                break;
            }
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
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    /**
     * A single instance, so the receiver unregistered in onDestroy is the same one registered in
     * onCreate.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    private final class WallpaperReceiver extends BroadcastReceiver {
        private WallpaperReceiver() { }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Both values are set in onCreate before the adapter is built.
     */
    private int columnWidth = 0;
    private int columnCount = 0;
    private int layoutMode = GRID_LAYOUT;

    /**
     * Layout modes compared against layoutMode in onCreate.
     */
    private static final int LIST_LAYOUT = 0;
    private static final int GRID_LAYOUT = 1;

    /**
     * Static, so the adapter keeps no hidden reference to the activity; clicks reach it only
     * through the PhotoClickListener passed in.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        private final LayoutInflater inflater;
        String[] photoFiles;
        private ImageLoader imageLoader = null;
        private int thumbnailSize;
        private PhotoClickListener clickListener;
        Resources resources;

        public PhotoAdapter(Context context, int size, PhotoClickListener listener) {
            this.inflater = LayoutInflater.from(context);
            this.imageLoader  = ImageLoader.getInstance(context);
            resources = context.getResources();
            // photoArrayRes is declared lower down, but instance field initializers run before the
            // constructor body, so it already holds the index array's id here.
            this.photoFiles = resources.getStringArray(photoArrayRes);
            this.thumbnailSize = size;
            this.clickListener = listener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            PhotoAdapter.PhotoViewHolder holder = (PhotoAdapter.PhotoViewHolder) viewHolder;
            if (holder != null) {
                if (holder.thumbnail != null) {
                    // Uses the same asset folder prefix as getPhotoPath, but takes the file name
                    // from the thumbnail index array.
                    String thumbnailPath = "Gallery158290/gallery_821654_495624_158290/" + photoFiles[position];
                    ImageLoadCallback callback = new ImageLoadCallback(holder.thumbnail, thumbnailPath);
                    // The tag is set to the path before loading and cleared when a cached bitmap
                    // is applied at once.
                    holder.thumbnail.setTag(thumbnailPath);

                    // A non-null result is a cached bitmap and is shown immediately. Otherwise the
                    // thumbnail is left to the callback.
                    BitmapDrawable cachedThumbnail = imageLoader.loadBitmap(thumbnailPath, callback);

                    if (cachedThumbnail != null) {
                        holder.thumbnail.setImageDrawable(cachedThumbnail);
                        holder.thumbnail.setTag(null);
                    }
                }
            }
        }

        @Override
        public final PhotoAdapter.PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false because RecyclerView attaches item views itself.
            View entryView = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);

            return new PhotoAdapter.PhotoViewHolder(entryView, thumbnailSize, clickListener);
        }

        private int photoArrayRes = R.array.Gallery158290_photo_index_files;


        /**
         * ViewHolder for a grid thumbnail.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

            private PhotoClickListener clickListener;
            ImageView thumbnail = null;

            /**
             * Taps always go to the listener. The long-press menu is installed only when at least
             * one menu action is enabled. The thumbnail is forced to a size×size square with
             * LinearLayout params, which assumes its parent is a LinearLayout.
             */
            public PhotoViewHolder(View itemView, int size, PhotoClickListener listener) {
                super(itemView);

                this.clickListener = listener;

                itemView.setOnClickListener(this);
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                this.thumbnail = itemView.findViewById(R.id.thumbnail);
                if (this.thumbnail != null) {
                    LinearLayout.LayoutParams thumbnailParams = new LinearLayout.LayoutParams(size, size);
                    this.thumbnail.setLayoutParams(thumbnailParams);
                }
            }

            @Override
            public final void onClick(View view) {
                if (this.clickListener != null) {
                    // getAdapterPosition can return NO_POSITION (-1) while the adapter is
                    // updating; the value is passed on unchanged.
                    int position = getAdapterPosition();
                    this.clickListener.onPhotoClicked(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                // The position is stored as each menu item's id, and groups 1 and 3 match the
                // cases in onContextItemSelected, which reads both back.
                int position = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (wallpaperEnabled) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }

                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

}
