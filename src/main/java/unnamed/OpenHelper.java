/*
 * The database's open delegate: androidx.room.RoomOpenDelegate under the name AppDatabase_Impl
 * uses for it.
 */
package unnamed;

import androidx.room.RoomOpenDelegate;

public abstract class OpenHelper extends RoomOpenDelegate {
    public OpenHelper(int version, String identityHash, String legacyIdentityHash) {
        super(version, identityHash, legacyIdentityHash);
    }
}
