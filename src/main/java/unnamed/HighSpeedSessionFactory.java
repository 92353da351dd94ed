/*
 * Opens a constrained high-speed capture session from the surfaces in the given map. On success it
 * returns a session built from that map and the stored camera handle.
 */
package unnamed;

import android.util.Log;
import android.view.Surface;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

public final class HighSpeedSessionFactory implements SessionFactory {
    public final CameraHandle cameraDevice;

    public HighSpeedSessionFactory(CameraHandle cameraDevice, StreamConfigMap streamConfigurationMap) {
        // The stream map is only null-checked, never stored.
        streamConfigurationMap.getClass();
        this.cameraDevice = cameraDevice;
    }

    @Override
    public final SessionResult createSession(CameraDeviceWrapper device, Map map, SessionCallback callback) {
        device.getClass();
        map.getClass();
        callback.getClass();
        // Surfaces are taken in the map's iteration order, and the keys are not used here.
        ArrayList arrayList = new ArrayList(map.size());
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            arrayList.add((Surface) entry.getValue());
        }
        if (!device.createHighSpeedSession(arrayList, callback)) {
            Log.w("CXCP", "Failed to create ConstrainedHighSpeedCaptureSession from " + device + " for " + callback + "!");
            // The failure is reported to the callback before UNAVAILABLE is returned.
            callback.onConfigureFailed();
            return SessionResults.UNAVAILABLE;
        }
        OutputMap configuration = OutputMaps.create(map, this.cameraDevice);
        return new CreatedSession(SessionKinds.DEFAULT, configuration);
    }
}
