/*
 * Runs a full-screen, swipeable photo viewer whose pages come from three parallel string-array
 * resources: file names, titles and captions, all read at the same index. The adapter builds a
 * PhotoViewerFragment for each index from an asset path and keeps weak references to live
 * fragments, so the activity can push the shared captionsVisible flag to them on scroll, selection
 * and menu toggle. captionsVisible is saved in the instance state under "CaptionState" and read
 * back on recreation. Share sends a content URI for the current asset. Set-as-wallpaper first
 * checks the storage permission, then either streams the asset to WallpaperManager or exports a
 * copy to Pictures, registers it in MediaStore and opens an attach-data chooser, while a receiver
 * registered in onCreate reports a wallpaper change.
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

public class Gallery115060_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    /**
     * Static, so a single helper is shared by every instance of this activity.
     */
    private static MivorioActivity.AdsHelper adsHelper = new MivorioActivity.AdsHelper();
    private PhotoViewPager pager;
    private PhotoPagerAdapter pagerAdapter;
    private int permissionRequestCode;
    int selectedIndex = -1;
    /**
     * When true, onCreate jumps to the page named by the launching intent's "index_position"
     * extra.
     */
    private boolean applyStartIndex = true;
    /**
     * Wallpaper actions are hidden from both menus and skipped in applyWallpaper when
     * RestrictionChecker.isRestricted() returns true.
     */
    private boolean wallpaperEnabled = !RestrictionChecker.isRestricted();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * Set just before a direct WallpaperManager.setStream call and cleared when that call fails or
     * when the receiver has shown its success toast.
     */
    private boolean awaitingWallpaperResult = false;
    /**
     * Only an initial value, because onCreate overwrites it from the saved state or from
     * captionsEnabled before the adapter exists.
     */
    private boolean captionsVisible = captionsEnabled;
    private AppSettings settings = null;

    /**
     * Creates and destroys page fragments as the user swipes, and records which fragment sits at
     * which position for the caption toggle.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Weak references let the activity reach live fragments without keeping destroyed ones in
         * memory, and an entry whose fragment is gone reads back as null.
         */
        Map<Integer, WeakReference<Fragment>> fragmentCache = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final int getCount() {
            // The titles and captions arrays are read at the same positions, so each must hold at
            // least this many entries.
            return getResources().getStringArray(R.array.Gallery115060_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position) {
            Resources res = getResources();
            if (res != null) {
                final String[] photoFiles = res.getStringArray(R.array.Gallery115060_photo_files);
                final String[] photoTitles = res.getStringArray(R.array.Gallery115060_photo_titles);
                final String[] photoCaptions = res.getStringArray(R.array.Gallery115060_photo_captions);
                if (photoFiles != null && photoTitles != null && photoCaptions != null) {
                    // Passing captionsVisible makes a newly built page start in the current
                    // caption state, and the photo path uses the same asset prefix as
                    // getPhotoPath.
                    return PhotoViewerFragment.newInstance("Gallery115060/gallery_707940_637672_115060/" + photoFiles[position], photoTitles[position], photoCaptions[position], captionsVisible, settings);
                }
            }
            // Reached only when the resources or one of the arrays is null.
            return null;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // The map entry stays but its referent is cleared, so the toggle loop reads null for
            // this position and skips it.
            WeakReference<Fragment> ref = fragmentCache.get(position);
            if (ref != null) {
                ref.clear();
            }
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns the fragment already held for this position or calls getItem
            // to build one, so this method runs for both cases and refreshes the cache each time.
            Object object = super.instantiateItem(container, position);
            if (object != null) {
                Fragment frag = (PhotoViewerFragment) object;
                WeakReference<Fragment> ref = fragmentCache.get(position);
                if (ref != null) {
                    ref.clear();
                }
                // Any older reference for the position is cleared first and then replaced, so the
                // map holds one reference per position.
                fragmentCache.put(position, new WeakReference<>(frag));
            }
            return object;
        }
    }

    /**
     * Returns null when sharing is disabled or when the index has no photo path. Otherwise it
     * returns a chooser that wraps an ACTION_SEND for a JPEG stream.
     */
    private Intent createShareIntent(int selPos) {
        Intent shareIntent = null;
        if (this.shareEnabled) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/jpeg");
            String photoPath = getPhotoPath(selPos);
            // getPhotoPath returns this same interned empty literal when it finds no file, so the
            // identity test matches that case.
            if (photoPath != "") {
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev637672.app707940.provider.FileAssetProvider/" + photoPath));
            } else {
                intent = null;
            }
            if (intent != null) {
                shareIntent = Intent.createChooser(intent, getString(R.string.share_using));
            }
        }
        return shareIntent;
    }

    /**
     * Maps a page index to its asset path, and returns "" for an index outside the array, such as
     * -1 or the array length.
     */
    private String getPhotoPath(int index) {
        String path = "";
        String[] photoFiles = getResources().getStringArray(R.array.Gallery115060_photo_files);
        if (index >= 0 && index < photoFiles.length && photoFiles[index] != "") {
            return "Gallery115060/gallery_707940_637672_115060/" + photoFiles[index];
        }
        return path;
    }

    private void applyFragmentState(int position, boolean showCaption, boolean animate) {
        // Out-of-range positions are ignored, so callers may pass the page after the last.
        if (position >= 0 && position < this.pagerAdapter.getCount()) {
            // This goes through the adapter's instantiateItem, so it returns the live fragment if
            // there is one, builds it if not, and updates fragmentCache either way.
            PhotoViewerFragment frag = (PhotoViewerFragment) this.pagerAdapter.instantiateItem(this.pager, position);
            if (frag != null) {
                frag.setCaptionVisible(showCaption, animate);
            }
        }
    }

    @Override
    protected final boolean shouldShowAds() {
        // Delegates to the shared static helper.
        return adsHelper.shouldShow(this, "none");
    }

    @Override
    public final int getThemeResId() {
        // Swaps each unpinned theme for its pinned counterpart and leaves any other theme
        // unchanged.
        int themeResId = super.getThemeResId();
        if (themeResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            themeResId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (themeResId == R.style.DetailOverrides_UnpinnedNoImage) {
            themeResId = R.style.DetailOverrides_PinnedNoImage;
        }
        return themeResId;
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
        setContentView(R.layout.photo_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base class is called first, before initViews and findViewById, and its initLayout
        // override sets the photo_main layout that both of those need.
        super.onCreate(savedInstanceState);
        initViews();
        if (savedInstanceState != null) {
            // captionsVisible must be set before the adapter is created, because getItem reads it
            // when it builds the first pages.
            this.captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            this.captionsVisible = this.captionsEnabled;
        }
        this.settings = AppSettings.getInstance(this);
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        registerReceiver(this.wallpaperReceiver, filter);
        this.pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        this.pager = findViewById(R.id.pager);
        // Converts 16 dp to pixels for the gap between pages, for example 32 px at a density of
        // 2.0.
        this.pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, getResources().getDisplayMetrics()));
        this.pager.setAdapter(this.pagerAdapter);
        this.pager.setOnPageChangeListener(this);
        int indexPosition = -1;
        if (this.applyStartIndex) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                indexPosition = bundle.getInt("index_position", -1);
            }
            // A missing extra yields -1, which leaves the pager on page 0.
            if (indexPosition != -1) {
                // Passing false jumps straight to the page without a scroll animation.
                this.pager.setCurrentItem(indexPosition, false);
            }
        }
        // Loaded into the content ad slot once here, and loaded again whenever refreshAdLayout
        // runs.
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdSizes.Placement.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    public final void refreshAdLayout() {
        super.refreshAdLayout();
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdSizes.Placement.CONTENT);
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Applies the current caption state, without animation, to this page and the one after it.
        applyFragmentState(position, this.captionsVisible, false);
        // When position is the last page this index equals the page count, and applyFragmentState
        // ignores it.
        applyFragmentState(position + 1, this.captionsVisible, false);
    }

    @Override
    public final void onPageSelected(int position) {
        // Clears the pager's activeView before re-applying the caption state to that page.
        this.pager.activeView = null;
        applyFragmentState(position, this.captionsVisible, false);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    /**
     * Inflates the menu resource, removes the captions and wallpaper items when those features are
     * off, and adds the share action at runtime so it always shows in the toolbar.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            if (!this.captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!this.wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (this.shareEnabled) {
            MenuItem shareMenuItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareMenuItem != null) {
                shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareMenuItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        // The base class may add its own items after these.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.set_as_wallpaper:
                setAsWallpaper();
                break;
            case R.id.share:
                startActivity(createShareIntent(this.pager.getCurrentItem()));
                break;
            case R.id.captions:
                // The toggle animates only the visible page, then stores the new state, then
                // updates every other cached live fragment without animation. Pages that are not
                // cached pick up the state from getItem or from onPageScrolled.
                boolean showCaptions = !this.captionsVisible;
                int currentItem = this.pager.getCurrentItem();
                applyFragmentState(currentItem, showCaptions, true);
                this.captionsVisible = showCaptions;
                for (int index = 0; index < this.pagerAdapter.getCount(); index++) {
                    Fragment frag = null;
                    WeakReference<Fragment> ref = this.pagerAdapter.fragmentCache.get(index);
                    if (ref != null) {
                        frag = ref.get();
                    }
                    PhotoViewerFragment photoFragment = (PhotoViewerFragment) frag;
                    // The current page is skipped because it was already animated above, and
                    // cleared references give null, which is skipped too.
                    if (index != currentItem && photoFragment != null) {
                        photoFragment.setCaptionVisible(this.captionsVisible, false);
                    }
                }
                break;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
        return true;
    }

    /**
     * Asks for WRITE_EXTERNAL_STORAGE before applyWallpaper, because the export path writes into
     * shared storage. Request code 2 matches the case handled in onRequestPermissionsResult.
     */
    private void setAsWallpaper() {
        this.permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // OK and Cancel share this listener, and only the positive button goes on to the
                // permission request.
                final DialogInterface.OnClickListener listener =
                        new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    ActivityCompat.requestPermissions(Gallery115060_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Gallery115060_Content.this.permissionRequestCode);
                                }
                            }
                        };
                String message = getString(R.string.file_save_permission_request);
                new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                return;
            }
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            return;
        }
        // With the permission already granted, the wallpaper is applied to the current page
        // straight away.
        applyWallpaper(pager.getCurrentItem());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                // An empty result array, as from an interrupted request, or a denial does nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    applyWallpaper(pager.getCurrentItem());
                    return;
                }
                return;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
        }
    }

    /**
     * Both items use item id 0, so onContextItemSelected tells them apart by group: 1 for
     * wallpaper and 3 for share.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (this.wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (this.shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int selPos = this.pager.getCurrentItem();
        if (selPos != -1) {
            // Each case checks its feature flag again before acting.
            switch (item.getGroupId()) {
                case 1:
                    if (this.wallpaperEnabled) {
                        setAsWallpaper();
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if (this.shareEnabled) {
                        Intent shareIntent = createShareIntent(selPos);
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }
            return true;
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Takes one of two routes. Below Gingerbread, unless WallpaperFallback forces the chooser, the
     * asset is streamed straight to WallpaperManager. Otherwise a copy is exported, a MediaStore
     * content URI is found or created for it, and an ACTION_ATTACH_DATA chooser lets the user pick
     * how to set it.
     */
    private void applyWallpaper(int selPos) {
        String imagePath;
        Uri photoUri = null;
        if (this.wallpaperEnabled) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperFallback.isChooserForced()) {
                String assetPath = getPhotoPath(selPos);
                if (assetPath != "") {
                    try {
                        // Set before setStream so that the ACTION_WALLPAPER_CHANGED broadcast the
                        // call triggers finds the flag and shows the success toast.
                        this.awaitingWallpaperResult = true;
                        InputStream wallpaperStream = getResources().getAssets().open(assetPath);
                        WallpaperManager manager = WallpaperManager.getInstance(this);
                        manager.setStream(wallpaperStream);
                        wallpaperStream.close();
                    } catch (IOException e) {
                        this.awaitingWallpaperResult = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else if (this.wallpaperEnabled) {
                String assetPath = getPhotoPath(selPos);
                if (assetPath != "") {
                    Uri uri = exportPhotoUri(selPos, this.wallpaperEnabled);
                    File exportFile = new File(uri.getPath());
                    imagePath = exportFile.getAbsolutePath();
                    // Looks for an existing MediaStore row whose DATA column equals the exported
                    // file's absolute path.
                    Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{imagePath}, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        // Builds the row's content URI from its id, for example
                        // ".../images/media/42" for id 42.
                        photoUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID))));
                    } else if (exportFile.exists()) {
                        ContentValues cv = new ContentValues();
                        cv.put(MediaStore.MediaColumns.DATA, imagePath);
                        photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv);
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                    if (photoUri != null) {
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(photoUri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        // Lets the app chosen from the chooser read the content URI.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            startActivity(chooserIntent);
                        } catch (ActivityNotFoundException e) {
                            // Tried before the direct WallpaperManager route when no app can
                            // handle the chooser.
                            if (WallpaperFallback.isAvailable()) {
                                WallpaperFallback.show(this);
                                return;
                            }
                            // No app handles the chooser: set the wallpaper directly from the asset
                            try {
                                if (assetPath != "") {
                                    InputStream wallpaperStream;
                                    try {
                                        this.awaitingWallpaperResult = true;
                                        wallpaperStream = getResources().getAssets().open(assetPath);
                                        WallpaperManager manager = WallpaperManager.getInstance(this);
                                        manager.setStream(wallpaperStream);
                                        wallpaperStream.close();
                                    } catch (IOException ioe) {
                                        this.awaitingWallpaperResult = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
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

    private Uri exportPhotoUri(int selPos, boolean wallpaper) {
        String assetPath = getPhotoPath(selPos);
        if (assetPath == "") {
            return null;
        }
        Uri sourceUri = Uri.parse(assetPath);
        if (sourceUri == null) {
            return null;
        }
        String img = sourceUri.getLastPathSegment();
        // Takes the extension from the last dot, dot included, for example ".png" from
        // "photo.png".
        String ext = img.substring(img.lastIndexOf("."));
        String name;
        // For a wallpaper export the base name is always "wallpaper" with the source extension, so
        // "photo.png" becomes "wallpaper.png" before the uniqueness check.
        if (wallpaper) {
            if (img == null || "".equals(img)) {
                name = "wallpaper";
                ext = ".jpg";
            } else {
                name = "wallpaper";
                ext = img.substring(img.lastIndexOf("."));
            }
        } else if (img == null || "".equals(img)) {
            name = "image";
            ext = ".jpg";
        } else {
            name = img;
        }
        // Both branches point at the same Pictures subfolder, and the FROYO branch uses the
        // public-directory API while older builds build the path by hand from the external storage
        // root.
        File saveDir = Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO ? new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Angel Warrior Wallpaper") : new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Angel Warrior Wallpaper");
        if (!saveDir.exists()) {
            saveDir.mkdirs();
        }
        String destUriString = saveDir.getAbsolutePath();
        if (destUriString != null) {
            destUriString = buildUniqueFilePath(destUriString, name, ext);
        }
        Uri uri = null;
        File destFile = null;
        if (destUriString != null) {
            uri = Uri.parse(destUriString);
            if (uri != null) {
                destFile = new File(uri.getPath());
            }
        }
        if (destFile != null) {
            try {
                AssetFileDescriptor fd = getResources().getAssets().openFd(assetPath);
                copyAssetToFile(fd, destFile);
                // The scan broadcast is asynchronous, so applyWallpaper's MediaStore query can run
                // before indexing finishes, which is why it inserts a row itself when it finds
                // none.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            } catch (IOException e) {
                // The partial copy is deleted so that it is never registered as the wallpaper
                e.printStackTrace();
                destFile.delete();
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }
        return uri;
    }

    // Appends a counter to the file name until no file with that name exists
    private static String buildUniqueFilePath(String folderPath, String fileName, String extension) {
        int counter = 0;
        String candidateName = fileName + extension;
        File test = new File(folderPath, candidateName);
        while (test.exists()) {
            counter++;
            // The counter is appended directly to the name with no separator, starting at 1 on the
            // first collision.
            candidateName = fileName + counter + extension;
            test = new File(folderPath, candidateName);
        }
        return "file://" + folderPath + File.separator + candidateName;
    }

    /**
     * Copies the asset in 8 KB chunks until read returns -1. IOExceptions are logged and rethrown,
     * and both streams are closed in finally, input first.
     */
    private static void copyAssetToFile(AssetFileDescriptor fd, File dest) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            byte[] buffer = new byte[8192];
            inputStream = new BufferedInputStream(fd.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(dest));
            while (true) {
                int count = inputStream.read(buffer);
                if (count == -1) {
                    break;
                }
                outputStream.write(buffer, 0, count);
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
                    // Closing the buffered output flushes its last chunk, so a failure here can
                    // leave the file incomplete, and the exception is rethrown.
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // onCreate and onRestoreInstanceState read this key back, and both default to true
            // when it is absent.
            outState.putBoolean("CaptionState", this.captionsVisible);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // This runs after onCreate has already built the pager with the value it read from the
            // same bundle, and it sets the field again before the base class restores view state.
            this.captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected final boolean isToolbarEnabled() {
        // Always true, so the toolbar is always enabled for this screen.
        return true;
    }

    @Override
    protected final String getScreenName() {
        return "Photo";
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

    /**
     * ACTION_WALLPAPER_CHANGED arrives for any wallpaper change, so the toast is shown only while
     * a direct set from this activity is pending. Clearing the flag limits it to one toast per
     * attempt.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (Gallery115060_Content.this.awaitingWallpaperResult) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery115060_Content.this.awaitingWallpaperResult = false;
            }
        }
    }
}
