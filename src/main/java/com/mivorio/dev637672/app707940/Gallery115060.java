/*
 * Shows a grid of photos bundled as app assets and lets the user open one, share it, or set it as
 * wallpaper. onCreate sizes square thumbnails from the display and hands that size to
 * PhotoAdapter. The adapter's view holders report taps through ItemClickListener.openContentAt and
 * build a long-press menu whose item ids carry the adapter position. onContextItemSelected reads
 * that position back and keeps it in selectedPosition so that a storage-permission request can
 * finish in onRequestPermissionsResult. Wallpaper is set either by streaming the asset straight to
 * WallpaperManager or by copying it to public storage and offering a chooser; wallpaperSetPending
 * links the direct writes to the receiver that shows the success toast.
 */
package com.mivorio.dev637672.app707940;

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

public class Gallery115060 extends MivorioActivity implements ItemClickListener {

    /**
     * Static, so one helper serves every instance of this activity; shouldShowAds passes it this
     * activity and a fixed string.
     */
    private static MivorioActivity.AdsHelper adsHelper = new MivorioActivity.AdsHelper();

    PhotoAdapter adapter;

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;

    /**
     * -1 means the theme has not been read yet; onCreate fills it from OptionsMenuHandler only
     * while it is still -1.
     */
    int themeId = -1;
    private int lastIndex = -1;

    /**
     * Set to true just before a direct WallpaperManager write. It is cleared when that write
     * fails, or by WallpaperReceiver after it shows the success toast.
     */
    private boolean wallpaperSetPending = false;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it only listens while this activity
     * exists.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    /**
     * Both values are computed in onCreate; the final columnWidth becomes the square thumbnail
     * edge given to PhotoAdapter.
     */
    private int columnWidth = 0;
    private int columnCount = 0;
    /**
     * Not reassigned anywhere in this class, so the grid branch in onCreate is the one taken.
     */
    private int layoutMode = 1;

    /**
     * Holds the request code used by the rationale dialog's callback; it is set to 2 so that it
     * matches the case that onRequestPermissionsResult handles.
     */
    int permissionRequestCode;


    @Override
    protected final boolean shouldShowAds() {
        return adsHelper.shouldShow(this, "none");
    }

    @Override
    protected final boolean isToolbarEnabled() {
        return false;
    }

    @Override
    protected final String getScreenName() {
        return "Photo Index";
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery115060_activity_title);
    }

    @Override
    protected final void initLayout() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Registering here pairs with the unregister in onDestroy, so wallpaper-change broadcasts
        // reach the receiver for the whole life of the activity.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        if (themeId == -1) themeId = OptionsMenuHandler.getThemeId(this);

        initViews();

        recyclerView = findViewById(R.id.recycler);

        if (null != recyclerView) {

            // The display size in pixels drives the thumbnail size, so the grid adapts to
            // orientation and screen.
            Display display = ((WindowManager) Gallery115060.this
                    .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

                // Takes a third of the shorter side as a first column width. For 1080x1920 that
                // gives min(360, 640) = 360; for 1920x1080 it also gives 360.
                columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);

            // Integer division rounds down, for example 1920 / 360 = 5.
            columnCount = (display.getWidth() / columnWidth);


            double width = display.getWidth();
            // Rounds the column count up when the width does not divide evenly: 1920.0 / 360 =
            // 5.33 > 5, so there are 6 columns. For 1080 / 360 = 3.0 the count stays at 3.
            if (columnCount < width / columnWidth) {
                columnCount += 1;
            }

            // Recomputes the width so the columns fill the screen exactly. For 1920 pixels and 6
            // columns that is 320, so thumbnails shrink slightly rather than overflow.
            columnWidth = display.getWidth() / columnCount;

            // Item changes do not resize the RecyclerView itself, which lets it skip re-measuring
            // on updates.
            recyclerView.setHasFixedSize(true);

            switch (layoutMode) {

                case 0:

                    layoutManager = new LinearLayoutManager(this);
                    break;

                case 1:

                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;

                default:

                    layoutManager = new LinearLayoutManager(this);
            }


            recyclerView.setLayoutManager(layoutManager);

            // The activity is both the context and the ItemClickListener that the view holders
            // call on tap.
            adapter = new PhotoAdapter(this, columnWidth, this);

            // Spacing is added only to the grid layout; the linear layouts get no decoration.
            if (layoutMode == 1) {

                recyclerView.addItemDecoration(new SpacingDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(adapter);
        }

        // Load Advertisement
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Must match the registerReceiver in onCreate; leaving the receiver registered past
        // destruction would leak this activity.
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
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final void refreshAdLayout() {

        // The superclass refreshes first, then the ad is reloaded into the same container that
        // onCreate uses.
        super.refreshAdLayout();

        // Load Advertisement
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int selected = item.getItemId();
        // The item id carries the adapter position set in onCreateContextMenu. NO_POSITION means
        // there is no photo to act on.
        if (selected == RecyclerView.NO_POSITION)
            return super.onContextItemSelected(item);
        // Group ids match those added in PhotoViewHolder.onCreateContextMenu: 1 for wallpaper and
        // 3 for share. No item in that menu uses group 2, and group 2 does nothing here.
        switch (item.getGroupId()) {
            case 1: // wallpaper
                if (wallpaperEnabled) {
                    // The position is stored on the activity because the permission result
                    // callback carries only the request code.
                    permissionRequestCode = 2;
                    selectedPosition = selected;
                    // The wallpaper path copies the asset into external storage, so write
                    // permission is needed before setAsWallpaper runs.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // The dialog uses one listener for both buttons, but only the positive
                        // button re-requests the permission; cancelling leaves the wallpaper
                        // unchanged.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String message = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        ActivityCompat.requestPermissions(Gallery115060.this,
                                                new String[]{
                                                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                                                }, permissionRequestCode);
                                    }
                                }
                            };
                            new AlertDialog.Builder(this)
                                    .setMessage(message)
                                    .setPositiveButton(android.R.string.ok, listener)
                                    .setNegativeButton(android.R.string.cancel, listener)
                                    .create()
                                    .show();
                        } else {
                            // Uses the same code, 2, that permissionRequestCode holds, so both
                            // request paths end in the same case of onRequestPermissionsResult.
                            ActivityCompat.requestPermissions(this,
                                    new String[]{
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                                    }, 2);
                        }
                    } else {
                        // Permission is already held, so the wallpaper is set at once.
                        setAsWallpaper(selectedPosition);
                    }
                }
                break;
            case 2: // set as

                break;
            case 3: // share
                if (shareEnabled) {
                    // getShareIntent returns null when the photo has no path, and then nothing is
                    // started.
                    Intent intent = getShareIntent(selected);
                    if (intent != null)
                        startActivity(intent);
                }
                break;
            default:
                return super.onContextItemSelected(item);
        }
        // Returning true marks the item as handled for groups 1, 2 and 3, even when their feature
        // flag is off.
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case 2: // wallpaper
                // grantResults can be empty if the request was interrupted. Only the first entry
                // is checked because exactly one permission is requested.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(selectedPosition);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    private Intent getShareIntent(int index) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        // The MIME type is fixed to JPEG whatever the asset's extension is.
        sendIntent.setType("image/jpeg");
        String fileName = getPhotoPath(index);

        if (fileName != "") {
            // Shares a content URI rather than a file: the authority names a provider in this
            // package, followed by the asset-relative photo path.
            sendIntent.putExtra(
                    Intent.EXTRA_STREAM,
                    Uri.parse("content://com.mivorio.dev637672.app707940.provider.FileAssetProvider/"
                            + fileName));

            return Intent.createChooser(sendIntent,
                    getString(R.string.share_using));
        }
        return null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }

    private String getPhotoPath(int position) {
        // Reads a different string array from the one PhotoAdapter lists, so positions in the two
        // arrays must line up for the right photo to be shared or set.
        String[] photoFiles = getResources().getStringArray(R.array.Gallery115060_photo_files);
        return photoFiles[position] != ""
                ? "Gallery115060/gallery_707940_637672_115060/" + photoFiles[position]
                : "";
    }

    /**
     * Carries the chosen photo across the asynchronous permission request.
     */
    private int selectedPosition;
    /**
     * Both flags are static and are also read by PhotoViewHolder to decide which context-menu
     * items exist. wallpaperEnabled is evaluated once, when the class loads.
     */
    private static boolean shareEnabled = true;
    private static boolean wallpaperEnabled = !RestrictionChecker.isRestricted();

    private void setAsWallpaper(int index) {

        if (!wallpaperEnabled) {
            return;
        }

        // On builds before Gingerbread, unless WallpaperFallback forces the chooser, the asset
        // bytes are streamed directly into WallpaperManager. Success is reported later by the
        // broadcast receiver, not here.
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && !WallpaperFallback.isChooserForced()) {
            String fileName = getPhotoPath(index);
            if (fileName != "") {

                try {
                    // Set before the write so the change broadcast that follows finds it already
                    // true.
                    wallpaperSetPending = true;
                    InputStream ins = getResources().getAssets().open(fileName);
                    WallpaperManager wm = WallpaperManager.getInstance(Gallery115060.this);
                    wm.setStream(ins);
                    ins.close();
                } catch (IOException e) {
                    wallpaperSetPending = false;
                    Toast.makeText(
                            Gallery115060.this,
                            R.string.failed_to_set_wallpaper,
                            Toast.LENGTH_LONG).show();
                }
            }
            // Returning here keeps the older builds from also reaching the chooser path below.
            return;
        }

        if (wallpaperEnabled) {

            String fileName = getPhotoPath(index);
            if (fileName != "") {
                Uri contentUri = prepareImageUri(index, true);
                File file = new File(contentUri.getPath());
                String filePath = file.getAbsolutePath();
                // Looks for an existing MediaStore row whose DATA column equals the copy's
                // absolute path, so an already indexed file is reused by its _ID.
                final String[] imageColumns = {MediaStore.Images.Media._ID};
                Cursor imageCursor = getContentResolver().query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageColumns,
                        MediaStore.Images.Media.DATA + "=? ",
                        new String[]{filePath}, null);
                Uri imageUri;
                if (imageCursor != null && imageCursor.moveToFirst()) {
                    int id = imageCursor.getInt(imageCursor.
                            getColumnIndex(MediaStore.MediaColumns._ID));
                    imageUri = Uri.withAppendedPath(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            String.valueOf(id));
                } else if (file.exists()) {

                    ContentValues values = new ContentValues();
                    values.put(MediaStore.MediaColumns.DATA, filePath);
                    imageUri = getContentResolver().insert(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            values);

                } else {
                    // the content file is missing
                    imageUri = null;
                }
                // The cursor is closed on every branch before any activity is launched.
                if (imageCursor != null) {
                    imageCursor.close();
                }
                if (imageUri != null) {
                    // ATTACH_DATA offers the image to any app that can use it, for example as
                    // wallpaper or a contact photo. The grant flags let the receiving app open the
                    // MediaStore URI.
                    Intent setAs = new Intent(Intent.ACTION_ATTACH_DATA);
                    setAs.setDataAndType(imageUri, "image/*");
                    setAs.putExtra("mimeType", "image/*");
                    setAs.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent wallpaperIntent = Intent.createChooser(setAs,
                            getString(R.string.set_as_chooser_title));
                    // NEW_TASK lets the chooser start in its own task.
                    wallpaperIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(wallpaperIntent);
                    } catch (ActivityNotFoundException ex) {
                        // No activity handles the chooser; fall back to setting the wallpaper directly
                        if (WallpaperFallback.isAvailable()) {
                            WallpaperFallback.show(this);
                        } else {
                            try {
                                if (fileName != "") {
                                    try {
                                        // Same direct write as the older-build branch; the
                                        // receiver's toast confirms success.
                                        wallpaperSetPending = true;
                                        InputStream ins = getResources().getAssets()
                                                .open(fileName);
                                        WallpaperManager wm = WallpaperManager
                                                .getInstance(Gallery115060.this);
                                        wm.setStream(ins);
                                        ins.close();
                                    } catch (IOException e) {
                                        wallpaperSetPending = false;
                                        Toast.makeText(
                                                Gallery115060.this,
                                                R.string.failed_to_set_wallpaper,
                                                Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException npe) {
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void openContentAt(int position) {
        try {
            Class contentClass = Class.forName("com.mivorio.dev637672.app707940.Gallery115060_Content");
            // CLEAR_TOP reuses an existing instance of the content activity in the back stack
            // instead of stacking another. index_position tells it which photo to show.
            Intent intent = new Intent(this, contentClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            ActivityLauncher.launch(this, intent);
        } catch (ClassNotFoundException e) {
            // the content activity is not part of this build
        }
    }

    /**
     * Being an inner class lets it read and clear the activity's flag. Wallpaper changes not
     * started by a direct write in this class raise no toast.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperSetPending) {
                Toast.makeText(
                        context,
                        R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    }

    /**
     * Copies one photo asset to a uniquely named file in a fixed subfolder of the public pictures
     * directory and asks the media scanner to index it. With wallpaper set, the name becomes
     * "wallpaper" plus the original extension, for example ".../sunset.jpg" becomes wallpaper.jpg,
     * then wallpaper1.jpg on the next call.
     */
    private Uri prepareImageUri(int index, boolean wallpaper) {

        String assetPath = getPhotoPath(index);
        if (assetPath == "") {
            return null;
        }
        // Parses the relative asset path only to take its last segment as the file name.
        Uri imageUri = Uri.parse(assetPath);

        if (imageUri == null) {
            return null;
        }

        String fileNameOrig = imageUri.getLastPathSegment();
        // The extension keeps its dot, for example ".jpg".
        String fileExt = fileNameOrig.substring(fileNameOrig.lastIndexOf("."));

        String baseName = fileNameOrig;

        if (wallpaper) {
            baseName = "wallpaper";
            if (fileNameOrig == null || "".equals(fileNameOrig)) {
                baseName = "wallpaper";
                fileExt = ".jpg";
            } else {
                fileExt = fileNameOrig.substring(fileNameOrig.lastIndexOf("."));
            }
        } else {
            if (fileNameOrig == null || "".equals(fileNameOrig)) {
                baseName = "image";
                fileExt = ".jpg";

            }
        }

        File savePath;
        // From Froyo on, the public pictures directory comes from the platform; earlier builds
        // assemble the same location by hand under external storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            savePath = new File(
                    Environment
                            .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    File.separator + "Angel Warrior Wallpaper");
        } else {
            savePath = new File(Environment.getExternalStorageDirectory()
                    + File.separator + "Pictures" + File.separator
                    + "Angel Warrior Wallpaper");
        }
        // Creates the whole folder tree on first use.
        if (!savePath.exists())
            savePath.mkdirs();

        String path = savePath.getAbsolutePath();
        String uriString = null;
        if (path != null) {
            uriString = uniqueFileName(path, baseName, fileExt);
        }
        Uri contentUri = uriString != null ? Uri.parse(uriString) : null;
        File file = null;
        if (contentUri != null) {
            file = new File(contentUri.getPath());
        }

        if (file != null) {
            try {
                // AssetManager.openFd works only for assets stored uncompressed in the package;
                // otherwise it throws an IOException, which reaches the catch below.
                copyAsset(getResources().getAssets().openFd(assetPath), file);
                // The scan request lets gallery apps, and the MediaStore query in setAsWallpaper,
                // find the new file.
                sendBroadcast(new Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri));
            } catch (IOException e) {
                // A failed copy is logged, reported and deleted, so no partial file is
                // registered or offered to the chooser.
                e.printStackTrace();
                file.delete();
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }
        // The URI is returned even after a failed copy; setAsWallpaper then finds no MediaStore
        // row and no file, and launches nothing.
        return contentUri;
    }

    private static String uniqueFileName(String path, String baseName, String fileExt) {
        String filename = baseName + fileExt;
        File output = new File(path, filename);
        int i = 0;
        while (output.exists()) {
            i++;
            filename = baseName + i + fileExt;
            output = new File(path, filename);
        }
        return "file://" + path + File.separator + filename;
    }

    /**
     * Streams the asset into the output file in 8 KB chunks. Any IOException is printed and
     * rethrown so prepareImageUri can delete the partial file. Both streams are closed in finally.
     */
    private static void copyAsset(AssetFileDescriptor assetFd, File output) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            byte[] buffer = new byte[8192];
            inputStream = new BufferedInputStream(assetFd.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(output));
            int length;
            // read returns -1 at the end of the asset; only the bytes actually read are written,
            // so the last short chunk is copied exactly.
            while ((length = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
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
     * A static nested class, so it holds the activity only through the context and listener it is
     * given. It reads the static feature flags through its view holders.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        private final LayoutInflater inflater;

        /**
         * The shared instance from AppSettings.getInstance supplies thumbnails by asset path.
         */
        private AppSettings imageLoader = null;

        /**
         * The item count is the length of this array; getPhotoPath in the activity indexes a
         * separate array with the same positions.
         */
        int photoIndexResId = R.array.Gallery115060_photo_index_files;
        String[] photoFiles;
        Resources resources;
        private ItemClickListener clickListener;

        private int thumbnailSize;

        public PhotoAdapter(Context context, int thumbnailSize, ItemClickListener clickListener) {

            inflater = LayoutInflater.from(context);
            imageLoader = AppSettings.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoIndexResId);
            this.thumbnailSize = thumbnailSize;
            this.clickListener = clickListener;

        }

        @Override
        public final int getItemCount() {

            return photoFiles.length;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                int viewType) {

            // Inflated against the parent for layout parameters but not attached; RecyclerView
            // attaches it itself.
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);

            return new PhotoViewHolder(v, thumbnailSize, clickListener);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            PhotoViewHolder viewHolder = (PhotoViewHolder) holder;

            if (viewHolder == null || viewHolder.thumbnail == null) {
                return;
            }

            // Builds the asset path from the same folder prefix that getPhotoPath uses, so both
            // point into one asset directory.
            String path = "Gallery115060/gallery_707940_637672_115060/" + photoFiles[position];

            ImageLoadTask task = new ImageLoadTask(viewHolder.thumbnail, path);
            // The tag is set to the path before the lookup. A thumbnail returned at once is shown
            // and the tag cleared; otherwise the view keeps the path as its tag along with the
            // task passed in.
            viewHolder.thumbnail.setTag(path);
            BitmapDrawable thumbnail = imageLoader.getThumbnail(path, task);

            if (thumbnail != null) {

                viewHolder.thumbnail.setImageDrawable(thumbnail);
                viewHolder.thumbnail.setTag(null);
            }
        }

        /**
         * Simple holder object for saving references to specific views from
         * inflated layouts.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
                View.OnCreateContextMenuListener {

            ImageView thumbnail = null;
            private ItemClickListener listener;

            /**
             * Every item gets a click listener. A context menu is attached only when wallpaper or
             * share is enabled, so with both off a long press shows nothing.
             */
            public PhotoViewHolder(View itemView, int thumbnailSize, ItemClickListener clickListener) {

                super(itemView);

                listener = clickListener;

                itemView.setOnClickListener(this);

                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }


                thumbnail = itemView.findViewById(R.id.thumbnail);

                if (thumbnail != null) {
                    // Forces a square of thumbnailSize pixels. LinearLayout.LayoutParams is used,
                    // so the thumbnail's parent in index_grid_entry is expected to be a
                    // LinearLayout.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }

            }

            @Override
            public final void onClick(View v) {

                if (listener != null) {

                    // getAdapterPosition can be RecyclerView.NO_POSITION while the data is
                    // changing; it is passed on unchanged.
                    int position = getAdapterPosition();

                    listener.openContentAt(position);
                }

            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v,
                                                  ContextMenu.ContextMenuInfo menuInfo) {

                // The position becomes each item's id and the group id selects the action;
                // onContextItemSelected reads both back and sends NO_POSITION to the superclass.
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
