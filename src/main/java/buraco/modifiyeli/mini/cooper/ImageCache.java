/*
 * Holds one LruCache shared by every screen through a lazily created singleton. On a miss the
 * caller's ImageLoadTask decodes the photo on the thread pool and stores it through put, so the
 * next request for that path is answered at once.
 */
package buraco.modifiyeli.mini.cooper;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.LruCache;

/**
 * The app-wide cache of decoded photos, keyed by asset path and bounded to an eighth of the
 * heap. A miss starts the given load task, which puts the photo here when it is decoded.
 */
public class ImageCache {

	private static ImageCache instance;

	private final LruCache<String, BitmapDrawable> cache;

	private ImageCache() {
		// The limit and sizeOf are both in bytes: a 64 MB heap allows 8 MB of bitmap pixels before
		// the least recently used photos are evicted.
		cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
			@Override
			protected int sizeOf(String path, BitmapDrawable drawable) {
				return drawable.getBitmap().getByteCount();
			}
		};
	}

	public static synchronized ImageCache getInstance(Context context) {
		if (instance == null) {
			instance = new ImageCache();
		}
		return instance;
	}

	/** Returns the cached photo, or null after starting task to load it. */
	public BitmapDrawable loadDrawable(String path, ImageLoadTask task) {
		BitmapDrawable drawable = cache.get(path);
		if (drawable == null) {
			// Only a miss runs the task; on a hit the task is created but never executed.
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		return drawable;
	}

	void put(String path, BitmapDrawable drawable) {
		cache.put(path, drawable);
	}
}
