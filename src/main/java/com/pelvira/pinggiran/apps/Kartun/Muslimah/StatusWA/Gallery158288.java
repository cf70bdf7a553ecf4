/*
 * Shows the pictures bundled in the app's assets as a scrolling list or grid, and lets the user
 * open one, set it as wallpaper or share it. onCreate sizes the thumbnails from the screen, then
 * builds a PhotoAdapter that reads an index array and loads each thumbnail through ImageLoader. A
 * tap opens a content activity found by class name. A long press shows a context menu whose group
 * id picks the action and whose item id is the adapter position. Setting a wallpaper either
 * streams the asset straight into WallpaperManager, or copies it to the public Pictures folder,
 * registers it in MediaStore and offers a "set as" chooser. The wallpaperPending flag links that
 * direct path to a receiver registered in onCreate and removed in onDestroy, which shows the
 * success message.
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

public class Gallery158288 extends AndromoActivity implements PhotoClickListener {

    // Storage permission request code
    int storageRequestCode;

    /**
     * Static, so every instance shares it; when false, share is left out of the context menu and
     * ignored in onContextItemSelected.
     */
    private static boolean shareEnabled = true;
    /**
     * Evaluated once when the class loads. It gates the wallpaper menu entry, the "Set as" handler
     * and setWallpaper itself.
     */
    private static boolean wallpaperEnabled = !DeviceUtils.isWallpaperDisabled();
    /**
     * One checker shared by all instances; isParentReachable asks it about this activity.
     */
    private static AndromoActivity.ParentChecker parentChecker
            = new AndromoActivity.ParentChecker();

    /**
     * -1 marks "not loaded yet", so onCreate only asks GalleryIds for the theme color once per
     * instance.
     */
    int themeColor = -1;
    private int lastPosition = -1;
    /**
     * Set to true just before the asset is streamed into WallpaperManager, so that the
     * WALLPAPER_CHANGED broadcast that follows is known to come from this activity;
     * WallpaperReceiver clears it after showing the success toast.
     */
    private boolean wallpaperPending = false;

    @Override
    protected boolean isParentReachable() {
        return parentChecker
                .isReachable(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    private Uri exportPhoto(int index, boolean isWallpaper) {
        Uri createdFileUri = null;
        File createdFile = null;
        String sourceFileName = getPhotoPath(index);
        if (sourceFileName != "") {
            Uri sourceFileUri = Uri.parse(sourceFileName);
            if (sourceFileUri != null) {

                String fileExtension = null;
                // isolate file name and extension
                String sourceSegment = sourceFileUri.getLastPathSegment();
                String fileName = sourceSegment;
                fileExtension = sourceSegment.substring(sourceSegment.lastIndexOf("."));

                // Check override parameters
                if (isWallpaper) {
                    if (sourceSegment != null && !"".equals(sourceSegment)) {
                        fileExtension = sourceSegment.substring(sourceSegment.lastIndexOf("."));
                    } else {
                        fileExtension = ".jpg";
                    }
                    fileName = "wallpaper";
                } else {
                    if (sourceSegment == null || "".equals(sourceSegment)) {
                        fileExtension = ".jpg";
                        fileName = "image";
                    }
                }

                String saveLocation = null;
                // Determine save location file path for the given file
                File fileDir;
                // API 8 and later ask the platform for the public Pictures directory; older
                // versions build the same path by hand below external storage.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    fileDir = new File( Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator +  "Kartun Muslimah Status WA");
                } else {
                    fileDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator +  "Kartun Muslimah Status WA");
                }
                // mkdirs also creates any missing parent folders; its result is not checked, so a
                // failure only shows up later when the file is opened for writing.
                if (!fileDir.exists()) fileDir.mkdirs();
                saveLocation = fileDir.getAbsolutePath();

                // Get path for file to be written
                String saveFileUriString = saveLocation;
                if (saveFileUriString != null) {
                    // Picks a name that does not exist yet, so an earlier export is never
                    // overwritten.
                    saveFileUriString = uniqueFileUri(saveFileUriString, fileName, fileExtension);
                }

                // Resolve the target file
                if (saveFileUriString != null) {
                    createdFileUri = Uri.parse(saveFileUriString);
                    if (createdFileUri != null) {
                        createdFile = new File(createdFileUri.getPath());
                    }
                }

                // Write content to file
                if (createdFile != null) {
                    try {
                        // Open the file and copy content from the file within the asset pack
                        AssetFileDescriptor fileDescriptor = getResources().getAssets().openFd(sourceFileName);
                        copyStream(fileDescriptor, createdFile);

                        // Notify the media manager service that a file was added
                        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, createdFileUri);
                        sendBroadcast(scanIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Removes the partly written file so a broken image is not left in the
                        // gallery folder.
                        createdFile.delete();
                        Toast.makeText(this, getString(R.string.failed_to_set_wallpaper), Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        // Null when the asset path is empty or cannot be parsed. After an IOException the partial
        // file is deleted and the target URI is still returned.
        return createdFileUri;
    }

    private static String uniqueFileUri(String parent, String fileName, String extension) {
        int i = 0;
        String fileNameToCheck = fileName + extension;
        File fileObj = new File(parent, fileNameToCheck);
        while (fileObj.exists()) {
            i++;
            fileNameToCheck = fileName + i + extension;
            fileObj = new File(parent, fileNameToCheck);
        }
        return "file://" + parent + File.separator + fileNameToCheck;
    }

    /**
     * Copies the asset into destination in 8 KB chunks until read returns -1. Both streams are
     * closed in finally, input first. Any IOException is printed and then rethrown so that
     * exportPhoto can clean up.
     */
    private static void copyStream(AssetFileDescriptor descriptor, File destination) throws IOException {
        InputStream is = null;
        OutputStream os = null;

        try {
            byte[] buffer = new byte[8192];
            int length;

            is = new BufferedInputStream(descriptor.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(destination));

            while ((length = is.read(buffer)) != -1) {
                os.write(buffer, 0, length);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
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

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // Ads go into the same contentAdLayout container that onCreate fills.
        LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        AdHelper.loadAds(this, contentAdLayout);
    }

    // Entry point to set an image as wallpaper.
    private void setWallpaper(int index) {

        // Checked again here because onRequestPermissionsResult can reach this method without
        // going through the menu check.
        if (!Gallery158288.wallpaperEnabled) return;

        // On old android versions, set the wallpaper directly from the assets
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport.isSetAsAvailable()) {
            String imagePath = getPhotoPath(index);
            if (imagePath != "") {
                try {
                    // Set up broadcast event for successful action
                    wallpaperPending = true;

                    // Open image as inputstream
                    try (InputStream istr = getResources().getAssets().open(imagePath)) {
                        // Set wallpaper with access to WallpaperManager
                        WallpaperManager.getInstance(this).setStream(istr);
                    }

                    getActivityTitleForAnalytics();

                } catch (IOException e) {
                    // Cleared on failure, so that a later wallpaper change from elsewhere does not
                    // show this activity's success toast.
                    wallpaperPending = false;
                    Toast.makeText(this, getString(R.string.failed_to_set_wallpaper), Toast.LENGTH_LONG).show();
                }
            }
            return;
        }

        // Otherwise save in photo gallery and use SetAs action


        // Try to save file and set as wallpaper
        if (Gallery158288.wallpaperEnabled) {
            String imagePath = getPhotoPath(index);
            if (imagePath != "") {
                // Export always uses wallpaper naming here, because wallpaperEnabled is known to
                // be true at this point.
                Uri uri = exportPhoto(index, Gallery158288.wallpaperEnabled);

                // Update gallery with new media content
                Uri exportFileUri = null;

                File exportFileObj = new File(uri.getPath());
                String imgPath = exportFileObj.getAbsolutePath();

                // Search for image in the media gallery
                Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[] {MediaStore.Images.ImageColumns._ID},
                        MediaStore.Images.Media.DATA + "=? ",
                        new String[] {imgPath}, null);

                // If image found in gallery, continue
                if (cursor != null && cursor.moveToFirst()) {
                    int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                    exportFileUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                } else {
                    // No MediaStore row yet, for example when the scanner has not run: a row is
                    // inserted for the file, but only if the export actually wrote it.
                    if (exportFileObj.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, imgPath);
                        exportFileUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                }
                // Closed in every case, whether or not a row was found.
                if (cursor != null) cursor.close();

                // Try to launch setAs intent
                if (exportFileUri != null) {
                    // Find an available "set as" image activity
                    Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    // The "mimeType" extra repeats the type for receiving apps that read it from
                    // the extras.
                    setAsIntent.setDataAndType(exportFileUri, "image/*");
                    setAsIntent.putExtra("mimeType", "image/*");
                    setAsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(setAsIntent, getString(R.string.set_as_chooser_title));
                    // NEW_TASK starts the chosen setter in its own task.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    getActivityTitleForAnalytics();

                    try {
                        // Launch picker and setter activity
                        startActivity(chooser);
                    } catch (ActivityNotFoundException ex) {
                        // No photo or other app capable of setting wallpaper is available on this device
                        if (WallpaperSupport.canHandleMissingChooser()) {
                            WallpaperSupport.handleMissingChooser(this);
                        } else {
                            // Otherwise set the wallpaper straight from the assets
                            try {
                                if (imagePath != "") {
                                    try {
                                        // Set up broadcast event for successful action
                                        wallpaperPending = true;

                                        // Open image as inputstream
                                        try (InputStream istr = getResources().getAssets().open(imagePath)) {
                                            // Set wallpaper with access to WallpaperManager
                                            WallpaperManager.getInstance(this).setStream(istr);
                                        }

                                        getActivityTitleForAnalytics();

                                    } catch (IOException e) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, getString(R.string.failed_to_set_wallpaper), Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException ex2) {
                                // Nothing to do when the wallpaper could not be set
                            }
                        }
                    }
                }


            }
        }
    }

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);

        // Register receiver that is called after wallpaper is set
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Must be balanced by unregisterReceiver in onDestroy; this receiver lives only as long as
        // the activity.
        registerReceiver(wallpaperReceiver, intentFilter);

        if (themeColor == -1) {
            themeColor = GalleryIds.getThemeColor(this);
        }

        // Set the activity title in the context action bar/toolbar
        setToolbarTitle(R.string.Gallery158288_activity_title);

        // Set up the activity RecyclerView
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {

            // Calculate thumbnail size and column count
            Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
            int deviceWidth = display.getWidth();
            int deviceHeight = display.getHeight();
            // Takes a third of the shorter screen side, then rounds the column count up and widens
            // the cells to fill the width. For 1920x1080: min(640,360)=360, 1920/360=5, 5 < 5.33
            // so 6 columns, and each cell is 1920/6=320.
            thumbnailSize = Math.min(deviceWidth/3, deviceHeight/3);
            columnCount = display.getWidth()/thumbnailSize;
            if (columnCount < (double)display.getWidth()/thumbnailSize) columnCount++;
            thumbnailSize = display.getWidth()/columnCount;

            recyclerView.setHasFixedSize(true);

            // Instantiate the layout manager matching the layout type
            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);

            // Instantiate adapter and add photo click listener interface
            adapter = new PhotoAdapter(this, thumbnailSize, this);

            if( layoutType == 1 ) {
                // If grid layout is configured, add spacing between the photos
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4f));
            }

            // Apply the adapter to the RecyclerView
            recyclerView.setAdapter(adapter);
        }

        // Ads are requested here and again in onDelayedAdLoad, in the same container.
        LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        AdHelper.loadAds(this, contentAdLayout);
    }

    /**
     * Maps an adapter position to an asset path in the photo_files array. The adapter draws from a
     * different array (photo_index_files) with the same positions, so both arrays must list the
     * photos in the same order. An index outside the array throws.
     */
    private String getPhotoPath(int index) {
        // Get the appropriate file details
        String[] photoFiles = getResources().getStringArray(R.array.Gallery158288_photo_files);
        String photoPath = "";
        if (photoFiles[index] != "") {
            photoPath = "Gallery158288/gallery_821654_495624_158288/" + photoFiles[index];
        }
        return photoPath;
    }

    private int thumbnailSize = 0;
    private int columnCount = 0;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter adapter;
    private int selectedPhotoIndex;
    private int layoutType = 1;

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id is the adapter position set in onCreateContextMenu; NO_POSITION means the
        // holder was not bound, so the event goes to the superclass.
        if (item.getItemId() == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        }
        Intent shareIntent;
        switch (item.getGroupId()) {
            case 1: { // Set as
                if (wallpaperEnabled) {

                    // Determine storage access permission status
                    int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                    // The code and the chosen index are stored in fields because the permission
                    // answer arrives later, in onRequestPermissionsResult.
                    storageRequestCode = 2;
                    selectedPhotoIndex = item.getItemId();

                    // Without storage permission, the wallpaper is set only after the user grants
                    // it in the system dialog; if the user refuses, nothing happens.
                    if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            // Show an explanation to the user *asynchronously* -- don't block
                            // this thread waiting for the user's response! After the user
                            // sees the explanation, try again to request the permission.

                            String messageText = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Cancel does nothing; OK starts the system permission request
                                    // with the same code 2.
                                    switch (which) {
                                        case DialogInterface.BUTTON_NEGATIVE:
                                            break;
                                        case DialogInterface.BUTTON_POSITIVE:
                                            ActivityCompat.requestPermissions(Gallery158288.this,
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    storageRequestCode);
                                            break;
                                    }
                                }
                            };

                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setMessage(messageText)
                                    .setNegativeButton(android.R.string.cancel, dialogClickListener)
                                    .setPositiveButton(android.R.string.ok, dialogClickListener)
                                    .create()
                                    .show();

                        } else {
                            // No explanation needed, we can request the permission.
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    2);
                        }
                    } else {
                        // Permission is already held, so the export and chooser start at once.
                        setWallpaper( selectedPhotoIndex );
                    }

                }
                return true;
            }
            // No menu entry is created with group 2, so this case only ends the event.
            case 2: {
                return true;
            }
            case 3:  { // Share photo
                if (shareEnabled) {

                    // Find an available share activity
                    Intent finalIntent = null;
                    if (shareEnabled) {
                        shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");
                        String imgPath = getPhotoPath(item.getItemId());
                        if (imgPath != "") {
                            // The photo is shared straight from the assets through the app's
                            // FileAssetProvider content URI, so sharing needs no export and no
                            // storage permission.
                            Uri uri = Uri.parse("content://com.pelvira.pinggiran.apps.Kartun.Muslimah.StatusWA.provider.FileAssetProvider/" + imgPath);
                            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                            finalIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                        }
                    }

                    // Launch first share chooser
                    if (finalIntent != null) {
                        startActivity(finalIntent);
                        return true;
                    }
                }
                // The event counts as handled even when sharing is off or no path was found.
                return true;
            }
            default:
                return super.onContextItemSelected(item);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Other request codes go to the superclass.
        if (requestCode != 2) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        // An empty result array means the request was interrupted, which is treated as a refusal.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            setWallpaper( selectedPhotoIndex );
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with registerReceiver in onCreate; unregistering a receiver that was never
        // registered throws.
        unregisterReceiver(wallpaperReceiver);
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
    protected String getActivityTitleForAnalytics()
    {
        return getString(R.string.Gallery158288_activity_title);
    }

    @Override
    public final void onPhotoClicked(int index) {
        // The content activity is looked up by name
        Intent intent;
        try {
            // The content activity is looked up by name at run time. If it cannot be found, the
            // ClassNotFoundException is swallowed and the tap does nothing.
            Class classObj = Class.forName("com.pelvira.pinggiran.apps.Kartun.Muslimah.StatusWA.Gallery158288_Content");
            intent = new Intent(this, classObj);
            // CLEAR_TOP reuses an existing content activity in the task instead of stacking
            // another.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The content activity receives the adapter position as "index_position" and must read
            // the same photo order.
            intent.putExtra("index_position", index);

            ActivityLauncher.start(this, intent);
        } catch (ClassNotFoundException e) {
        }
    }

    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Shows the success toast only when wallpaperPending is set. Only the direct WallpaperManager
     * paths set that flag, so a wallpaper set through the chooser shows no toast here.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Check if wallpaper was set from within this activity
            if (wallpaperPending) {
                // Reset wallpaper pending indicator
                wallpaperPending = false;

                // Display success message
                Toast.makeText(context, getString(R.string.wallpaper_set_successfully), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Binds each position of the photo_index_files array to a square thumbnail cell; holders send
     * taps and context-menu requests back to the activity through PhotoClickListener.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            private PhotoClickListener clickHandler;
            ImageView thumbnail = null;

            public PhotoViewHolder(View view, int thumbSize, PhotoClickListener clickCallback) {
                super(view);
                clickHandler = clickCallback;
                view.setOnClickListener(this);

                // With both actions off, no context menu listener is attached, so a long press
                // shows no menu.
                if (Gallery158288.wallpaperEnabled == true || Gallery158288.shareEnabled == true) {
                    view.setOnCreateContextMenuListener(this);
                }

                thumbnail = view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Forces square cells of the side computed in onCreate; the parent layout must
                    // accept LinearLayout params.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
                }
            }

            @Override
            public void onClick(View v) {
                if (clickHandler != null) {
                    // getAdapterPosition can be NO_POSITION while the layout is changing; that
                    // value is passed on unchanged.
                    int position = getAdapterPosition();
                    clickHandler.onPhotoClicked(position);
                }
            }
            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                int position = this.getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if( Gallery158288.wallpaperEnabled == true ) {
                    // The group ids 1 and 3 are the keys the activity's onContextItemSelected
                    // switches on; the position is stored as the item id.
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if( Gallery158288.shareEnabled == true ) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }

        private ImageLoader imageLoader = null;
        Resources resources;
        /**
         * This is the thumbnail index array; getPhotoPath reads a separate array with the same
         * positions.
         */
        int fileArrayId = R.array.Gallery158288_photo_index_files;
        String[] photoFiles;
        private int itemSize;
        private final LayoutInflater inflater;
        private PhotoClickListener clickListener;

        public PhotoAdapter(Context context, int cellSize, PhotoClickListener callback) {
            inflater = LayoutInflater.from(context);
            this.imageLoader = ImageLoader.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(fileArrayId);
            itemSize = cellSize;
            clickListener = callback;
        }

        @Override
        public final int getItemCount() {
            // The row count comes from the index array as read once in the constructor.
            return photoFiles.length;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false);
            return new PhotoViewHolder(view, itemSize, clickListener);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            PhotoViewHolder holder = (PhotoViewHolder) viewHolder;
            if( holder != null && holder.thumbnail != null ) {
                // Builds the same asset folder path as getPhotoPath, but from the index array's
                // entry for this position.
                String fileName = "Gallery158288/gallery_821654_495624_158288/" + photoFiles[position];
                final ImageLoadCallback callback = new ImageLoadCallback(holder.thumbnail, fileName);

                // Associate the recycled ImageView with this data
                holder.thumbnail.setTag(fileName);

                // Try to load cached image
                final BitmapDrawable result = imageLoader.loadBitmap(fileName, callback);
                // A cache hit is drawn at once and the tag cleared; on a miss the drawable is left
                // to the callback, which holds this view and file name.
                if (result != null) {
                    // Image was found in the cache
                    holder.thumbnail.setImageDrawable(result);
                    holder.thumbnail.setTag(null);
                }
            }
        }
    }
}
