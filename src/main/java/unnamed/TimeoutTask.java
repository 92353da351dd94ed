/*
 * Follows up a disconnect or bond removal of the scale-bond recovery: while the step is still
 * waiting it checks again every 400 ms, and past the controller's deadline the recovery fails.
 */
package unnamed;

public final class TimeoutTask implements Runnable {
    public final BluetoothRecoveryController controller;

    public TimeoutTask(BluetoothRecoveryController controller, byte kind) {
        this.controller = controller;
    }

    @Override
    public void run() {
        if (!controller.checkConnection()) {
            return;
        }
        if (System.currentTimeMillis() >= controller.deadline) {
            controller.reportFailure(controller.state instanceof DisconnectingState
                    ? RecoveryFailure.DISCONNECT_FAILED : RecoveryFailure.UNPAIR_FAILED);
            return;
        }
        controller.handler.postDelayed(this, 400L);
    }
}
