package unnamed;

/**
 * A staff member (members). DataHandler.setMembers reads id and name but keeps neither, so the
 * entry carries no data.
 */
public final class MemberEntry {
    public MemberEntry(byte kind) {
    }
}
