/*
 * Window insets wrapper that adds system gesture, mandatory system gesture and tappable element
 * insets to WindowInsetsBase. Each is converted from the platform WindowInsets through fp1.c on
 * first request and then cached in its field. inset() returns a new uc4 built from the platform's
 * shrunk insets.
 */
package unnamed;

import android.view.WindowInsets;

public class WindowInsetsImpl extends WindowInsetsBase
{
	public fp1 systemGestureInsets;
	public fp1 mandatorySystemGestureInsets;
	public fp1 tappableElementInsets;

	public WindowInsetsImpl(
		uc4 windowInsetsCompat,
		WindowInsets windowInsets)
	{
		super(windowInsetsCompat, windowInsets);
		this.systemGestureInsets = null;
		this.mandatorySystemGestureInsets = null;
		this.tappableElementInsets = null;
	}

	public WindowInsetsImpl(
		uc4 windowInsetsCompat,
		WindowInsetsImpl impl)
	{
		// The cache fields start empty here as well, so this instance converts its insets from
		// platformInsets on first request.
		super(windowInsetsCompat, impl);
		this.systemGestureInsets = null;
		this.mandatorySystemGestureInsets = null;
		this.tappableElementInsets = null;
	}

	@Override
	public fp1 getMandatorySystemGestureInsets()
	{
		if (this.mandatorySystemGestureInsets == null)
		{
			this.mandatorySystemGestureInsets =
				fp1.c(this.platformInsets.getMandatorySystemGestureInsets());
		}
		return this.mandatorySystemGestureInsets;
	}

	@Override
	public fp1 getSystemGestureInsets()
	{
		if (this.systemGestureInsets == null)
		{
			this.systemGestureInsets =
				fp1.c(this.platformInsets.getSystemGestureInsets());
		}
		return this.systemGestureInsets;
	}

	@Override
	public fp1 getTappableElementInsets()
	{
		if (this.tappableElementInsets == null)
		{
			this.tappableElementInsets =
				fp1.c(this.platformInsets.getTappableElementInsets());
		}
		return this.tappableElementInsets;
	}

	@Override
	public uc4 inset(int left, int top, int right, int bottom)
	{
		return uc4.g(
			null,
			this.platformInsets.inset(left, top, right, bottom));
	}
}
