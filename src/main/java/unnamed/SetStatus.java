/*
 * The status of a set, as SetCompletedState reports it.
 */
package unnamed;

public interface SetStatus {
}
