package unnamed;

/** A reason the user can give for wasted food (reasons). */
public final class ReasonItem {
    public int id;
    public String reason;
}
