package unnamed;

public interface CountedElement extends FunctionMarker {
    int count();
}
