package unnamed;

/**
 * Exists only to dereference the target when run, so any failure surfaces at run time rather than
 * construction.
 */
public final class NullCheckRunnable implements Runnable
{
	public final Task target;

	public NullCheckRunnable(Task db)
	{
		target = db;
	}

	@Override
	public final void run()
	{
		// only fails when no target is set
		target.getClass();
	}
}
