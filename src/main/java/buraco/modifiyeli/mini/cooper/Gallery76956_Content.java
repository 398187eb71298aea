/*
 * Supplies this gallery's photo list and asset folder; the trailing slash matters because file
 * names are appended directly.
 */
package buraco.modifiyeli.mini.cooper;

/** The detail screen of Gallery76956. */
public class Gallery76956_Content extends PhotoContentActivity {

	public Gallery76956_Content() {
		super(R.array.Gallery76956_photo_files, "Gallery76956/gallery_550466_182190_76956/");
	}
}
