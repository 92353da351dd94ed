package unnamed;

public interface ValueMapper {
    Object mapWith(ContinuationHandle continuation, Object receiver);

    Object mapValue(Object o);
}
