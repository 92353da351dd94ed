/*
 * Returns the shared SerializerImpl.INSTANCE serializer from every serializer() call.
 */
package unnamed;

public final class SerializerHolder
{
	public final KSerializer2 serializer()
	{
		return SerializerImpl.INSTANCE;
	}
}
