/*
 * Shows bundled asset photos as square thumbnails in a RecyclerView grid, opens a detail screen
 * when one is tapped, and offers a long-press menu to share a photo or set it as wallpaper.
 * onCreate sizes the tiles and attaches PhotoAdapter. Each view holder builds a context menu whose
 * items use group 1 (wallpaper) or 3 (share) and carry the adapter position as the item id, and
 * onContextItemSelected dispatches on that. Wallpaper may first need a runtime storage permission,
 * so pendingItemId carries the position until onRequestPermissionsResult. awaitingWallpaperChange
 * is raised before a wallpaper is set and cleared by WallpaperReceiver or on failure.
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
import android.provider.MediaStore.Images.Media;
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

/**
 * The inner adapter and view holder classes read this activity's thumbnailSize, wallpaperEnabled
 * and shareEnabled, so those must be set before the adapter binds any views.
 */
public class Gallery76958 extends AndromoActivity {

    /** Request code used when asking for the external storage permission. */
    private static final int REQUEST_PERMISSION_WALLPAPER_REQUEST_CODE = 2;

    /** Menu item id of the photo waiting to be set as wallpaper. */
    private int pendingItemId;

    /** Allows the context menu to provide the "set wallpaper" functionality. */
    private boolean wallpaperEnabled = !WallpaperSupport.isDisabled();

	/**
	 * -1 means not loaded yet; onCreate reads the value from DisplayModeSettings only while it is
	 * still -1.
	 */
	int displayMode = -1;
	
	private int lastSelection = -1;
	
	/**
	 * Static, so one helper is shared by every instance of this activity.
	 */
	private static AndromoActivityHelper sharedHelper = new AndromoActivityHelper();
    
	// Recycler view for the photo thumbnails
	protected RecyclerView recyclerView;
	/**
	 * Chosen in onCreate from layoutType.
	 */
	protected RecyclerView.LayoutManager layoutManager;
	
	/** Allows the context menu to provide the "share" functionality. */
	private boolean shareEnabled = true;
    
	/** Used to track whether a wallpaper set operation was pending. */
	private boolean awaitingWallpaperChange = false;
	
    /** The receiver for receiving the wallpaper changed notification. */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    /** The size of the thumbnail to show in the grid. */
    private int thumbnailSize = 0;
    
	/** Number of grid columns to show. */
	private int columnCount = 0;

	// Layout types:
	// 0 = List
	// 1 = Grid
	private int layoutType = 1;
	
	/**
	 * Stays null when the layout has no view with the recycler id.
	 */
	PhotoAdapter adapter;
	
		@Override protected boolean isParentReachable() {
			// Delegates the decision to the static helper shared by all instances.
			return sharedHelper.checkParentReachable(this, "material");
		}
	
		@Override protected boolean isToolbarEnabled() {
			return true;
		}
	
		@Override protected boolean isDetailActivity() {
			return false;
		}
	
		@Override protected boolean getHandleCustomWindowColor() {
			return false;
		}
	
		@Override public String[] getParentClassNamesArray() {
			// The parent class names come from a string array resource, not from code.
			return getResources().getStringArray(R.array.activity_000_classes);
		}
	
	@Override protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}
	
	@Override protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery76958_activity_title);
	}

	@Override protected void setContentView() {
		setContentView(R.layout.photo_index_main);
	}
	
	  @Override public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        
			// Listen to the wallpaper change broadcast so that a success notice can 
			// be provided.
	        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
	        // Paired with unregisterReceiver in onDestroy, so the receiver listens for the whole
	        // life of the activity.
	        registerReceiver(wallpaperReceiver, filter);
			
			// Load the display mode
			if (displayMode == -1) {
				// The display mode is read from settings only if no value has been set yet.
				displayMode = DisplayModeSettings.getDisplayMode(this);
			}	        
			
			// Set the title
			setToolbarTitle(R.string.Gallery76958_activity_title);

			// Enable the recyclerView
			recyclerView = (RecyclerView) findViewById(R.id.recycler);

			// Without a recycler view, no sizing happens and no adapter is created.
			if (recyclerView != null) {
				
				Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
				int width = display.getWidth();  // deprecated
				int height = display.getHeight();  // deprecated
				// Starts from a third of the shorter screen side, then fits whole columns.
				// Example: 1000x1800 gives min(333, 600) = 333, and 1000 / 333 = 3. Because 3 <
				// 3.003, there are 4 columns, and the tile becomes 1000 / 4 = 250.
				thumbnailSize = Math.min(width / 3, height / 3);
			    columnCount = width / thumbnailSize;
			    // Rounds the column count up so that no tile is wider than the first estimate.
			    if (columnCount < width / (double) thumbnailSize) {
			        columnCount++;
			    }
			    // Recomputed so the columns fill the width, up to the integer remainder.
			    thumbnailSize = width / columnCount;
				
				recyclerView.setHasFixedSize(true);
				// layoutType starts at 1, which gives a grid with columnCount spans; 0 and any
				// other value use a vertical list.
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
				
				adapter = new PhotoAdapter(this);
			
				// Spacing is added only in grid mode.
				if (layoutType == 1) {
					recyclerView.addItemDecoration(new GridSpacingDecoration(this));
				}
				
				recyclerView.setAdapter(adapter);
			
			}
			
			// Load banner type ad
			AdLoader.load(this, (LinearLayout) findViewById(R.id.contentAdLayout));
	  }

    @Override public void onDestroy() {
        super.onDestroy();
        // Without this, the receiver registered in onCreate would outlive the activity.
        unregisterReceiver(wallpaperReceiver);
    }
	//
	// Lifecycle Methods
	//
	@Override protected void onStart() {
		super.onStart();
	}
	
	@Override protected void onStop() {
		super.onStop();
	}
	
	@Override protected void onPause() {
		super.onPause();
	}
	
	@Override protected void onResume() {
		super.onResume();
	}	
		
	@Override public void onBackPressed() {
	  super.onBackPressed();
	}
	
	@Override public boolean onContextItemSelected(MenuItem item) {
		// Starts true, so groups 1 to 3 report the item as consumed even when nothing is done, as
		// for group 2 or a disabled feature.
		boolean handled = true;
		int itemId = item.getItemId();
		// The item id is the adapter position set in onCreateContextMenu; -1 falls through to the
		// superclass.
		if (itemId != -1) {
			switch (item.getGroupId()) {
			// Group 1 is the wallpaper item added by the view holder.
			case 1:
				if (wallpaperEnabled) {
					// The wallpaper is written to external storage, so the
					// permission must be granted at runtime first.
			            requestCode = REQUEST_PERMISSION_WALLPAPER_REQUEST_CODE;
			            // Kept in a field because the permission result arrives later in a
			            // separate callback.
			            pendingItemId = itemId;

						if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
			                    != PackageManager.PERMISSION_GRANTED) {
							// Rationale branch: a dialog explains the request first. Only its
							// positive button asks for the permission, and cancel does nothing.
							if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
								// Explain the request first; the positive button asks for the permission.
				            	DialogInterface.OnClickListener permissionsListener = new DialogInterface.OnClickListener() {
									@Override public final void onClick(DialogInterface dialog, int which) {
										switch (which) {
										case DialogInterface.BUTTON_POSITIVE:
						                    // Reads the requestCode field set above, so the result
						                    // is routed to the wallpaper case of
						                    // onRequestPermissionsResult.
						                    ActivityCompat.requestPermissions(Gallery76958.this,
						                                                      new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
						                                                      requestCode);
											break;
											default:
												break;
										}
									}
				            	};
				    	    
					    	    String message = getString(R.string.file_save_permission_request);
					    	    
					    		// Show the confirmation dialog
					    	    new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, permissionsListener)
					    	    	.setNegativeButton(android.R.string.cancel, permissionsListener).create().show();
								break;
							}
				                // No rationale is needed, so the request is made at once;
				                // applyWallpaper runs later if the permission is granted.
				                ActivityCompat.requestPermissions(this,
				                                                  new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
				                                                  REQUEST_PERMISSION_WALLPAPER_REQUEST_CODE);
							break;
						}
							// Reached only when the permission is already held.
							applyWallpaper(pendingItemId);
				}
				break;
			// Group 2 has no action here.
			case 2:
				break;
			// Group 3 is the share item.
			case 3:
				if (shareEnabled) {
					Intent shareIntent = getShareIntent(itemId);
					// getShareIntent returns null when the photo array entry for that position is
					// empty.
					if (shareIntent != null) {
							startActivity(shareIntent);
					}
				}
				break;
			default:
				handled = super.onContextItemSelected(item);
			}
		} else {
			handled = super.onContextItemSelected(item);
		}
		return handled;
	}

	/*
	 * (non-Javadoc)
	 * @see android.support.v4.app.ActivityCompat.OnRequestPermissionsResultCallback#onRequestPermissionsResult(int, java.lang.String[], int[])
	 */
	@Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
		case REQUEST_PERMISSION_WALLPAPER_REQUEST_CODE: {
			// If request is cancelled, the result arrays are empty.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				applyWallpaper(pendingItemId);
			}
			return;
		}
			
		default:
			// Other request codes are left to the superclass.
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

    /** Request code used by the permission rationale dialog. */
    int requestCode;

	@Override public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
		}
	
	  /**
     * Returns the photo path based on the item position.
	 * @param position The position of the photo.
     * @return The photo path.
     */
    private String getPhotoPath(int position) {
    	// position is an adapter position over Gallery76958_photo_index_files, so this full-size
    	// array needs an entry at every such index or the lookup throws
    	// ArrayIndexOutOfBoundsException.
    	String[] photoPaths = getResources().getStringArray(R.array.Gallery76958_photo_files);
    	String photoPath = "";
		// An empty entry returns the literal "" itself. Callers test it by reference with != "",
		// so that literal must be kept.
		if (!"".equals(photoPaths[position])) {
		    // Prefixes the asset folder shared with the thumbnails, giving a path inside the APK
		    // assets.
		    photoPath = "Gallery76958/gallery_550466_182190_76958/" + photoPaths[position];
		}
		return photoPath;
    }

	private Intent getShareIntent(int shareItemPosition) {
		Intent share = null;
		if (shareEnabled) {
				// Photo
		        share = new Intent(Intent.ACTION_SEND);
		        share.setType("image/jpeg");		        
		        String shareFilename = getPhotoPath(shareItemPosition);
		        if (shareFilename != "") {
		        	// Builds a content URI for the app's FileAssetProvider authority with the
		        	// asset path appended, so the receiving app reads the photo through that
		        	// provider.
		        	Uri uri = Uri.parse("content://buraco.modifiyeli.mini.cooper.provider.FileAssetProvider/" + shareFilename);
			        share.putExtra(Intent.EXTRA_STREAM, uri);
			        // Wrapped in a chooser so the user picks the target app each time.
			        share = Intent.createChooser(share, getString(R.string.share_using));
		        } else {
		        	share = null;
		        }
		}
		return share;		
	}

    /**
     * Sets a photo as wallpaper, either directly or by exporting it and
     * asking the system to handle it.
     * @param position 
     * 		The position of the photo.
     */
    private void applyWallpaper(int position) {
    	if (wallpaperEnabled) {
			// Sets the wallpaper stream directly only on builds before GINGERBREAD and when no
			// fallback exists. Otherwise it exports the photo and hands it to a "set as" chooser.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD 
					&& !WallpaperFallback.isAvailable()) {
				String assetPath = getPhotoPath(position);
				if (assetPath != "") {
					try {
						// Raised before setStream so the WALLPAPER_CHANGED broadcast shows the
						// success toast; lowered again if opening or setting fails.
						awaitingWallpaperChange = true;
						try (InputStream ims = getResources().getAssets().open(assetPath)) {
							WallpaperManager manager = WallpaperManager.getInstance(this);    	
							manager.setStream(ims);
						}
						
					    /// LOG EVENT
					    getActivityTitleForAnalytics();

					} catch (IOException e) {
				    	awaitingWallpaperChange = false;
				    	Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				} 			
			} else if (wallpaperEnabled) { // API 9 +

				String assetPath = getPhotoPath(position);
				if (assetPath != "") {
				    
			        Uri wallpaperImageUri = null;
			        // The photo is copied to public storage so other apps can read it. If the copy
			        // failed, the file was deleted, yet a URI is still returned.
			        Uri exportedUri = exportPhoto(position, wallpaperEnabled);
				    	
			    		File file = new File(exportedUri.getPath());
						String absPath = file.getAbsolutePath();
						
						// Reuse the media store entry of the exported file if there is one
						String[] projection = new String[] { Media._ID };
						String selection = Media.DATA + "=? ";
						String[] selectionArgs = new String[] { absPath };
						// Looks for an existing MediaStore row whose DATA column equals the
						// exported path.
						Cursor cursor = getContentResolver().query(Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);
		
						if (cursor != null && cursor.moveToFirst()) {
						    int columnIndex = cursor.getColumnIndex(Media._ID);
							int id = cursor.getInt(columnIndex);
						    wallpaperImageUri = Uri.withAppendedPath(Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
						} else if (file.exists()) {
					         ContentValues values = new ContentValues();
						     values.put(Media.DATA, absPath);
						     wallpaperImageUri = getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, values);
						}			        
						if (cursor != null) {
							cursor.close();
						}
				        
				        if (wallpaperImageUri != null) {
					    	// ACTION_ATTACH_DATA lets the user choose an app that takes the image,
					    	// such as a wallpaper setter.
					    	Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
					    	attachIntent.setDataAndType(wallpaperImageUri, "image/*");
					    	// Repeats the MIME type as an extra for receivers that read it from
					    	// there.
					    	attachIntent.putExtra("mimeType", "image/*");
					    	Intent chooserIntent = Intent.createChooser(attachIntent, getString(R.string.set_as_chooser_title));
					    	chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						    /// LOG EVENT
						    getActivityTitleForAnalytics();
				        	try {
				        		startActivity(chooserIntent);
							} catch (ActivityNotFoundException e) {

								// When no activity handles the chooser, the fallback helper is
								// used if available; otherwise the asset stream is set directly,
								// as in the pre-GINGERBREAD branch.
								if (WallpaperFallback.isAvailable()) {
									WallpaperFallback.showFallback(this);
								} else {
									// No activity can take the photo, so set it directly
									try {
										if (assetPath != "") {
											awaitingWallpaperChange = true;
											try (InputStream ims = getResources()
													.getAssets().open(assetPath)) {
												WallpaperManager manager = WallpaperManager
														.getInstance(this);
												manager.setStream(ims);
											}

											/// LOG EVENT
											getActivityTitleForAnalytics();
										}
									} catch (IOException e1) {
										awaitingWallpaperChange = false;
										Toast.makeText(this,
												R.string.failed_to_set_wallpaper,
												Toast.LENGTH_LONG).show();
									} catch (NullPointerException e2) {
										// Swallow
									}
								}
							}
				        } 
				}
			}
        }
    }

    /**
     * Copies an image to the external store and asks the media scanner to pick it up.
     * @param position The index of the image to export.  
     * @param updateWallpaper Whether the file is exported as a wallpaper.
     * @return The uri of the exported file.
     */
    private Uri exportPhoto(int position, boolean updateWallpaper) {
		File outFile = null;
		Uri exportedUri = null;
		
		String photoPath = getPhotoPath(position);
    	if (photoPath != "") {

			Uri uri = Uri.parse(photoPath);
			if (uri != null) {
				String lastPath = uri.getLastPathSegment();
				// ext keeps the dot: last segment "photo.jpg" gives ".jpg".
				String ext = lastPath.substring(lastPath.lastIndexOf("."));
				String file;
				// A wallpaper export is always named "wallpaper" plus the extension, so repeated
				// exports become wallpaper.jpg, wallpaper1.jpg and so on through uniqueFileName.
				if (updateWallpaper) {
					if (lastPath != null && !"".equals(lastPath)) {
						ext = lastPath.substring(lastPath.lastIndexOf("."));
						file = "wallpaper";
					} else {
						file = "wallpaper";
						ext = ".jpg";
					}
				} else {
					if (lastPath != null && !"".equals(lastPath)) {
						file = lastPath;
					} else {
						file = "image";
						ext = ".jpg";
					}
				}
				
				String exportDirUrl = null;
				File outDir;
				// FROYO and later use the public Pictures directory; older builds build the same
				// location by hand. Both use an app-named subfolder.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					outDir = new File(Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Modifiyeli Mini Cooper");
				} else {
					outDir = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "Modifiyeli Mini Cooper");
				}

				if (!outDir.exists()) {
					// mkdirs also creates any missing parent directories.
					outDir.mkdirs();
				}
				exportDirUrl = outDir.getAbsolutePath();
				
				if (exportDirUrl != null) {
					exportDirUrl = uniqueFileName(exportDirUrl, file, ext);
				}
				
		    	if (exportDirUrl != null) {
					exportedUri = Uri.parse(exportDirUrl);
	        		if (exportedUri != null) {
	        			outFile = new File(exportedUri.getPath());
	        		}
		    	}
		    	
		    	if (outFile != null) {
		            try {
		        		// AssetManager.openFd fails for compressed assets, which lands in the
		        		// catch below.
		        		AssetFileDescriptor afd = getResources().getAssets().openFd(photoPath);
		                copyStream(afd, outFile);

		                // Asks the media scanner to index the new file so it appears in the media
		                // store.
		                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, exportedUri); 
		                sendBroadcast(intent);
		            } catch (IOException ieo) {
		                ieo.printStackTrace();
		                // A partial copy is removed and the failure told, so nothing is offered.
		                outFile.delete();
		                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
	    		    }		    		
		    	}					
	    	}
		}
		// Null only when the photo path is empty.
		return exportedUri;
    }
    
    /** Invents a file name based on the intended final filename. */
    private static String uniqueFileName(
		String baseDir, String file, String ext) {

		String fileName = file + ext;
		File uniqueFile = new File(baseDir, fileName);
		int counter = 0;
		for (; uniqueFile.exists(); uniqueFile = new File(baseDir, fileName)) { 
				counter++;
				fileName = file + counter + ext;
		}
		return "file://" + baseDir + File.separator + fileName;
	}

   /** Copies an in stream to and out stream. */
   private static void copyStream(AssetFileDescriptor afd, File outFile) throws IOException {
        InputStream in = null; OutputStream out = null;
        try {
        	// Copies in 8 KB chunks; read returns -1 at end of stream.
        	byte[] buf = new byte[8192];
            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(outFile));
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } catch (IOException eo) {
            eo.printStackTrace();
            throw eo;
        } finally {
            // Closes both streams whether or not the copy succeeded; a close failure is printed
            // and rethrown to the caller.
            try {
            	if (in != null) {
					in.close();
				}
            	if (out != null) {
					out.close();
				}
            } catch (IOException eo) {
            	eo.printStackTrace();
            	throw eo;
            }
        }
    }
    
	/** Responds to intent messages signalling wallpaper changes. */
    private final class WallpaperReceiver extends BroadcastReceiver {
    	/*
    	 * (non-Javadoc)
    	 * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
    	 */
		@Override public final void onReceive(Context context, Intent intent) {
			// Toasts only for a change this activity started, and clears the flag so later
			// wallpaper changes made by other apps stay silent.
			if (awaitingWallpaperChange) {
				// UI update
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				awaitingWallpaperChange = false;
			}
		}
    }

	/*
	 * Adapter for the photo thumbnails.
	 */
	public final class PhotoAdapter extends RecyclerView.Adapter {
		
		private Context context = null;
		private final LayoutInflater inflater;
	    
		private ImageCache imageCache = null;

		// Content resources
		int fileArrayId = R.array.Gallery76958_photo_index_files;
		/**
		 * Field initializers run before the constructor body and use the outer activity's
		 * resources.
		 */
		Resources resources = getResources();
		String[] photoFiles = resources.getStringArray(fileArrayId);
		
		public PhotoAdapter(Context c) {
			this.context = c;
			inflater = LayoutInflater.from(context);    
			
			imageCache = ImageCache.getInstance(context);
		}
		
		@Override
		public int getItemCount() {
		    // The count comes from the thumbnail array, which also bounds the positions passed to
		    // getPhotoPath.
		    return photoFiles.length;
		}
		
		@Override
	    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
			
			// Use the ViewHolder pattern
		    PhotoViewHolder photoHolder = (PhotoViewHolder) holder;

			// Make sure we have a valid object to use
		    if (photoHolder == null || photoHolder.thumbnail == null) {
		    	// Skips binding when the entry layout has no thumbnail view.
		    	return;
		    }
		    
			// Uses the same asset folder as getPhotoPath, but the thumbnail array.
			String uriString =  "Gallery76958/gallery_550466_182190_76958/" + photoFiles[position];
			
			// Get content from cache		
			ImageLoadTask imageLoadTask = new ImageLoadTask(photoHolder.thumbnail, uriString);
	    	// Tags the view with the requested URI. When the cache returns a drawable at once, it
	    	// is applied and the tag cleared; otherwise the tag stays and the load task goes to
	    	// the cache.
	    	photoHolder.thumbnail.setTag(uriString);

	    	BitmapDrawable thumbnail = imageCache.loadDrawable(uriString, imageLoadTask);
			if (thumbnail != null) {

				// Set image view to new content
				photoHolder.thumbnail.setImageDrawable(thumbnail);
		    	photoHolder.thumbnail.setTag(null);			    	
			}
		}		
		
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		    // Inflated with the parent's context and attachToRoot set to false, as RecyclerView
		    // requires.
		    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
		    return new PhotoViewHolder(view);
		}
		  
		public final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
		 
			/** Set the thumbnail for the grid view. */
			ImageView thumbnail = null;
			
			public PhotoViewHolder(View view) {
				super(view);
			    view.setOnClickListener(this);

				// Enable context menus
			    if (wallpaperEnabled || shareEnabled) {
			    	// The context menu is attached only when at least one of the two features is
			    	// enabled.
			    	view.setOnCreateContextMenuListener(this);
			    }
			    
				thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					// A square tile of the size computed in onCreate; onCreate creates the adapter
					// only after that sizing.
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
				}							    
			    
			}
			
			@Override 
			public final void onClick(View view) {
			
				// getAdapterPosition can be -1 when the item has left the adapter.
				int index = getAdapterPosition();
				
				try {
					// The detail activity is loaded by name; if the class is missing, the click
					// does nothing.
					Class<?> cls = Class.forName("buraco.modifiyeli.mini.cooper.Gallery76958_Content");
					Intent intent = new Intent(Gallery76958.this, cls);
					// CLEAR_TOP reuses an existing detail instance in the back stack and removes
					// the activities above it.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// The detail screen gets the tapped position under the "index_position" key.
					intent.putExtra("index_position", index);
					IntentLauncher.launch(Gallery76958.this, intent);
				} catch (ClassNotFoundException e) {
				}
			}

			@Override 
		    public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
				// The position becomes the menu item id. Groups 1 and 3 match the cases in
				// onContextItemSelected.
				int index =  getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperEnabled) {
					menu.add(1, index, 0, R.string.photo_context_menu_wallpaper);
				}
				if (shareEnabled) {
					menu.add(3, index, 0, R.string.photo_context_menu_share);
				}
			}						
		}
		
	}

}
