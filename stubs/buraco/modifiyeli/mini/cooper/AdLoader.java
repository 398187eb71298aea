/*
 * Hides a non-null holder; activity is unused.
 */
package buraco.modifiyeli.mini.cooper;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad service, which this build does not include: no ad is served, and the
 * ad holder stays empty and hidden.
 */
public class AdLoader {

	public static void load(Activity activity, LinearLayout adHolder) {
		if (adHolder != null) {
			adHolder.setVisibility(View.GONE);
		}
	}
}
