/*
 * Holds the TriFunction given at construction as its scope.
 */
package unnamed;

public final class ScopeProvider implements ScopeSource {
    public final TriFunction scope;

    public ScopeProvider(TriFunction triFunction) {
        this.scope = triFunction;
    }
}
