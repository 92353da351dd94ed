package unnamed;

/**
 * A staff member (members), with the id and name that DataHandler.setMembers reads.
 */
public final class MemberEntry {
    public int id;
    public String name;

    public MemberEntry(byte kind) {
    }
}
