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

/**
 * The Class Gallery76959 is the Activity class that holds the main image browser.
 * A user can click to view a photo, or long-click (or press context menu) to
 * set it as the wallpaper or share it.
 */
public class Gallery76959 extends AndromoActivity {
	private static AndromoActivityHelper activityHelper = new AndromoActivityHelper();
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
    // Photo Adapter is the custom adapter created to handle the grid layout of thumbnails.
	PhotoAdapter adapter;
	// Request code used when asking for the storage permission from the rationale dialog.
	int storagePermissionCode;
	// The saved display mode (-1 until it is retrieved).
	int displayMode = -1;
	private int lastSelected = -1;
	// Only display the option to set wallpaper when it is enabled.
    private boolean wallpaperEnabled = !WallpaperSupport.isDisabled();
    // Only display the option to share photo when it is enabled.
    private boolean shareEnabled = true;
    // Determines if a wallpaper is pending. Used to determine if the receiver
    // should fire up the toast message upon receiving a wallpaper changed broadcast.
    private boolean wallpaperPending = false;
    // Broadcast receiver that receives the wallpaper changed broadcast message.  This is used to
    // alert the user (through a toast message) that the wallpaper has been successfully set.
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
	// Width and height of a thumbnail, in pixels.
	private int thumbnailSize = 0;
	// Number of grid columns.
	private int columnCount = 0;
	// 0 uses a linear list, 1 uses a grid.
	private int layoutMode = 1;

    /**
	 * Default constructor.
     */
	public Gallery76959() {
		super();
	}
	
	@Override
	protected boolean isParentReachable() { return activityHelper.checkParentReachable(this, "material"); }

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected boolean getHandleCustomWindowColor() { return false; }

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
		return getString(R.string.Gallery76959_activity_title);
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#setContentView(android.view.View)
	 */
	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_index_main);
	}

    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set up filter for wallpaper changed notifications.
		IntentFilter filterWallpaperChanged = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered here and unregistered in onDestroy; the two calls must stay paired.
		// Unregistering a receiver that was never registered throws IllegalArgumentException.
		this.registerReceiver(wallpaperReceiver, filterWallpaperChanged);

		// Retrieve the display mode (if necessary).
        if (displayMode == -1) {
        	displayMode = DisplayModeSettings.getDisplayMode(this);
        }
        
        setToolbarTitle(R.string.Gallery76959_activity_title);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {
			// Modify the size of the thumbnail to fit the current screen orientation and size.
			@SuppressWarnings("deprecation")
			Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			// Thumbnails start at a third of the shorter side. Columns are then rounded up and the
			// size is shrunk so the row fills the width. For example, 1920x1080 gives min(640,
			// 360) = 360, then 1920 / 360 = 5 (5.33 unrounded), so 6 columns, and a final size of
			// 1920 / 6 = 320. For 1080x1920 it gives 360 and 3 columns with no rounding.
			thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			columnCount = display.getWidth() / thumbnailSize;
			if (columnCount < ((double)display.getWidth() / thumbnailSize)) {
				columnCount++;
			}
			thumbnailSize = display.getWidth() / columnCount;

        	recyclerView.setHasFixedSize(true);
			// layoutMode 0 shows a linear list, 1 shows a grid with columnCount columns.
			switch (layoutMode) {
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

        	adapter = new PhotoAdapter(this);
			if (layoutMode == 1) {
				recyclerView.addItemDecoration(new GridSpacingDecoration(this));
			}
        	recyclerView.setAdapter(adapter);
        }

        // Load the ad into the content ad layout.
        LinearLayout adLayout = (LinearLayout) this.findViewById(R.id.contentAdLayout);
        AdLoader.load(this, adLayout);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    /* (non-Javadoc)
	 * @see android.app.Activity#onStart()
	 */
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onStop()
	 */
	@Override
	protected void onStop() {
		super.onStop();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
    	return super.onOptionsItemSelected(item);
	}

	/**
	 * Pending index position to use when user has not yet granted permission to store the files.
	 */
	private int pendingPosition;

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int index = item.getItemId();

		// getAdapterPosition returns -1 (RecyclerView.NO_POSITION) when the holder is not bound,
		// so such an item carries no photo and goes to the default handling.
		if (index==-1)
			return super.onContextItemSelected(item);

		switch (item.getGroupId()) {
			case 1 :
				// Attempt to set the photo as the wallpaper.
				if (wallpaperEnabled) {
					// First check for storage permission.
					storagePermissionCode = 2;
					// The position is stored before the permission check because a grant arrives
					// later, in onRequestPermissionsResult, which has no other way to know which
					// photo was chosen.
					pendingPosition = index;
					if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							String showMsg = getString(R.string.file_save_permission_request);
							DialogInterface.OnClickListener responseClick = new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Only the positive button asks for the permission. Any other
									// answer leaves it ungranted and no wallpaper is set.
									switch (which) {
										case DialogInterface.BUTTON_POSITIVE: // user clicked OK
											// Need to request permission.
											ActivityCompat.requestPermissions(Gallery76959.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, storagePermissionCode);
											break;
										default: break;
									}
								}
							};
							AlertDialog.Builder builder = new AlertDialog.Builder(this);
							builder.setMessage(showMsg).setPositiveButton(android.R.string.ok, responseClick).setNegativeButton(android.R.string.cancel, responseClick).create().show();
						} else {
							// No explanation needed, we can request the permission.
							ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
						}
					} else {
						setPhotoAsWallpaper(pendingPosition);
					}
				}
				return true;
			case 2 :
				return true;
			case 3 :
				// Share the photo if sharing is enabled.
				if (shareEnabled) {
					Intent i;
					if (shareEnabled) {
						Intent shareIntent = new Intent(Intent.ACTION_SEND);
						shareIntent.setType("image/jpeg");
						// The share stream addresses the asset by its assets-relative path under
						// the FileAssetProvider authority.
						String path = getPhotoPath(index);
						if (path != "") {
							shareIntent.putExtra(Intent.EXTRA_STREAM,
									Uri.parse("content://buraco.modifiyeli.mini.cooper.provider.FileAssetProvider/" + path));
							i = Intent.createChooser(shareIntent, getString(R.string.share_using));
						} else {
							i = null;
						}
					} else {
						i = null;
					}
					if (i != null)
						startActivity(i);
				}
				return true;
		}

		return super.onContextItemSelected(item);
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
       	switch (requestCode) {
            case 2: {
                // Storage permission request code.
                // If request is cancelled, result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission was granted, set the photo as wallpaper.
                    setPhotoAsWallpaper(pendingPosition);
                }
                return;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
	}

	/******************************************************************************************/
    /** Photo Index helper methods **/

    /**
     * Gets the full path (relative to the assets folder) of the desired photo index.
     *
     * @param position  the position of the photo
     * @return  the path, or an empty string if not a valid photo path
     */
    private String getPhotoPath(int position) {
		String [] photoFiles = getResources().getStringArray(R.array.Gallery76959_photo_files);
		// position must be within the bounds of photo_files. An empty entry yields "", otherwise
		// the name is prefixed with the asset folder, e.g. "a.jpg" becomes
		// "Gallery76959/gallery_550466_182190_76959/a.jpg".
		String photoPath = !"".equals(photoFiles[position]) ? "Gallery76959/gallery_550466_182190_76959/" + photoFiles[position] : "";
		return photoPath;
    }

    /**
     * Sets the photo as the wallpaper on the device.
     * On newer devices this will launch an intent for the user to choose which app
     * to use to set the wallpaper.  On older devices -- or devices where the intent
     * was not found -- this will set the wallpaper through the WallpaperManager.
     *
     * @param position  the position of the selected photo
     */
    private void setPhotoAsWallpaper(int position) {
    	if (wallpaperEnabled) {
			// Setting the stream directly happens only below GINGERBREAD on a non-legacy device.
			// Every other device exports a copy and offers a "Set as" chooser, with the direct
			// stream as the last fallback.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperFallback.prefersChooser()) {
				// Set the wallpaper directly through the WallpaperManager.
				String path = getPhotoPath(position);
				if (path != "") {
					try {
						// Set before setStream so the ACTION_WALLPAPER_CHANGED broadcast triggers
						// the success toast. It is reset on failure so a later wallpaper change
						// made elsewhere shows no toast.
						wallpaperPending = true;
						try (InputStream in = getResources().getAssets().open(path)) {
							WallpaperManager manager = WallpaperManager.getInstance(this);
							manager.setStream(in);
						}
						this.getActivityTitleForAnalytics();
					} catch (IOException ex) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			} else {
				if (!wallpaperEnabled) return;
				String path = getPhotoPath(position);
				if (path != "") {
					Uri uri = exportPhoto(position, wallpaperEnabled);
					Uri photoUri = null;
					File file = new File(uri.getPath());
					String filePath = file.getAbsolutePath();
					// Determine the Uri of the existing photo in the media store.
					final String [] imageColumns = {MediaStore.Images.Media._ID};
					String imageOrderBy = null;
					Cursor imageCursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							imageColumns, MediaStore.Images.Media.DATA + "=? ", new String[] {filePath}, imageOrderBy);
					// An existing MediaStore row for the copy is reused. Otherwise a row is
					// inserted only if the file exists. If neither applies, photoUri stays null
					// and nothing is launched.
					if (imageCursor != null && imageCursor.moveToFirst()) {
						int id = imageCursor.getInt(imageCursor.getColumnIndex(MediaStore.Images.Media._ID));
						photoUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
					} else if (file.exists()) {
						ContentValues values = new ContentValues();
						values.put(MediaStore.Images.Media.DATA, filePath);
						photoUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
					}
					if (imageCursor != null) {
						imageCursor.close();
					}

					if (photoUri != null) {
						// Call the Intent.
						Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
						intent.setDataAndType(photoUri, "image/*");
						intent.putExtra("mimeType", "image/*");
						Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
						chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						this.getActivityTitleForAnalytics();
						try {
							startActivity(chooser);
						} catch (ActivityNotFoundException e) {
							// No "Set As" intent was found.  Try to display the internal custom Set As fallback.
							if (WallpaperFallback.isAvailable()) {
								WallpaperFallback.showFallback(this);
							} else {
								try {
									if (path != "") {
										try {
											wallpaperPending = true;
											try (InputStream in = getResources().getAssets().open(path)) {
												WallpaperManager manager = WallpaperManager.getInstance(this);
												manager.setStream(in);
											}
											this.getActivityTitleForAnalytics();
										} catch (IOException ex) {
											wallpaperPending = false;
											Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
										}
									}
								} catch (NullPointerException e2) {
									// Ignore a null pointer exception in the fallback.
								}
							}
						}
					}
				}
			}
    	}
    }

    /**
     * Copies the photo from the assets into the public pictures folder and asks the media
     * scanner to index it.
     *
     * @param position  the position of the photo
     * @param asWallpaper  whether the copy is named as a wallpaper
     * @return  the file Uri of the copy, or null if the photo path is not valid
     */
    private Uri exportPhoto(int position, boolean asWallpaper) {
    	File file = null;
    	String path = getPhotoPath(position);
    	if (path != "") {
    		Uri uri = Uri.parse(path);
    		if (uri != null) {
    			String fileName = uri.getLastPathSegment();
    			// The extension keeps the dot. For "photo.jpg" it is ".jpg", and a wallpaper copy
    			// becomes "wallpaper.jpg" in the target folder.
    			String extension = fileName.substring(fileName.lastIndexOf("."));
    			if (asWallpaper) {
    				if (fileName != null && !"".equals(fileName)) {
    					extension = fileName.substring(fileName.lastIndexOf("."));
    					fileName = "wallpaper";
    				} else {
    					fileName = "wallpaper";
    					extension = ".jpg";
    				}
    			} else if (fileName == null || "".equals(fileName)) {
    				fileName = "image";
    				extension = ".jpg";
    			}
    			File directory;
    			// getExternalStoragePublicDirectory exists from FROYO on. Older builds assemble
    			// the same Pictures/Modifiyeli Mini Cooper path by hand.
    			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
    				directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
    						File.separator + "Modifiyeli Mini Cooper");
    			} else {
    				directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures"
    						+ File.separator + "Modifiyeli Mini Cooper");
    			}
    			if (!directory.exists()) {
    				directory.mkdirs();
    			}
    			String filePath = directory.getAbsolutePath();
    			if (filePath != null) {
    				filePath = getUniqueFilePath(filePath, fileName, extension);
    			}
    			Uri fileUri;
    			if (filePath != null) {
    				fileUri = Uri.parse(filePath);
    				if (fileUri != null) {
    					file = new File(fileUri.getPath());
    				}
    			} else {
    				fileUri = null;
    			}
    			if (file != null) {
    				try {
    					copyAsset(getResources().getAssets().openFd(path), file);
    					// The scan broadcast is sent only after a successful copy so gallery apps
    					// index the finished file. On IOException the partial copy is deleted and
    					// the failure told; the Uri is still returned, and the caller's exists
    					// check and MediaStore lookup find nothing to offer.
    					sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
    					return fileUri;
    				} catch (IOException e) {
    					e.printStackTrace();
    					file.delete();
    					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
    					return fileUri;
    				}
    			}
    			return fileUri;
    		}
    	}
    	return null;
    }

    /**
     * Builds a file Uri string in the given folder whose file name does not exist yet,
     * appending a counter to the base name if needed.
     */
    private static String getUniqueFilePath(String directory, String baseName, String extension) {
    	// An existing file is never overwritten. If "wallpaper.jpg" exists, "wallpaper1.jpg" is
    	// tried, then "wallpaper2.jpg", and so on. The counter starts at 0 but the first suffix
    	// used is 1.
    	String name = baseName + extension;
    	File file = new File(directory, name);
    	int counter = 0;
    	while (file.exists()) {
    		counter++;
    		name = baseName + counter + extension;
    		file = new File(directory, name);
    	}
    	return "file://" + directory + File.separator + name;
    }

    /**
     * Copies the contents of an asset into the given file.
     */
    private static void copyAsset(AssetFileDescriptor descriptor, File file) throws IOException {
    	BufferedInputStream in = null;
    	BufferedOutputStream out = null;
    	try {
    		byte[] buffer = new byte[8192];
    		in = new BufferedInputStream(descriptor.createInputStream());
    		out = new BufferedOutputStream(new FileOutputStream(file));
    		int read;
    		while ((read = in.read(buffer)) != -1) {
    			out.write(buffer, 0, read);
    		}
    	} catch (IOException e) {
    		e.printStackTrace();
    		throw e;
    	} finally {
    		// Streams are closed whether or not the copy failed. An IOException thrown while
    		// closing is rethrown, and it replaces any exception from the copy itself.
    		try {
    			if (in != null) {
    				in.close();
    			}
    			if (out != null) {
    				out.close();
    			}
    		} catch (IOException e) {
    			e.printStackTrace();
    			throw e;
    		}
    	}
    }

	public final class PhotoAdapter extends RecyclerView.Adapter {
		// Private members.

		/**
		 * The thumbnail image cache used to store loaded images.
		 */
		private ImageCache imageCache = null;

		/**
		 * Thumbnails come from photo_index_files, while getPhotoPath reads photo_files with the
		 * same position. Both arrays must have the same length and order, or a click, share or
		 * wallpaper action acts on a different photo than the one shown.
		 */
		int fileArrayId = R.array.Gallery76959_photo_index_files;

		Resources res = Gallery76959.this.getResources();
		String [] photoFiles = res.getStringArray(fileArrayId);

		// Public members.

		/**
		 * Basic view holder pattern used to hold pre-fetched item view components.  This view holder
		 * increases efficiency by avoiding unnecessary widget look-ups.
		 */
		public final class ThumbnailHolder extends RecyclerView.ViewHolder implements
				View.OnClickListener,
				View.OnCreateContextMenuListener {
			ImageView thumbnail = null;

			// Construct a new thumbnail holder, where the item view is the thumbnail view displayed in the list.
			public ThumbnailHolder(View itemView) {
				super(itemView);
				itemView.setOnClickListener(this);
				// The context menu is attached only when at least one of its options is enabled,
				// so a long-press never opens an empty menu.
				if (wallpaperEnabled || shareEnabled) {
					itemView.setOnCreateContextMenuListener(this);
				}

				thumbnail = (ImageView)itemView.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					// Square thumbnails use the size computed in onCreate, which runs before any
					// holder is created.
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
				}
			}

			@Override
			public void onClick(final View view) {
				int position = getAdapterPosition();
				// The content activity is looked up by its class name.
				try {
					String className = "buraco.modifiyeli.mini.cooper.Gallery76959_Content";
					Class<?> class_ = Class.forName(className);
					Intent intent = new Intent(Gallery76959.this, class_);
					// CLEAR_TOP brings an existing content activity to the front and closes
					// whatever is above it, instead of stacking another copy.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("index_position", position);
					IntentLauncher.launch(Gallery76959.this, intent);
				}
				// If the class can't be loaded, just skip it quietly.
				catch (ClassNotFoundException e) {
				}
			}

			@Override
			public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				int position = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperEnabled) {
					// The item id carries the adapter position and the group id picks the action.
					// onContextItemSelected reads both back, so the group ids here must match its
					// switch cases (1 wallpaper, 3 share).
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);  // group id 1 - wallpaper
				}
				if (shareEnabled) {
					menu.add(3, position, 0, R.string.photo_context_menu_share);  		// group id 3 - share
				}
			}
		}

		private Context context;
        private final LayoutInflater inflater;

        public PhotoAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
			imageCache = ImageCache.getInstance(context);
		}

		@Override
		public int getItemCount() {
			// The item count follows photo_index_files only. photo_files must be at least as long,
			// since it is indexed with the same positions.
			return (photoFiles.length);
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Create a new thumbnail view (invoked by the layout manager).
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
			return new ThumbnailHolder(view);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			if (holder != null && ((ThumbnailHolder)holder).thumbnail != null) {
				// Try to set the thumbnail of the holder view.
				String thumbPath = "Gallery76959/gallery_550466_182190_76959/" + photoFiles[position];
				ImageLoadTask imageLoadTask = new ImageLoadTask(((ThumbnailHolder)holder).thumbnail, thumbPath);

				// Set the thumbnail of the ImageView in the ViewHolder.
				((ThumbnailHolder)holder).thumbnail.setTag(thumbPath);
				BitmapDrawable bitmap = imageCache.loadDrawable(thumbPath, imageLoadTask);
				if (bitmap != null) {
					((ThumbnailHolder)holder).thumbnail.setImageDrawable(bitmap);
					// Clear out the tag since the image is already loaded.
					((ThumbnailHolder)holder).thumbnail.setTag(null);
				}
			}
		}
	}

    /******************************************************************************************/
    /** Broadcast receiver for listening for changes to the built-in wallpaper. **/

	private final class WallpaperReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the direct WallpaperManager paths set wallpaperPending. Setting the wallpaper
			// through the chooser therefore shows no toast here, and the flag is cleared so one
			// set gives one toast.
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}

	}
}
