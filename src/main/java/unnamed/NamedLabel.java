/*
 * Label whose two metrics are named from it, one with the plain name and one with " maximum"
 * appended ("load" and "load maximum"); toString returns the name.
 */
package unnamed;

public final class NamedLabel implements Labeled {
    public final String name;
    public final Metric current;
    public final Metric maximum;

    public NamedLabel(String str) {
        this.name = str;
        this.current = new Metric(str);
        this.maximum = new Metric(str.concat(" maximum"));
    }

    @Override
    public final String toString() {
        return this.name;
    }
}
