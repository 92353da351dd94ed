/*
 * Abstract base with no members of its own that combines a dispatch payload, an AutoCloseable
 * resource and an ImageReader image-available listener.
 */
package unnamed;

import android.media.ImageReader;

public abstract class ImageReaderWrapper implements DispatchPayload, AutoCloseable, ImageReader.OnImageAvailableListener {
}
