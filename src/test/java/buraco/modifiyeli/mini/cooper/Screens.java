/*
 * Collects the Robolectric steps shared by the tests and LauncherRun: starting a screen from an
 * intent, reading a view's context menu or shown bitmap, decoding an asset for comparison and
 * reading a stream's bytes. holdImageLoads must run before a screen opens and finishImageLoads
 * after it, so background loads run when the caller chooses.
 */
package buraco.modifiyeli.mini.cooper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Shared steps of the tests and the start command. */
final class Screens {

	/** Starts the activity that the intent names, as the system would, through to resumed. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T start(Intent intent) throws ClassNotFoundException {
		// The class is loaded by name, so the intent must name an explicit component.
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		// setup() runs create, start, post-create, resume and visible, so views are laid out when
		// it returns.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static PausedExecutorService imageLoads;

	/**
	 * Starts each test with an empty image cache (it outlives a test's screens) and holds the
	 * background image loads until finishImageLoads, so a test sees a screen before and after.
	 */
	static void holdImageLoads() throws ReflectiveOperationException {
		Field instance = ImageCache.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// Clearing the private singleton makes the next getInstance build an empty cache.
		instance.set(null, null);
		imageLoads = new PausedExecutorService();
		// From here on, AsyncTasks queue on imageLoads instead of running.
		ShadowPausedAsyncTask.overrideExecutor(imageLoads);
	}

	/** Runs the held image loads, then delivers their results on the main thread. */
	static void finishImageLoads() {
		imageLoads.runAll();
		// runAll only does the background work; idling the main looper then delivers
		// onPostExecute.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The menu that a long press on the view brings. */
	static ContextMenuBuilder contextMenu(View view) {
		ContextMenuBuilder menu = new ContextMenuBuilder(view.getContext());
		// The view's listener fills the menu as a long press would, without the menu being shown.
		view.createContextMenu(menu);
		return menu;
	}

	static Bitmap asset(String path) throws IOException {
		return BitmapFactory.decodeStream(RuntimeEnvironment.getApplication().getAssets().open(path));
	}

	static byte[] bytes(InputStream in) throws IOException {
		try {
			return in.readAllBytes();
		} finally {
			in.close();
		}
	}

	static Bitmap shown(ImageView view) {
		// Assumes a BitmapDrawable; any other drawable type throws ClassCastException.
		return view.getDrawable() == null ? null : ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	private Screens() {
	}
}
