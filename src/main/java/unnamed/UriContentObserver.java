/*
 * Forwards every content-change notification to its AnimationScaleFlow owner by emitting v04.a,
 * whatever selfChange and uri say; the callback is delivered through the given Handler.
 */
package unnamed;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

public final class UriContentObserver extends ContentObserver
{
	public final AnimationScaleFlow owner;

	public UriContentObserver(AnimationScaleFlow rw1, Handler handler)
	{
		super(handler);
		this.owner = rw1;
	}

	@Override
	public final void onChange(boolean selfChange, Uri uri)
	{
		this.owner.emit(v04.a);
	}
}
