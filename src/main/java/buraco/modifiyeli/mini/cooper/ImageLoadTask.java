/*
 * Works in two steps: doInBackground opens and decodes the asset on a worker thread and stores it
 * in ImageCache, then onPostExecute on the main thread hands it to the view. The cache is filled
 * even when the view has moved on, so a later screen asking for the same path gets it without
 * decoding again.
 */
package buraco.modifiyeli.mini.cooper;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes one asset photo off the main thread and caches it. The view gets the photo only if
 * its tag still names this path: a recycled view may be waiting for another one by then.
 */
public class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {

	private final ImageView imageView;
	private final String path;

	public ImageLoadTask(ImageView imageView, String path) {
		this.imageView = imageView;
		this.path = path;
	}

	@Override
	protected BitmapDrawable doInBackground(Void... params) {
		Resources resources = imageView.getResources();
		Bitmap bitmap = null;
		try {
			InputStream in = resources.getAssets().open(path);
			try {
				bitmap = BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
		}
		// If the asset fails to open or decode, bitmap stays null, nothing is cached and the view
		// keeps what it showed.
		if (bitmap == null) {
			return null;
		}
		BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
		ImageCache.getInstance(imageView.getContext()).put(path, drawable);
		return drawable;
	}

	@Override
	protected void onPostExecute(BitmapDrawable drawable) {
		if (drawable != null && path.equals(imageView.getTag())) {
			imageView.setImageDrawable(drawable);
		}
	}
}
