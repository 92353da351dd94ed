/*
 * Builds a new object on each call(). Kind 0 creates a Collector and registers it with the owner's
 * registry before returning it; any other kind returns a Lazy2 wrapping IndexedAction(13, owner).
 */
package unnamed;

public final class LazyFactory implements Invocable
{
	public final int kind;
	public final FactoryOwner owner;

	public LazyFactory(FactoryOwner owner, int kind)
	{
		this.kind = kind;
		this.owner = owner;
	}

	@Override
	public final Object call()
	{
		int kind = this.kind;
		FactoryOwner owner = this.owner;
		switch (kind)
		{
			case 0:
			{
				Collector collector = new Collector();
				owner.getRegistry().register(collector);
				return collector;
			}

			default:
				return new Lazy2
					(
						new IndexedAction(13, owner));
		}

	}

}
