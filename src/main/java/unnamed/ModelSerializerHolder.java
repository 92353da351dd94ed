/*
 * Hands out the one shared model serializer instance as the serializer contract.
 */
package unnamed;

public final class ModelSerializerHolder {
    public final SerializerContract serializer() {
        return ModelSerializer.INSTANCE;
    }
}
