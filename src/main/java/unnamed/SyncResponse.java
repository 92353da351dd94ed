/*
 * The answer to a sync_v2 post: the HTTP status and the parsed body, null when the status was not
 * 2xx or the body was blank or not JSON.
 */
package unnamed;

import org.json.JSONObject;

public final class SyncResponse {
    public final int statusCode;
    public final JSONObject json;

    public SyncResponse(int statusCode, JSONObject json) {
        this.statusCode = statusCode;
        this.json = json;
    }
}
