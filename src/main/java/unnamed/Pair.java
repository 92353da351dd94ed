/*
 * Immutable holder for one first and one second component, set once in the constructor.
 */
package unnamed;

public final class Pair {
    public final FirstComponent first;
    public final SecondComponent second;

    public Pair(FirstComponent first, SecondComponent second) {
        this.first = first;
        this.second = second;
    }
}
