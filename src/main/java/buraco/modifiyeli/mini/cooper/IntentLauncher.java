/*
 * Sends every start of a screen from the launcher through one static call on the calling activity.
 */
package buraco.modifiyeli.mini.cooper;

import android.app.Activity;
import android.content.Intent;

/** Starts the screens that a gallery opens. */
public class IntentLauncher {

	public static void launch(Activity activity, Intent intent) {
		activity.startActivity(intent);
	}
}
