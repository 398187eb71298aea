/*
 * Each gallery's detail screen passes its photo-list resource and its asset folder to the
 * constructor. onCreate inflates photo_content, builds the asset path from the index extra, and
 * shows the photo either from ImageCache at once or once ImageLoadTask has decoded it.
 */
package buraco.modifiyeli.mini.cooper;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * What the galleries' detail screens share: each shows the photo at the extra "index_position"
 * of its gallery's photo_files array, from the gallery's asset folder.
 */
public abstract class PhotoContentActivity extends AndromoActivity {

	private final int photoFilesResId;
	private final String assetFolder;

	protected PhotoContentActivity(int photoFilesResId, String assetFolder) {
		this.photoFilesResId = photoFilesResId;
		this.assetFolder = assetFolder;
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_content);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String[] photoFiles = getResources().getStringArray(photoFilesResId);
		// A missing extra gives index 0; an index outside the array throws
		// ArrayIndexOutOfBoundsException.
		String path = assetFolder + photoFiles[getIntent().getIntExtra("index_position", 0)];
		ImageView photo = (ImageView) findViewById(R.id.photo);
		// The tag must be set before the load starts, because ImageLoadTask shows the photo only
		// if the tag still equals this path.
		photo.setTag(path);
		BitmapDrawable cached = ImageCache.getInstance(this).loadDrawable(path, new ImageLoadTask(photo, path));
		if (cached != null) {
			photo.setImageDrawable(cached);
		}
	}
}
