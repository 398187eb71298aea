/*
 * Builds its screen in code instead of from a layout: a ListView filled with the gallery titles,
 * whose rows map onto gallery classes by position.
 */
package buraco.modifiyeli.mini.cooper;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/** The launcher: lists the four galleries by title, and a tap opens that gallery. */
public class MainActivity extends AndromoActivity {

	/**
	 * Kept parallel to GALLERY_TITLES: the title at index i opens the class at index i, so both
	 * arrays must change together.
	 */
	private static final Class<?>[] GALLERIES = {
			Gallery76956.class, Gallery76957.class, Gallery76958.class, Gallery76959.class};
	private static final int[] GALLERY_TITLES = {
			R.string.Gallery76956_activity_title, R.string.Gallery76957_activity_title,
			R.string.Gallery76958_activity_title, R.string.Gallery76959_activity_title};

	@Override
	protected void setContentView() {
		String[] titles = new String[GALLERY_TITLES.length];
		for (int i = 0; i < titles.length; i++) {
			titles[i] = getString(GALLERY_TITLES[i]);
		}
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes GALLERIES directly because the adapter shows the titles in the
				// same order.
				IntentLauncher.launch(MainActivity.this, new Intent(MainActivity.this, GALLERIES[position]));
			}
		});
		setContentView(list);
	}
}
