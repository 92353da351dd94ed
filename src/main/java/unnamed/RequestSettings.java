/*
 * Mutable holder for one int value and three boolean flags, with no behavior of its own.
 */
package unnamed;

public final class RequestSettings {
    public int value;
    public boolean firstFlag;
    public boolean secondFlag;
    public boolean thirdFlag;
}
