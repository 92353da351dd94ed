package unnamed;

public interface TriFunction extends Function3Base
{
	/**
	 * Takes three arguments in order and returns one result.
	 */
	Object apply(Object first, Object second, Object third);
}
