/*
 * Drives the app end to end in one test. It resolves the launcher from the manifest's
 * MAIN/LAUNCHER entry and clicks each row. For each gallery the click requested, it starts that
 * gallery, runs the held image loads and counts the cells whose thumbnail got a drawable. save
 * draws each window's decor view into a bitmap and writes it as a PNG.
 */
package buraco.modifiyeli.mini.cooper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): starts the app in Robolectric as a phone's launcher would,
 * opens each gallery from its list, prints each screen's title and number of thumbnails shown,
 * and saves a picture of each screen under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherRun {

	@Test
	public void run() throws Exception {
		Screens.holdImageLoads();
		Context app = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		// Resolving through the intent, instead of naming MainActivity, also checks which screen
		// the manifest marks as the launcher.
		ResolveInfo launcherInfo = app.getPackageManager().resolveActivity(main, 0);
		Activity launcher = Screens.start(main.setClassName(app, launcherInfo.activityInfo.name));
		System.out.println(launcher.getTitle());
		save(launcher, "launcher");
		// MainActivity passes its ListView straight to setContentView, so it is the content
		// frame's only child.
		ListView list = (ListView) ((ViewGroup) launcher.findViewById(android.R.id.content)).getChildAt(0);
		for (int i = 0; i < list.getCount(); i++) {
			list.performItemClick(list.getChildAt(i), i, i);
			// The click only records the intent, so the gallery has to be started by hand.
			Activity gallery = Screens.start(shadowOf(launcher).getNextStartedActivity());
			Screens.finishImageLoads();
			RecyclerView grid = (RecyclerView) gallery.findViewById(R.id.recycler);
			int shown = 0;
			for (int cell = 0; cell < grid.getChildCount(); cell++) {
				// Only cells that were laid out are counted, so the number reflects what fits on
				// screen.
				if (((ImageView) grid.getChildAt(cell).findViewById(R.id.thumbnail)).getDrawable() != null) {
					shown++;
				}
			}
			System.out.println("  " + gallery.getTitle() + ": " + shown + " thumbnails");
			save(gallery, gallery.getClass().getSimpleName());
		}
	}

	private static void save(Activity screen, String name) throws Exception {
		View root = screen.getWindow().getDecorView();
		// The decor view must already have a size; a zero width or height makes createBitmap
		// throw.
		Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(picture));
		File file = new File("target/screens", name + ".png");
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
