/*
 * Turns a screen's list of parent names into a class for Up, or null when none qualifies;
 * checkParentReachable only reports whether one was found. A name that fails to load is skipped
 * silently, so a later name can still win.
 */
package buraco.modifiyeli.mini.cooper;

/**
 * Finds a screen's parent for Up: the first class named by its getParentClassNamesArray()
 * that loads and is not the screen's own.
 */
public class AndromoActivityHelper {

	public boolean checkParentReachable(AndromoActivity activity, String style) {
		return findParentClass(activity) != null;
	}

	static Class<?> findParentClass(AndromoActivity activity) {
		for (String className : activity.getParentClassNamesArray()) {
			try {
				Class<?> parent = Class.forName(className);
				if (parent != activity.getClass()) {
					return parent;
				}
			} catch (ClassNotFoundException e) {
			}
		}
		return null;
	}
}
