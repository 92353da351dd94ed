/*
 * A BaseSource that also exposes a holder TypeDescriptor through getHolder.
 */
package unnamed;

public interface ViewHolderSource extends BaseSource {
    TypeDescriptor getHolder();
}
