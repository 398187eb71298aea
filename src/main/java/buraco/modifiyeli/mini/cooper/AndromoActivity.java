/*
 * Gives every screen the same start-up and Up arrow. onCreate runs the platform setup, lets the
 * subclass build its views through the abstract setContentView(), then shows the Up arrow only
 * when isParentReachable() is true. Pressing that arrow asks AndromoActivityHelper for the parent
 * class and starts it.
 */
package buraco.modifiyeli.mini.cooper;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * The base of every screen. A screen supplies its content in setContentView(), which onCreate
 * calls, so the views can be looked up right after super.onCreate. Up is offered when
 * isParentReachable() says the parent screen exists, and returns to it.
 */
public abstract class AndromoActivity extends AppCompatActivity {

	protected abstract void setContentView();

	protected boolean isParentReachable() {
		return false;
	}

	public String[] getParentClassNamesArray() {
		return new String[0];
	}

	protected boolean isToolbarEnabled() {
		return true;
	}

	protected boolean isDetailActivity() {
		return false;
	}

	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	protected String getActivityTypeForAnalytics() {
		return null;
	}

	protected String getActivityTitleForAnalytics() {
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Subclasses build their views here, so code that looks up views, such as
		// PhotoContentActivity.onCreate, must run after super.onCreate.
		setContentView();
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
		}
	}

	protected void setToolbarTitle(int titleResId) {
		setTitle(titleResId);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home && isParentReachable()) {
			Intent parent = new Intent(this, AndromoActivityHelper.findParentClass(this));
			// CLEAR_TOP closes the screens above a parent already in the task, and finish() then
			// removes this screen as well.
			parent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(parent);
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
