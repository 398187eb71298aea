/*
 * Gives PhotoContentActivity this gallery's photo list and its folder, whose trailing slash lets
 * file names be appended directly.
 */
package buraco.modifiyeli.mini.cooper;

/** The detail screen of Gallery76957. */
public class Gallery76957_Content extends PhotoContentActivity {

	public Gallery76957_Content() {
		super(R.array.Gallery76957_photo_files, "Gallery76957/gallery_550466_182190_76957/");
	}
}
