/*
 * Receives the end of a configuration load (get_waste_scale): onDataCompleted when new data was
 * stored, onDataError with a status otherwise (1 network or server failure, 2 token refused with
 * 403, 0 a reply without any known section).
 */
package unnamed;

public interface DataListener {
    void onDataError(int error);

    void onDataCompleted();
}
