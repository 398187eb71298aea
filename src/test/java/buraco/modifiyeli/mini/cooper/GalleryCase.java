/*
 * Provides the gallery tests' parameters and shared helpers. The runner makes one instance per id
 * from galleries(), and every helper derives names from that id; id 76957, for example, opens
 * PACKAGE.Gallery76957 and reads the array Gallery76957_photo_files. Before each test the image
 * cache is reset and background loads are held.
 */
package buraco.modifiyeli.mini.cooper;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Runs a test class's tests on each of the four galleries, as the launcher opens them. */
abstract class GalleryCase {

	static final String PACKAGE = "buraco.modifiyeli.mini.cooper";

	@ParameterizedRobolectricTestRunner.Parameters(name = "Gallery{0}")
	public static List<Object[]> galleries() {
		return Arrays.asList(new Object[][] {{"76956"}, {"76957"}, {"76958"}, {"76959"}});
	}

	final String id;
	final Application app = RuntimeEnvironment.getApplication();

	GalleryCase(String id) {
		this.id = id;
	}

	@Before
	public void holdImageLoads() throws ReflectiveOperationException {
		Screens.holdImageLoads();
	}

	AndromoActivity open() throws ClassNotFoundException {
		// Starts the gallery class named after the id and runs it through to resumed, as a tap in
		// the launcher would.
		return Screens.start(new Intent().setClassName(app, PACKAGE + ".Gallery" + id));
	}

	String[] array(String name) {
		// A misspelt name makes getIdentifier return 0, and getStringArray then throws, so the
		// test fails loudly.
		return app.getResources().getStringArray(app.getResources().getIdentifier("Gallery" + id + "_" + name, "array", PACKAGE));
	}

	/** The asset path of entry index of the named array. */
	String asset(String arrayName, int index) {
		// Must match the folder each _Content class passes, so the compared bytes are the ones the
		// app reads.
		return "Gallery" + id + "/gallery_550466_182190_" + id + "/" + array(arrayName)[index];
	}

	static View cell(AndromoActivity gallery, int position) {
		// getChildAt counts laid-out children, so position only reaches cells that are on screen.
		return ((RecyclerView) gallery.findViewById(R.id.recycler)).getChildAt(position);
	}

	static ImageView thumbnail(AndromoActivity gallery, int position) {
		return (ImageView) cell(gallery, position).findViewById(R.id.thumbnail);
	}

	/** Picks the long-press action of the group (1 wallpaper, 3 share) on the cell. */
	static void longPressAction(AndromoActivity gallery, int position, int group) {
		for (MenuItem item : Screens.contextMenu(cell(gallery, position)).getVisibleItems()) {
			// Every visible item of the group is selected, not just the first one.
			if (item.getGroupId() == group) {
				gallery.onContextItemSelected(item);
			}
		}
	}
}
