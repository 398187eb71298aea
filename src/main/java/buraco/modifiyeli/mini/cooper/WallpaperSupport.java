/*
 * Always returns false, so callers keep the wallpaper action.
 */
package buraco.modifiyeli.mini.cooper;

/** Whether the galleries leave out the "set as wallpaper" action: this app offers it. */
public class WallpaperSupport {

	public static boolean isDisabled() {
		return false;
	}
}
