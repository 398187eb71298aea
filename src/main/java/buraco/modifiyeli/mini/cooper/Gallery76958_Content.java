/*
 * Supplies this gallery's photo list and asset folder; file names are appended straight after the
 * trailing slash.
 */
package buraco.modifiyeli.mini.cooper;

/** The detail screen of Gallery76958. */
public class Gallery76958_Content extends PhotoContentActivity {

	public Gallery76958_Content() {
		super(R.array.Gallery76958_photo_files, "Gallery76958/gallery_550466_182190_76958/");
	}
}
