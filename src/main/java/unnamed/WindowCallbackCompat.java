/*
 * Static pass-throughs that call a Window.Callback's SearchEvent and typed action-mode methods and
 * return its results unchanged.
 */
package unnamed;

import android.view.ActionMode;
import android.view.SearchEvent;
import android.view.Window;

public abstract class WindowCallbackCompat
{
	public static boolean onSearchRequested(Window.Callback callback, SearchEvent searchEvent)
	{
		return callback.onSearchRequested(searchEvent);
	}

	public static ActionMode onWindowStartingActionMode(Window.Callback callback, ActionMode.Callback callback2, int type)
	{
		return callback.onWindowStartingActionMode(callback2, type);
	}
}
