package unnamed;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/** A plain object to synchronize on; state holds whether the backend is offline (health check). */
public final class SyncLock {
    public final MutableStateFlow<Boolean> state = StateFlowKt.MutableStateFlow(false);

    public SyncLock(byte kind) {
    }
}
