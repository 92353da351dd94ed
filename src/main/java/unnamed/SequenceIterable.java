/*
 * Iterable over an ItemSource; each iterator() call returns a fresh ItemIterator on the same
 * source.
 */
package unnamed;

import java.util.Iterator;

public final class SequenceIterable implements Iterable, gt1
{
	public final ItemSource source;

	public SequenceIterable(ItemSource gs)
	{
		source = gs;
	}

	@Override
	public final Iterator iterator()
	{
		return new ItemIterator(source);
	}
}
