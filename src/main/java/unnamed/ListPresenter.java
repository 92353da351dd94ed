/*
 * Runs the ContextWrapperBase initialization check and then forwards a list to the host, cast to
 * PresenterHost.
 */
package unnamed;

import java.util.ArrayList;

public final class ListPresenter extends ContextWrapperBase {

    public ListPresenter(ContextParams params) {
        super(params);
    }

    /** Checks initialization, then hands {@code data} to the host. */
    public final void submitList(ArrayList data) {
        ensureInitialized();
        ((PresenterHost) host).submitList(data);
    }
}
