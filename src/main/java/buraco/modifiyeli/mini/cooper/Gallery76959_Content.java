/*
 * Binds this gallery's photo list to its asset folder, which ends in a slash so file names can be
 * appended directly.
 */
package buraco.modifiyeli.mini.cooper;

/** The detail screen of Gallery76959. */
public class Gallery76959_Content extends PhotoContentActivity {

	public Gallery76959_Content() {
		super(R.array.Gallery76959_photo_files, "Gallery76959/gallery_550466_182190_76959/");
	}
}
