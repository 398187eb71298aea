/*
 * Shows a grid of photo thumbnails read from the app's assets, and lets a long press set one as
 * wallpaper or share it. onCreate sizes the thumbnails from the screen width and wires a
 * RecyclerView to the inner PhotoAdapter, whose view holders open the detail activity on tap and
 * build the context menu on long press. The context menu item id carries the adapter position,
 * which getPhotoPath turns into an asset path for sharing through a content URI or for
 * setAsWallpaper. Setting a wallpaper first needs storage permission, may copy the photo into the
 * public Pictures folder, and uses the wallpaperPending flag so the registered receiver toasts
 * only after a direct set.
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

public class Gallery76956 extends AndromoActivity {

	/**
	 * -1 means not yet chosen; onCreate then reads it from DisplayModeSettings.
	 */
	int displayMode = -1;

	private static AndromoActivityHelper parentChecker = new AndromoActivityHelper();

	private int selectedIndex = -1;
	/**
	 * Fixed when the activity is built; when false the wallpaper menu entry is never added and
	 * setAsWallpaper does nothing.
	 */
	private boolean canSetWallpaper = !WallpaperSupport.isDisabled();

	private boolean canShare = true;
	
	/**
	 * Set just before a direct WallpaperManager.setStream call and cleared by WallpaperReceiver
	 * after its success toast, or by the failure handler, so a change broadcast while it is false
	 * shows nothing.
	 */
	private boolean wallpaperPending = false;
	/**
	 * Registered in onCreate and unregistered in onDestroy, so it is active for the whole life of
	 * this activity instance.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

	/**
	 * Both are computed in onCreate from the display; thumbnailSize is the side of each square
	 * cell.
	 */
	private int thumbnailSize = 0;
	private int columnCount = 0;

	/**
	 * 1 gives a grid with spacing decoration; 0 or any other value gives a single-column list.
	 */
	private int layoutType = 1;

	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	PhotoAdapter adapter;

	@Override
	protected boolean isParentReachable() {
		return parentChecker.checkParentReachable(this, "material");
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
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery76956_activity_title);
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_index_main);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		registerReceiver(wallpaperReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));

		if (displayMode == -1) {
			displayMode = DisplayModeSettings.getDisplayMode(this);
		}

		setToolbarTitle(R.string.Gallery76956_activity_title);

		recyclerView = (RecyclerView) findViewById(R.id.recycler);

		//Calculate thumbnail size to show as many images of thumbnailSize on the device as possible...
		if (recyclerView != null) {
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			// Starts from a third of the shorter side, e.g. a 1000x1600 display gives min(333,
			// 533) = 333.
			thumbnailSize = Math.min(display.getWidth()/3, display.getHeight()/3);
			columnCount = display.getWidth()/thumbnailSize;
			// Rounds the column count up when the width isn't an exact multiple: 1000/333 = 3, but
			// 3 < 3.003, so 4 columns.
			if (columnCount < (double)display.getWidth()/(double)thumbnailSize) columnCount+=1;
			// Recomputes the size so the columns fill the width exactly: 1000/4 = 250 pixels per
			// cell.
			thumbnailSize = display.getWidth()/columnCount;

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

			adapter = new PhotoAdapter(this);

			switch (layoutType) {
				case 0:
					break;
				case 1:
					recyclerView.addItemDecoration(new GridSpacingDecoration(this));
					break;
				default:
					break;
			}

			recyclerView.setAdapter(adapter);
		}

		// Outside the recycler check, so ads load even when the layout has no recycler.
		LinearLayout adHolder = (LinearLayout) findViewById (R.id.contentAdLayout);
		AdLoader.load(this, adHolder);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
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

	/**
	 * Binds one cell per entry of the photo index array; each image comes from the shared
	 * ImageCache, keyed by its full asset path.
	 */
	public final class PhotoAdapter extends RecyclerView.Adapter {

		private Context context;
		private final LayoutInflater inflater;
		private ImageCache imageCache = null;
		int arrayResId = R.array.Gallery76956_photo_index_files;
		Resources resources = getResources();
		/**
		 * Read once when the adapter is created, so getItemCount stays fixed for the adapter's
		 * life.
		 */
		String[] fileNames = resources.getStringArray(arrayResId);

		public PhotoAdapter(Context context) {
			super();
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			this.imageCache = ImageCache.getInstance(context);
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
			View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
			return new PhotoViewHolder(itemView);
		}

		@Override
		public int getItemCount() {
			return fileNames.length;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
			PhotoViewHolder holder = (PhotoViewHolder) viewHolder;

			if (holder != null) {
				ImageView thumbnail = holder.thumbnail;
				if (thumbnail != null) {
					// The same folder prefix is what getPhotoPath adds, so cache keys and shared
					// or wallpaper paths use one layout.
					String fileName = "Gallery76956/gallery_550466_182190_76956/" + fileNames[position];
					ImageLoadTask task = new ImageLoadTask(thumbnail, fileName);
					// The tag is set before the cache lookup and cleared only when a drawable
					// comes back at once, so a view keeps its tag only while its image is still
					// left to the load task.
					thumbnail.setTag(fileName);

					// Get the thumbnail from the cache, or queue it to be loaded from assets
					BitmapDrawable bmpDrawable = imageCache.loadDrawable(fileName, task);
					if (bmpDrawable != null) {
						thumbnail.setImageDrawable(bmpDrawable);
						thumbnail.setTag(null);
					}
				}
			}
		}

		public final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

			ImageView thumbnail = null;

			public PhotoViewHolder(View itemView) {
				super(itemView);
				itemView.setOnClickListener(this);
				// The long-press menu is attached only when at least one of its two entries would
				// appear.
				if (canSetWallpaper || canShare) {
					itemView.setOnCreateContextMenuListener(this);
				}
				thumbnail = (ImageView)itemView.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					// Forces each thumbnail to a square of the size computed in onCreate.
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
				}
			}

			@Override
			public void onClick(View v) {
				// The clicked cell's position is passed on as the index_position extra for the
				// detail screen.
				int index = this.getAdapterPosition();

				Class<?> detailsIntentClass = null; 
				try {
					// Loaded by name; if the class can't be found, the empty catch below swallows
					// it and a tap does nothing.
					detailsIntentClass = Class.forName("buraco.modifiyeli.mini.cooper.Gallery76956_Content");
					Intent detailedIntent = new Intent(Gallery76956.this, detailsIntentClass);
					detailedIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					detailedIntent.putExtra("index_position", index);
					IntentLauncher.launch(Gallery76956.this, detailedIntent);
				} catch (ClassNotFoundException e) {
				}
			}

			@Override
			public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				int index = this.getAdapterPosition();

				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (canSetWallpaper) {
					// The group id names the action (1 wallpaper, 3 share) and the item id holds
					// the adapter position; onContextItemSelected reads both back.
					menu.add(1, index, 0, R.string.photo_context_menu_wallpaper);
				}
				if (canShare) {
					menu.add(3, index, 0, R.string.photo_context_menu_share);
				}
			}

		}

	}

	/**
	 * Remembers the photo whose wallpaper set waits on the permission dialog;
	 * onRequestPermissionsResult reads it back.
	 */
	private int pendingItemId;

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean handled = true;
		int itemId = item.getItemId();

		// Return if selections are made from the options menu instead of the long press context menu
		if (itemId != -1) {

			// Figure out which group (file type) we're dealing with
			switch (item.getGroupId()) {

			case 1: //wallpaper
				if (canSetWallpaper) {
					// Storage permission is needed before the wallpaper file is saved
					requestCode = 2;
					pendingItemId = itemId;

					// When permission is already granted the wallpaper is set at once; otherwise
					// the answer comes back in onRequestPermissionsResult under code 2.
					if (android.support.v4.content.ContextCompat.checkSelfPermission(Gallery76956.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						// After an earlier denial a dialog explains the need first, and only OK
						// triggers the request; Cancel leaves nothing set.
						if (ActivityCompat.shouldShowRequestPermissionRationale(Gallery76956.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							String message = getString(R.string.file_save_permission_request);
							DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {		
								@Override
								public void onClick(DialogInterface dialog, int which) {
									switch(which) {
									case DialogInterface.BUTTON_POSITIVE:
										ActivityCompat.requestPermissions(Gallery76956.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
										break;
									case DialogInterface.BUTTON_NEGATIVE:
									default:
										break;
									}
								}
							};
							new android.support.v7.app.AlertDialog.Builder(Gallery76956.this).setMessage(message).setPositiveButton(android.R.string.ok, buttonListener).setNegativeButton(android.R.string.cancel, buttonListener).create().show();
						} else {
							// No explanation needed, we can request the permission.
							ActivityCompat.requestPermissions(Gallery76956.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
						}
					} else {
						//Call setAsWallpaper if we have permission...
						setAsWallpaper(itemId);
					}
				}
				break;
			case 2:
				break;
			case 3: // share as
				if (canShare) {
					Intent sharingIntent = null;
					if (canShare) {
						sharingIntent = new Intent(Intent.ACTION_SEND);
						sharingIntent.setType("image/jpeg");
						// An empty path means the file array has a blank entry at this position,
						// and then no share is started.
						String photoPath = getPhotoPath(itemId);
						if (photoPath != "") {
							// Points the receiving app at the asset through the app's
							// FileAssetProvider authority, with the asset path as the URI path.
							sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://buraco.modifiyeli.mini.cooper.provider.FileAssetProvider/" + photoPath));

							sharingIntent = Intent.createChooser(sharingIntent, getString(R.string.share_using));
						} else {
							sharingIntent = null;
						}
					}
					if (sharingIntent != null) {
						startActivity(sharingIntent);
					}
				}
				break;

			default:
				// Groups other than 1, 2 and 3 go to the superclass, as do items whose id is -1.
				handled = super.onContextItemSelected(item);
			}

		} else {
			handled = super.onContextItemSelected(item);
		}
		return handled;
	}

	int requestCode;

	@Override
	public void onRequestPermissionsResult(int requestCode,
						   String permissions[], int[] grantResults) {
		switch (requestCode) {
			case 2:
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// Only a grant for code 2 sets the wallpaper; a denial or empty result does
					// nothing.
					setAsWallpaper(pendingItemId);
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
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

	private final class WallpaperReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// Reacts only to changes this activity started through setStream; the flag is reset so
			// one set gives one toast.
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	private void setAsWallpaper(int itemId) {
		if (canSetWallpaper) {
			// Newer systems take the chooser route, which first copies the photo to public storage
			// so other apps can read it.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperFallback.prefersChooser()) {
				if (canSetWallpaper) {

					String photoPath = getPhotoPath(itemId);
					if (photoPath != "") {
						// The copy goes under Pictures with a unique wallpaper name; its file URI
						// is turned back into a path for the MediaStore lookup.
						Uri u = exportPhotoToGallery(itemId, canSetWallpaper);
						File wallpaperFile = new File(u.getPath());
						String wallpaperPath = wallpaperFile.getAbsolutePath();
						// Looks for an existing MediaStore row whose DATA column equals the copied
						// file's absolute path.
						Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.ImageColumns._ID}, MediaStore.Images.ImageColumns.DATA + "=? ", new String[]{wallpaperPath}, null);
						Uri wallpaperUri = null;
						if ((cursor != null) && cursor.moveToFirst()) {
							int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
							wallpaperUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
						} else if (wallpaperFile.exists()) {
							ContentValues values = new ContentValues();
							values.put(MediaStore.MediaColumns.DATA, wallpaperPath);
							wallpaperUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
						}
						if (cursor != null) {
							cursor.close();
						}
						if (wallpaperUri != null) {
							// ATTACH_DATA with an image type offers the photo to apps that can use
							// it, such as wallpaper or contact pickers.
							Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
							intent.setDataAndType(wallpaperUri, "image/*");
							intent.putExtra("mimeType", "image/*");
							Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
							chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							getActivityTitleForAnalytics();
							try {	
								startActivity(chooserIntent);
							} catch (ActivityNotFoundException e) {
								// When no app handles the chooser, the fallback screen is shown if
								// available, else the asset is streamed straight to
								// WallpaperManager.
								if (WallpaperFallback.isAvailable()) {
									WallpaperFallback.showFallback(this);
								} else {
									//OK try setting with the old method then...
									try {
										if (photoPath != "") {
											try {
												wallpaperPending = true;
												// try-with-resources closes the asset stream whether
												// or not setStream succeeds.
												try (InputStream is = getResources().getAssets().open(photoPath)) {
													WallpaperManager.getInstance(this).setStream(is);
												}
												getActivityTitleForAnalytics();
											} catch (IOException e1) {
												wallpaperPending = false;
												Toast.makeText(Gallery76956.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
											}
										}
									} catch (NullPointerException e1) {
									}
								}
							}
						}
					}
				}
			} else {
				// Older systems skip the copy and set the wallpaper straight from the asset
				// stream.
				if (canSetWallpaper) {
					String photoPath = getPhotoPath(itemId);
					if (photoPath != "") {
						//Just set it from assets via WallpaperManager...
						try {	
							wallpaperPending = true;
							try (InputStream is = getResources().getAssets().open(photoPath)) {
								WallpaperManager.getInstance(this).setStream(is);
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
	}

	private String getPhotoPath(int itemId) {
		String filePath = "";
		Resources resources = getResources();
		// itemId is an adapter position from the index array, used here on the photo file array,
		// so both arrays must list entries in the same order.
		String[] fileNames = resources.getStringArray(R.array.Gallery76956_photo_files);
		// A blank entry yields "", which every caller treats as no photo.
		if (!"".equals(fileNames[itemId])) {
			filePath = "Gallery76956/gallery_550466_182190_76956/" + fileNames[itemId];
		}
		return filePath;
	}

	private Uri exportPhotoToGallery(int itemId, boolean wallpaper) {
		Uri u = null;
		File file = null;
		String photoPath = getPhotoPath(itemId);
		if (photoPath != "") {
			u = Uri.parse(photoPath);
			if (u!=null) {
				String fileName = u.getLastPathSegment();
				// Takes the extension from the last dot, e.g. "car.png" gives ".png"; a name
				// without a dot throws here.
				String fileType = fileName.substring(fileName.lastIndexOf("."));
				String fileTitle = (wallpaper ? "wallpaper" : "image");
				// For a wallpaper the name becomes "wallpaper" with the original extension, so
				// "car.png" is saved as "wallpaper.png".
				if (wallpaper) {
					if (fileName == null || "".equals(fileName)) {
						fileName = fileTitle;
						fileType = ".jpg";
					} else {
						fileType = fileName.substring(fileName.lastIndexOf("."));
						fileName = fileTitle;
					}
				} else {
					if (fileName == null || "".equals(fileName)) {
						fileName = fileTitle;
						fileType = ".jpg";
					}
				}
				String location = null;
				File directory = null;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) { 
					// Saved in an app-named folder under the public Pictures directory, created
					// below if absent.
					directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Modifiyeli Mini Cooper");
				} else {
					directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Modifiyeli Mini Cooper");
				}
				if (!directory.exists()) {
					directory.mkdirs();
				}
				location = directory.getAbsolutePath();
				if (location != null) {
					// Avoids overwriting earlier exports by adding a number to the name when
					// needed.
					location = uniqueFileName(location, fileName, fileType);
				}
				if (location != null) {
					u = Uri.parse(location);
					if (u!=null) {
						file = new File(u.getPath());
					}
				} else {
					u = null;
				}
				if (file != null) {
					try {
						// openFd needs the asset stored uncompressed in the APK; otherwise it
						// throws an IOException. That is caught below: the partial copy is deleted,
						// the failure is told, and u, now naming no file, is still returned.
						copyStream(this.getResources().getAssets().openFd(photoPath), file);
						// Asks the media scanner to index the new file so galleries and MediaStore
						// can see it.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, u));
					} catch (IOException e) {
						e.printStackTrace();
						// Removes the partly written copy so a later export doesn't find a broken
						// file.
						file.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
		return u;
	}

	private static String uniqueFileName(String path, String id, String suffix) {
		// Tries id+suffix, then id1+suffix, id2+suffix, until one is free, e.g. wallpaper.jpg
		// exists so wallpaper1.jpg is used.
		String checkedName = id+suffix;
		File checkedFile = new File(path, checkedName);
		int i=0;
		while (checkedFile.exists()) {
			checkedName = id + (++i) + suffix;
			checkedFile = new File(path, checkedName);
		}
		// Returns a file URI string, which exportPhotoToGallery parses back into a path.
		return "file://" + path + File.separator + checkedName;
	}

	private static void copyStream(AssetFileDescriptor afd, File f) throws IOException {
		BufferedInputStream bis = null; 
		BufferedOutputStream bos = null;
		try {
			// Copies in 8 KB chunks until read returns -1 at end of stream.
			byte[] buff = new byte[8192];

			bis = new BufferedInputStream(afd.createInputStream());
			bos = new BufferedOutputStream(new FileOutputStream(f));

			int len;
			while((len = bis.read(buff)) != -1) {
				bos.write(buff, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			// Both streams are closed in finally, and a close failure is logged and rethrown to
			// the caller.
			try {	
				if (bis != null)
					bis.close();
				if (bos != null)
					bos.close();
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

}
