/*
 * Lets a caller write a value to a DataWriter, read it back from a file stream, or create a new
 * instance.
 */
package unnamed;

import java.io.FileInputStream;
import java.io.IOException;

public interface Codec {
   void write(Object value, DataWriter writer) throws IOException;

   Object read(FileInputStream in) throws CodecException;

   Object create();
}
