/*
 * Checks each gallery screen as it is built. The title and the grid must match, with one cell per
 * photo_index_files entry and cells sized to the display. Thumbnails must load in the background
 * and later come from the cache, and a tap must open the matching _Content screen with the right
 * photo. The long-press menu and Up back to MainActivity are checked as well.
 */
package buraco.modifiyeli.mini.cooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(ParameterizedRobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest extends GalleryCase {

	public GalleryTest(String id) {
		super(id);
	}

	@Test
	@Config(qualifiers = "w1000dp-h1500dp-mdpi")
	public void opensWithItsTitleAndAGridOfItsThumbnailsSizedToTheDisplay() throws Exception {
		// The mdpi qualifier makes 1 dp one pixel, so the widths below are pixels.
		AndromoActivity gallery = open();
		int title = app.getResources().getIdentifier("Gallery" + id + "_activity_title", "string", PACKAGE);
		assertEquals(app.getString(title), gallery.getTitle().toString());
		RecyclerView grid = (RecyclerView) gallery.findViewById(R.id.recycler);
		assertEquals(array("photo_index_files").length, grid.getAdapter().getItemCount());
		// 1000 px wide: cells of a third (333) leave a rest, so 4 columns of 250
		assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
		assertEquals(250, thumbnail(gallery, 0).getLayoutParams().width);
		int spacing = app.getResources().getDimensionPixelSize(R.dimen.grid_spacing);
		// The gap between two neighbouring cells is two of GridSpacingDecoration's half margins,
		// which add up to one grid_spacing.
		assertEquals(spacing, cell(gallery, 1).getLeft() - cell(gallery, 0).getRight());

		// 1080 px wide: 3 columns of 360 fill it exactly
		RuntimeEnvironment.setQualifiers("w1080dp-h1920dp");
		// New qualifiers only affect screens created afterwards, so the gallery is opened again.
		gallery = open();
		grid = (RecyclerView) gallery.findViewById(R.id.recycler);
		assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
		assertEquals(360, thumbnail(gallery, 0).getLayoutParams().width);
	}

	@Test
	public void thumbnailsLoadFromTheAssetsInTheBackgroundAndFromTheCacheAtOnce() throws Exception {
		AndromoActivity gallery = open();
		ImageView first = thumbnail(gallery, 0);
		ImageView recycled = thumbnail(gallery, 1);
		// Nothing is shown while the loads are still held.
		assertNull(first.getDrawable());
		// A recycled view now waiting for another photo keeps its own image.
		ColorDrawable own = new ColorDrawable(0xff000000);
		recycled.setImageDrawable(own);
		// Retagging makes this view's pending load stale, so ImageLoadTask must leave its drawable
		// alone.
		recycled.setTag("another photo");
		Screens.finishImageLoads();
		assertTrue(Screens.shown(first).sameAs(Screens.asset(asset("photo_index_files", 0))));
		assertSame(own, recycled.getDrawable());

		// A second screen must receive the very same drawable object from ImageCache, and with a
		// cache hit its thumbnail tag is expected to stay null.
		AndromoActivity again = open();
		assertSame(first.getDrawable(), thumbnail(again, 0).getDrawable());
		assertNull(thumbnail(again, 0).getTag());
	}

	@Test
	public void tappingAThumbnailOpensThatPhoto() throws Exception {
		AndromoActivity gallery = open();
		cell(gallery, 1).performClick();
		Intent detail = shadowOf(gallery).getNextStartedActivity();
		assertEquals(PACKAGE + ".Gallery" + id + "_Content", detail.getComponent().getClassName());
		// The tapped position travels as index_position, which PhotoContentActivity uses to pick
		// the file.
		assertEquals(1, detail.getIntExtra("index_position", -1));
		Activity content = Screens.start(detail);
		Screens.finishImageLoads();
		Bitmap shown = Screens.shown((ImageView) content.findViewById(R.id.photo));
		assertTrue(shown.sameAs(Screens.asset(asset("photo_files", 1))));
		// Catches a screen that ignores the extra and always shows the first photo.
		assertFalse(shown.sameAs(Screens.asset(asset("photo_files", 0))));
	}

	@Test
	public void longPressOffersSetAsWallpaperAndShareForThatCell() throws Exception {
		AndromoActivity gallery = open();
		ContextMenuBuilder menu = Screens.contextMenu(cell(gallery, 2));
		assertEquals(app.getString(R.string.photo_context_menu_title), menu.getHeaderTitle().toString());
		assertEquals(2, menu.size());
		int[][] groupAndTitle = {{1, R.string.photo_context_menu_wallpaper}, {3, R.string.photo_context_menu_share}};
		for (int i = 0; i < 2; i++) {
			MenuItem item = menu.getItem(i);
			assertEquals(groupAndTitle[i][0], item.getGroupId());
			// Both items share item id 2 and differ only by group, which is why longPressAction
			// selects by group.
			assertEquals(2, item.getItemId());
			assertEquals(app.getString(groupAndTitle[i][1]), item.getTitle().toString());
		}
	}

	@Test
	public void upReturnsToTheLauncher() throws Exception {
		AndromoActivity gallery = open();
		// Returns true only if the screen handled home, which requires isParentReachable to be
		// true for galleries.
		assertTrue(shadowOf(gallery).clickMenuItem(android.R.id.home));
		assertEquals(MainActivity.class.getName(), shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
		assertTrue(gallery.isFinishing());
	}
}
