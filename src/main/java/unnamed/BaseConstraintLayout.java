/*
 * Abstract ConstraintLayout base implementing ConstraintMarker; its constructor hands a null
 * context and attribute set to the superclass.
 */
package unnamed;

import androidx.constraintlayout.widget.ConstraintLayout;

public abstract class BaseConstraintLayout extends ConstraintLayout implements ConstraintMarker
{
	public static final int DEFAULT_STATE;

	static
	{
		DEFAULT_STATE = 0;
	}

	protected BaseConstraintLayout()
	{
		super(null, null);
	}
}
