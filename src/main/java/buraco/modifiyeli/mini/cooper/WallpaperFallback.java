/*
 * Holds fixed flags for the wallpaper flow: the chooser is preferred and the fallback is reported
 * as unavailable. showFallback starts ACTION_SET_WALLPAPER from the given activity.
 */
package buraco.modifiyeli.mini.cooper;

import android.app.Activity;
import android.content.Intent;

/**
 * How a gallery sets a wallpaper: through another app's "set as" screen, which it prefers.
 * The app has no "set as" screen of its own to fall back on; showFallback opens the system
 * wallpaper picker.
 */
public class WallpaperFallback {

	public static boolean prefersChooser() {
		return true;
	}

	public static boolean isAvailable() {
		return false;
	}

	public static void showFallback(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}
}
