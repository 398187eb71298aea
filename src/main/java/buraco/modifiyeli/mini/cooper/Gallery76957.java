/*
 * Shows a grid of photo thumbnails read from bundled assets and lets the user open a photo, set it
 * as wallpaper, or share it. onCreate sizes square thumbnails to the screen width and attaches a
 * PhotoAdapter, whose view holders load thumbnails through ImageCache, open a content activity on
 * tap, and build a context menu on long press. A menu choice reaches onContextItemSelected. The
 * wallpaper path may first ask for storage permission and resume in onRequestPermissionsResult
 * through pendingItemId. setWallpaper then either streams the asset straight into WallpaperManager
 * or copies it to public storage via exportPhoto, buildUniqueFilePath and copyStream and offers it
 * to other apps. wallpaperPending is shared with the broadcast receiver so that a success toast
 * appears only after this screen started a wallpaper write.
 */
package buraco.modifiyeli.mini.cooper;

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

public class Gallery76957 extends AndromoActivity {
    /**
     * One static helper is shared by every instance and used only to decide whether the parent
     * screen is reachable.
     */
    private static final AndromoActivityHelper helper = new AndromoActivityHelper();
    @Override
    protected boolean isParentReachable() { return helper.checkParentReachable(this, "material"); }
    @Override
    protected boolean isToolbarEnabled() { return true; }
    @Override
    protected boolean isDetailActivity() { return false; }
    @Override
    protected boolean getHandleCustomWindowColor() { return false; }
    @Override
    public String[] getParentClassNamesArray() {
        // Parent class names come from a string array resource rather than from code.
        return getResources().getStringArray(R.array.activity_000_classes);
    }
    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }
    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery76957_activity_title);
    }
    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }
    /**
     * Set to 2 before any permission request, because the rationale dialog's click listener reads
     * this field later and passes it back as the request code.
     */
    int requestCode;
    /**
     * Holds the item id (the adapter position) across the permission round trip so that
     * onRequestPermissionsResult can finish the same wallpaper request.
     */
    private int pendingItemId;
    /**
     * Read once when the activity is constructed, then used to gate the menu entry, the menu
     * handling and setWallpaper.
     */
    private boolean canSetWallpaper = !WallpaperSupport.isDisabled();
    private boolean canShare = true;
    /**
     * True only from the start of a wallpaper stream write until the change broadcast arrives, so
     * wallpaper changes made elsewhere produce no toast.
     */
    private boolean wallpaperPending = false;

    PhotoAdapter adapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * -1 marks "not yet loaded"; onCreate fills it in from the stored display mode setting.
     */
    int displayMode = -1;
    private int savedIndex = -1;
    /**
     * Computed in onCreate and read by every PhotoViewHolder, so the adapter must be created after
     * it is set.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * Fixed at 1, so onCreate always picks the grid layout manager and adds the spacing
     * decoration.
     */
    private int layoutType = 1; // 1 = grid

    private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperReceiver();
    /**
     * Turns the system wallpaper-changed broadcast into a one-time success message for a write
     * this activity started.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy; the two calls must stay paired or the
        // receiver leaks or the unregister throws.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperChangeReceiver, filter);

        if (displayMode == -1) {
            displayMode = DisplayModeSettings.getDisplayMode(this);
        }
        setToolbarTitle(R.string.Gallery76957_activity_title);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);

        if (recyclerView != null) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // A square is a third of the shorter side. For a 1080x1920 screen, min(360, 640) = 360
            // and 1080 / 360 = 3 columns.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / thumbnailSize;
            // Rounds the column count up when the width is not an exact multiple. For 1000 px
            // wide, 1000 / 333 = 3 but 3 < 3.003, so there are 4 columns.
            if (columnCount < (double) display.getWidth() / (double) thumbnailSize) {
                columnCount++;
            }
            // Shrinks the square so the columns fill the width exactly. In the 1000 px case, 1000
            // / 4 = 250. In landscape at 1920x1080, 6 columns of 320 are used.
            thumbnailSize = display.getWidth() / columnCount;
            recyclerView.setHasFixedSize(true);

            switch (layoutType) {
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
            // Created after thumbnailSize is final, because holders size their image views from it
            // when they are built.
            adapter = new PhotoAdapter(this);

            if (layoutType == 1) {
                // Spacing applies only to the grid layout; the linear layouts get no decoration.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this));
            }
            recyclerView.setAdapter(adapter);
        }
        // Ads are loaded whether or not the recycler view was found.
        AdLoader.load(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperChangeReceiver);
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
    public boolean onContextItemSelected(MenuItem item) {
        // The result stays true for the groups this screen handles; every other case takes the
        // superclass result.
        boolean handled = true;
        final int itemId = item.getItemId();
        // Item ids are adapter positions; -1 is RecyclerView.NO_POSITION, passed on because it
        // names no photo.
        if (itemId != -1) {
            // Group ids match those added in onCreateContextMenu: 1 sets the wallpaper and 3
            // shares. Group 2 is accepted but does nothing.
            switch (item.getGroupId()) {
                case 1:
                    if (canSetWallpaper) {
                        requestCode = 2;
                        pendingItemId = itemId;
                        // Storage permission is checked first because the chooser path of
                        // setWallpaper writes a copy to public storage.
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // When a rationale is due, the system request is made only after the
                            // user confirms the dialog. Cancel leaves the wallpaper unset.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(Gallery76957.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String message = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery76957.this, new String[] {
                                                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                        requestCode
                                                );
                                                break;
                                            case DialogInterface.BUTTON_NEGATIVE:
                                                break;
                                        }
                                    }
                                };
                                new android.support.v7.app.AlertDialog.Builder(Gallery76957.this).setMessage(message).setPositiveButton(android.R.string.ok, clickListener).setNegativeButton(android.R.string.cancel, clickListener).create().show();
                            } else {
                                // The answer arrives in onRequestPermissionsResult under request
                                // code 2.
                                ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                            }
                        } else {
                            // Permission is already held, so the wallpaper is set at once.
                            setWallpaper(pendingItemId);
                        }

                    }
                    break;
                case 2:
                    break;
                case 3:
                    if (canShare) {
                        Intent shareIntent = null;
                        if (canShare) {
                            shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/jpeg");
                            // An empty path means the list has no file at this position, so no
                            // intent is built and nothing is launched.
                            String photoPath = getPhotoPath(itemId);
                            if (photoPath != "") {
                                // The stream URI joins the provider authority and the
                                // asset-relative path, for example
                                // ".../FileAssetProvider/Gallery76957/.../photo.jpg".
                                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://buraco.modifiyeli.mini.cooper.provider.FileAssetProvider/" + photoPath));
                                // The send intent is wrapped in a chooser so the user picks the
                                // receiving app.
                                shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                            } else {
                                shareIntent = null;
                            }
                        }
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    break;
                default:
                    handled = super.onContextItemSelected(item);
                    break;
            }
        } else {
            handled = super.onContextItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaper(pendingItemId);
                }
                return;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
    /**
     * Maps a position into the full-size photo list and prefixes the gallery asset folder. An
     * empty entry yields "". The index must lie inside the array, or an
     * ArrayIndexOutOfBoundsException is thrown.
     */
    private String getPhotoPath(int index) {
        Resources res = getResources();
        String[] photoFiles = res.getStringArray(R.array.Gallery76957_photo_files);
        String path = "";
        if (!"".equals(photoFiles[index])) {
            path = "Gallery76957/gallery_550466_182190_76957/" + photoFiles[index];
        } else {
            path = "";
        }
        return path;
    }
    /**
     * Two routes are chosen by API level and by WallpaperFallback: a direct stream write, or an
     * exported copy handed to another app through ACTION_ATTACH_DATA.
     */
    private void setWallpaper(int position) {
        Uri uri;
        String photoPath;
        if (canSetWallpaper) {
            // Below API 9, when no chooser is preferred, the asset is streamed straight into
            // WallpaperManager. Otherwise it is copied to public storage and offered to other
            // apps.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperFallback.prefersChooser()) {

                photoPath = getPhotoPath(position);

                if (photoPath != "") {
                    try {
                        // Set before the write, because setStream triggers the change broadcast
                        // that the receiver checks against this flag.
                        wallpaperPending = true;
                        try (InputStream in = getResources().getAssets().open(photoPath)) {
                            WallpaperManager wpManager = WallpaperManager.getInstance(this);
                            wpManager.setStream(in);
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        // Cleared on failure so that a later change made elsewhere is not reported
                        // as this one.
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                if (canSetWallpaper) {
                    photoPath = getPhotoPath(position);
                    if (photoPath != "") {
                        uri = exportPhoto(position, canSetWallpaper);
                        File photoFile = new File(uri.getPath());
                        String photoFileAbsolutePath = photoFile.getAbsolutePath();

                        // If MediaStore already has a row for this file path, its content uri is
                        // reused. If not, a row is inserted when the copy exists. Nothing is
                        // offered when the copy is missing.
                        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{photoFileAbsolutePath}, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            // Builds a content URI from the row id, for example
                            // ".../images/media/42".
                            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else if (photoFile.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, photoFileAbsolutePath);
                            // The insert may return null, and the check below then stops the
                            // offer.
                            uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        if (cursor != null) {
                            cursor.close();
                        }
                        // Both a URI and an existing copy are required before another app is asked
                        // to use the image.
                        if (uri != null && photoFile.exists()) {
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(uri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                            // NEW_TASK is added to the chooser intent before it is started.
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getActivityTitleForAnalytics();
                            try {
                                startActivity(chooser);
                            } catch (ActivityNotFoundException ex) {
                                // Reached when no installed app handles ACTION_ATTACH_DATA: a
                                // fallback screen is shown if available, otherwise the asset is
                                // streamed directly.
                                if (WallpaperFallback.isAvailable()) {
                                    WallpaperFallback.showFallback(this);
                                } else {
                                    try {
                                        if (photoPath != "") {
                                            try {
                                                // This is the same direct write as the old-API
                                                // route, with the same flag handling for the
                                                // receiver.
                                                wallpaperPending = true;
                                                try (InputStream in = getResources().getAssets().open(photoPath)) {
                                                    WallpaperManager manager = WallpaperManager.getInstance(this);
                                                    manager.setStream(in);
                                                }
                                                getActivityTitleForAnalytics();
                                            } catch (IOException e) {
                                                wallpaperPending = false;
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
        }

    }

    private Uri exportPhoto(int index, boolean asWallpaper) {
        File file = null;
        String path = getPhotoPath(index);
        if (path != "") {
            String filename;
            String ext;
            Uri source = Uri.parse(path);
            if (source != null) {
                String lastSegment = source.getLastPathSegment();
                // The extension is taken from the last dot onward, so "car.jpg" gives ".jpg".
                ext = lastSegment.substring(lastSegment.lastIndexOf("."));
                // A wallpaper copy takes the base name "wallpaper" with the asset's extension, and
                // buildUniqueFilePath still chooses a free name, so nothing is overwritten.
                if (asWallpaper) {
                    if (lastSegment != null && !"".equals(lastSegment)) {
                        filename = "wallpaper";
                        ext = lastSegment.substring(lastSegment.lastIndexOf("."));
                    } else {
                        filename = "wallpaper";
                        ext = ".jpg";
                    }
                } else {
                    if (lastSegment != null && !"".equals(lastSegment)) {
                        // A share or export copy keeps the asset's last path segment as its base
                        // name.
                        filename = lastSegment;
                    } else {
                        filename = "image";
                        ext = ".jpg";
                    }
                }

                File dir = null;
                // From API 8 the public Pictures directory is used. Older builds build the same
                // Pictures path under the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Modifiyeli Mini Cooper");
                } else {
                    dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Modifiyeli Mini Cooper");
                }

                if (!dir.exists()) {
                    // The folder is created on first export, together with any missing parents.
                    dir.mkdirs();
                }
                String fullPath = null;

                String absolutePath = dir.getAbsolutePath();
                if (absolutePath != null) {
                    // Picks a name that does not exist yet, so earlier copies are kept.
                    fullPath = buildUniqueFilePath(absolutePath, filename, ext);
                }

                Uri result = null;
                if (fullPath != null) {
                    result = Uri.parse(fullPath);
                    if (result != null) {
                        file = new File(result.getPath());
                    }
                }
                if (file != null) {
                    try {
                        AssetFileDescriptor afd = getResources().getAssets().openFd(path);
                        copyStream(afd, file);
                        // The scan broadcast asks the media store to index the new file;
                        // setWallpaper still inserts a row itself if the query finds none.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A partial copy is removed and the failure told, so nothing is offered.
                        file.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }

                }
                // The URI is returned even after a failed copy; callers check that the file exists
                // before using it.
                return result;
            }
        }
        return null;
    }
    private static String buildUniqueFilePath(String dirPath, String filename, String ext) {
        int i = 0;
        String pathname = filename + ext;
        File file = new File(dirPath, pathname);
        while (file.exists()) {
            i += 1;
            pathname = filename + i + ext;
            file = new File(dirPath, pathname);
        }
        return "file://" + dirPath + File.separator + pathname;
    }
    /**
     * Copies the asset in 8 KB chunks until read returns -1, closes both streams, and passes any
     * failure to the caller, which then deletes the partial file.
     */
    private static void copyStream(AssetFileDescriptor src, File destFile) throws IOException {
        byte[] buffer = new byte[8192];
        InputStream input = null;
        BufferedOutputStream output = null;
        try {
            input = new BufferedInputStream(src.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(destFile));
            while (true) {
                int numRead = input.read(buffer);
                if (numRead == -1) {
                    break;
                }
                output.write(buffer, 0, numRead);
            }
        } catch (Throwable th) {
            // Only IOExceptions are printed here; any throwable is rethrown after both streams are
            // closed.
            if (th instanceof IOException) {
                th.printStackTrace();
            }
            // close whatever was opened before passing the failure on
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (IOException e2) {
                e2.printStackTrace();
                throw e2;
            }
            throw th;
        }
        // Closing the buffered output flushes its remaining bytes. A failure here is rethrown, so
        // the caller treats the copy as failed.
        try {
            input.close();
            output.close();
        } catch (IOException e3) {
            e3.printStackTrace();
            throw e3;
        }
    }

    /**
     * Thumbnails come from the photo index file list, while wallpaper and share use the photo file
     * list at the same position. Both lists must line up entry by entry.
     */
    public final class PhotoAdapter extends RecyclerView.Adapter {

        private final LayoutInflater inflater;
        private Context context;

        private ImageCache imageCache = null;
        int arrayResId = R.array.Gallery76957_photo_index_files;
        Resources resources = getResources();
        /**
         * Filled when the adapter is constructed, through the enclosing activity's resources;
         * getItemCount is its length.
         */
        String[] fileNames = resources.getStringArray(arrayResId);

        public PhotoAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            // The cache comes from ImageCache.getInstance rather than being built per adapter.
            imageCache = ImageCache.getInstance(context);
        }
        @Override
        public int getItemCount() {
            return fileNames.length;
        }

        public class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;

            public PhotoViewHolder(View view) {
                super(view);
                view.setOnClickListener(this);
                // A long press shows a menu only when at least one action is enabled.
                if (canSetWallpaper || canShare) {
                    view.setOnCreateContextMenuListener(this);
                }
                thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Each thumbnail is a square of the side computed in onCreate.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }
            @Override
            public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes the menu item id, and the group id (1 for wallpaper, 3 for
                // share) selects the action in onContextItemSelected.
                int index = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (canSetWallpaper) {
                    menu.add(1, index, 0, R.string.photo_context_menu_wallpaper);
                }
                if (canShare) {
                    menu.add(3, index, 0, R.string.photo_context_menu_share);
                }
            }
            @Override
            public void onClick(View view) {
                int index = getAdapterPosition();
                Intent launchIntent = null;
                Class<?> nextActivity;
                try {
                    // The detail activity is looked up by name at run time; if it cannot be found,
                    // the tap is ignored.
                    nextActivity = Class.forName("buraco.modifiyeli.mini.cooper.Gallery76957_Content");
                } catch (ClassNotFoundException e1) {
                    return;
                }
                launchIntent = new Intent(Gallery76957.this, nextActivity);
                // CLEAR_TOP is set, and the tapped position travels as "index_position".
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                launchIntent.putExtra("index_position", index);
                IntentLauncher.launch(Gallery76957.this, launchIntent);
            }
        }
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder vh = (PhotoViewHolder) holder;
            if (vh != null && vh.thumbnail != null) {
                // Thumbnails use the index file list under the same asset folder as the full
                // photos.
                final String filePathFull = "Gallery76957/gallery_550466_182190_76957/" + fileNames[position];
                final ImageLoadTask imageLoadTask = new ImageLoadTask(vh.thumbnail, filePathFull);
                // The tag holds the asset path while the image is pending and is cleared once a
                // cached drawable is applied directly.
                vh.thumbnail.setTag(filePathFull);
                // A non-null result is shown at once. When the result is null, the image is left
                // to the task passed in.
                final BitmapDrawable cachedImage = imageCache.loadDrawable(filePathFull, imageLoadTask);
                if (cachedImage != null) {
                    vh.thumbnail.setImageDrawable(cachedImage);
                    vh.thumbnail.setTag(null);
                }
            }
        }
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against the parent for correct layout parameters but not attached, because
            // RecyclerView attaches rows itself.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(v);
        }
    }
}
