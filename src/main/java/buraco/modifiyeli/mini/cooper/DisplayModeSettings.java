/*
 * Reads the stored value on every call from the app's default preferences under the key
 * display_mode.
 */
package buraco.modifiyeli.mini.cooper;

import android.content.Context;
import android.preference.PreferenceManager;

/** The display mode saved in the default preferences: 0 list, 1 grid (the default). */
public class DisplayModeSettings {

	public static int getDisplayMode(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getInt("display_mode", 1);
	}
}
