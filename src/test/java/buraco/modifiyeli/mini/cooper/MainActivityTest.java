/*
 * Checks that MainActivity lists one row per gallery in order, each titled from its string
 * resource, and that each tap asks to start the matching gallery class. A second test drives the
 * parent lookup with a bare Screen whose parent names it sets directly, without ever starting it.
 */
package buraco.modifiyeli.mini.cooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void listsTheGalleriesByTitleAndATapOpensThatGallery() {
		MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = (ListView) ((ViewGroup) launcher.findViewById(android.R.id.content)).getChildAt(0);
		String[] galleries = {"Gallery76956", "Gallery76957", "Gallery76958", "Gallery76959"};
		assertEquals(galleries.length, list.getCount());
		for (int i = 0; i < galleries.length; i++) {
			int title = launcher.getResources().getIdentifier(galleries[i] + "_activity_title", "string", launcher.getPackageName());
			assertEquals(launcher.getString(title), ((TextView) list.getChildAt(i)).getText().toString());
			list.performItemClick(list.getChildAt(i), i, i);
			// Takes the intent from each tap so the next tap's intent is read fresh.
			Intent opened = shadowOf(launcher).getNextStartedActivity();
			assertEquals(getClass().getPackage().getName() + "." + galleries[i], opened.getComponent().getClassName());
		}
		// The launcher is the top: it offers no Up.
		assertEquals(0, launcher.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
	}

	/** A screen whose parent list the test sets. */
	public static class Screen extends AndromoActivity {
		/**
		 * Set before each lookup and returned as is by getParentClassNamesArray.
		 */
		String[] parents;

		@Override
		protected void setContentView() {
		}

		@Override
		public String[] getParentClassNamesArray() {
			return parents;
		}
	}

	@Test
	public void theParentIsTheFirstNamedClassThatLoadsAndIsNotTheScreenItself() {
		// Created with new rather than through Robolectric, because the lookup only calls
		// getParentClassNamesArray and getClass.
		Screen screen = new Screen();
		AndromoActivityHelper helper = new AndromoActivityHelper();
		screen.parents = new String[] {"buraco.modifiyeli.mini.cooper.NoSuchScreen", Screen.class.getName()};
		// A name that does not load plus the screen's own class leave no parent.
		assertFalse(helper.checkParentReachable(screen, "material"));
		screen.parents = new String[] {Screen.class.getName(), "buraco.modifiyeli.mini.cooper.NoSuchScreen", MainActivity.class.getName()};
		// The own class and the missing name are skipped, so MainActivity, listed third, wins.
		assertTrue(helper.checkParentReachable(screen, "material"));
		assertSame(MainActivity.class, AndromoActivityHelper.findParentClass(screen));
	}
}
