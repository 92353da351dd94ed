/*
 * List iterator that edits the backing list in place, with the cursor convention chosen by mode.
 * In mode 0 the cursor holds the index of the element last passed, so next() pre-increments and
 * previous() post-decrements. In mode 1 it holds the index of the next element, as in a standard
 * ListIterator, so next() post-increments and previous() pre-decrements.
 */
package unnamed;

import java.util.List;
import java.util.ListIterator;

import kotlin.jvm.internal.markers.KMappedMarker;

public final class ListCursorIterator implements ListIterator, KMappedMarker
{
	public final int mode;
	public int cursor;

	public final List list;

	/**
	 * Both conventions start just before index i: for i = 2, mode 0 sets the cursor to 1 and mode
	 * 1 sets it to 2, and each then reports nextIndex() as 2.
	 */
	public ListCursorIterator(List list, int i, int mode)
	{
		this.mode = mode;
		switch (mode)
		{
			case 1:
				this.list = list;
				cursor = i;
				return;

			default:
				this.list = list;
				cursor = i - 1;
		}
	}

	@Override
	public final void add(Object element)
	{
		int mode = this.mode;
		List list = this.list;

		switch (mode)
		{
			case 0:
				list.add(++cursor, element);
				return;

			default:
				list.add(cursor, element);
				cursor++;
		}
	}

	@Override
	public final boolean hasNext()
	{
		int mode = this.mode;
		List list = this.list;

		switch (mode)
		{
			case 0:
				return cursor < list.size() - 1;

			default:
				return cursor < list.size();
		}
	}

	@Override
	public final boolean hasPrevious()
	{
		switch (this.mode)
		{
			case 0:
				return cursor >= 0;

			default:
				return cursor > 0;
		}
	}

	@Override
	public final Object next()
	{
		int mode = this.mode;
		List list = this.list;
		switch (mode)
		{
			case 0:
				return list.get(++cursor);

			default:
				return list.get(cursor++);
		}
	}

	@Override
	public final int nextIndex()
	{
		switch (this.mode)
		{
			case 0:
				return cursor + 1;

			default:
				return cursor;
		}
	}

	@Override
	public final Object previous()
	{
		int mode = this.mode;
		List list = this.list;
		switch (mode)
		{
			case 0:
				return list.get(cursor--);

			default:
				return list.get(--cursor);
		}
	}

	@Override
	public final int previousIndex()
	{
		switch (this.mode)
		{
			case 0:
				return cursor;

			default:
				return cursor - 1;
		}
	}

	@Override
	public final void remove()
	{
		int mode = this.mode;
		List list = this.list;

		// After next(), both modes remove the element it returned: mode 0 removes at the cursor
		// and then steps back, while mode 1 steps back first and removes there.
		switch (mode)
		{
			case 0:
				list.remove(cursor);
				cursor--;
				return;

			default:
				list.remove(--cursor);
		}
	}

	@Override
	public final void set(Object element)
	{
		int mode = this.mode;
		List list = this.list;

		switch (mode)
		{
			case 0:
				list.set(cursor, element);
				return;

			default:
				list.set(cursor - 1, element);
		}
	}
}
