/*
 * Checks a gallery's long-press actions against the platform. Share must send a chooser around
 * ACTION_SEND that points into FileAssetProvider. Setting a wallpaper needs storage permission,
 * copies the asset into a public Pictures folder, has the copy scanned and offers it to set-as
 * apps, or sets it directly when there are none. Robolectric shadows record the activities
 * started, broadcasts, permission requests, toasts and the WallpaperManager bitmap.
 */
package buraco.modifiyeli.mini.cooper;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Native graphics give decoded bitmaps real pixels, so the sameAs comparisons with the asset mean
 * something.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryActionsTest extends GalleryCase {

	/**
	 * The public Pictures subfolder where the wallpaper copies are expected.
	 */
	private final File pictures = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Modifiyeli Mini Cooper");

	public GalleryActionsTest(String id) {
		super(id);
	}

	/**
	 * Compares raw file bytes rather than decoded bitmaps, so equality proves the file was copied
	 * exactly.
	 */
	private byte[] assetBytes(int photo) throws Exception {
		return Screens.bytes(app.getAssets().open(asset("photo_files", photo)));
	}

	/**
	 * Announces a wallpaper change as the system would, then runs the main looper so the screen's
	 * receiver handles it before the next assertion.
	 */
	private void wallpaperChanged() {
		app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void shareOffersThePhotoThroughTheAssetProvider() throws Exception {
		AndromoActivity gallery = open();
		longPressAction(gallery, 1, 3);
		Intent chooser = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// Matching type and bytes prove that the URI's path names the asset of photo 1.
		assertEquals("image/jpeg", app.getContentResolver().getType(stream));
		assertArrayEquals(assetBytes(1), Screens.bytes(app.getContentResolver().openInputStream(stream)));
		try {
			// A path with no asset behind it must fail with FileNotFoundException rather than
			// open.
			app.getContentResolver().openInputStream(Uri.withAppendedPath(stream, "missing.jpg"));
			fail("a missing asset opened");
		} catch (FileNotFoundException expected) {
		}
	}

	@Test
	public void setAsWallpaperCopiesThePhotoAndOffersTheCopyToSetAsApps() throws Exception {
		// Granting first lets the action run straight through with no permission request.
		shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
		AndromoActivity gallery = open();
		longPressAction(gallery, 1, 1);
		File copy = new File(pictures, "wallpaper.jpg");
		assertArrayEquals(assetBytes(1), Screens.bytes(new FileInputStream(copy)));
		// The scan must be the first broadcast the app sent, and it must name the copy.
		Intent scan = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(copy.getPath(), scan.getData().getPath());
		Intent chooser = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
		assertEquals("image/*", setAs.getType());
		// The set-as intent must carry a media store URI, so the copy had to be registered there.
		assertTrue(setAs.getData().toString().startsWith("content://media/external/images/media/"));

		// A second set keeps the first copy.
		longPressAction(gallery, 0, 1);
		assertArrayEquals(assetBytes(1), Screens.bytes(new FileInputStream(copy)));
		// The second copy gets the next free name and holds photo 0.
		assertArrayEquals(assetBytes(0), Screens.bytes(new FileInputStream(new File(pictures, "wallpaper1.jpg"))));
	}

	@Test
	public void withNoSetAsAppThePhotoIsSetDirectlyAndItsChangeToastedOnce() throws Exception {
		shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
		// With activity checking on, starting an intent that nothing handles fails, as on a device
		// with no set-as app, which forces the direct path.
		shadowOf(app).checkActivities(true);
		AndromoActivity gallery = open();
		// A change the screen did not cause must not produce a toast.
		wallpaperChanged();
		assertEquals("a change the screen didn't start", 0, ShadowToast.shownToastCount());
		longPressAction(gallery, 2, 1);
		assertTrue(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM)
				.sameAs(Screens.asset(asset("photo_files", 2))));
		// Two broadcasts after one set must produce exactly one toast.
		wallpaperChanged();
		wallpaperChanged();
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withoutStoragePermissionItIsRequestedAndOnlyAGrantSetsThePhoto() throws Exception {
		AndromoActivity gallery = open();
		longPressAction(gallery, 1, 1);
		ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
		assertEquals(2, request.requestCode);
		assertArrayEquals(new String[] {WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
		// Cleared so that the null check below only sees starts caused by the results.
		shadowOf(gallery).clearNextStartedActivities();
		gallery.onRequestPermissionsResult(2, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
		// An empty result, as when the request is interrupted, must count as no grant, just like
		// the denial before it.
		gallery.onRequestPermissionsResult(2, new String[0], new int[0]);
		assertFalse(new File(pictures, "wallpaper.jpg").exists());
		assertNull(shadowOf(gallery).getNextStartedActivity());

		// Only a grant with the same code carries on with the pending photo 1.
		gallery.onRequestPermissionsResult(2, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
		assertArrayEquals(assetBytes(1), Screens.bytes(new FileInputStream(new File(pictures, "wallpaper.jpg"))));
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(gallery).getNextStartedActivity().getAction());
	}

	@Test
	public void aDueRationaleIsShownFirstAndItsOkRequestsThePermission() throws Exception {
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
		AndromoActivity gallery = open();
		longPressAction(gallery, 1, 1);
		// With a rationale due, the dialog must come before any request.
		assertNull(shadowOf(gallery).getLastRequestedPermission());
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.file_save_permission_request),
				((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the main looper so that anything the click posted is handled before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
		// OK only asks for the permission; nothing is written until a grant arrives.
		assertFalse(new File(pictures, "wallpaper.jpg").exists());
	}
}
