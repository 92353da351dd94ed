/*
 * Coroutine body that reacts to two background results for WeightActivity: kind 0 handles a
 * version check, any other kind a sync response. The payload is either a success value or a
 * Failure. invoke builds a fresh copy bound to the given continuation with the same kind, payload
 * and activity, then runs it with Unit. Each branch acts on success, logs a Failure, and returns
 * the payload wrapped in Result.
 */
package unnamed;

import android.util.Log;

import com.beltetec.ioliving.ui.compose.weight.WeightActivity;

import org.json.JSONObject;

public final class VersionSyncContinuation extends ContinuationImpl implements SuspendFunction2 {
    public final int kind;
    public final Object payload;
    public final WeightActivity activity;

    public VersionSyncContinuation(Object obj, WeightActivity weightActivity, Continuation continuation, int i) {
        super(2, continuation);
        this.kind = i;
        this.payload = obj;
        this.activity = weightActivity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Unit unit = Unit.INSTANCE;
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        Continuation continuation = (Continuation) obj2;
        switch (this.kind) {
            case 0:
                // Both kinds take the same create-then-run path; only the body in invokeSuspend
                // differs.
                return ((VersionSyncContinuation) create(continuation, coroutineScope)).invokeSuspend(unit);
            default:
                return ((VersionSyncContinuation) create(continuation, coroutineScope)).invokeSuspend(unit);
        }
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        switch (this.kind) {
            case 0:
                return new VersionSyncContinuation(this.payload, this.activity, continuation, 0);
            default:
                return new VersionSyncContinuation(this.payload, this.activity, continuation, 1);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        WeightActivity weightActivity = this.activity;
        Object result = this.payload;
        switch (this.kind) {
            case 0: {
                // A failed resume value is rethrown before the payload is examined.
                Preconditions.throwOnFailure(obj);
                if (!(result instanceof Failure)) {
                    VersionInfo versionInfo = (VersionInfo) result;
                    Integer num = versionInfo.major;
                    String str = versionInfo.date;
                    Integer num2 = versionInfo.minor;
                    // Major, minor and date are all required. If any is null, WeightActivityTask
                    // kind 5 is posted to the UI thread instead.
                    if (num != null && num2 != null && str != null) {
                        int major = num.intValue();
                        int minor = num2.intValue();
                        Integer num3 = versionInfo.patch;
                        // A missing patch is logged as -1, for example "onNewVersionAvailable(2,
                        // 1, -1, …)".
                        int patch = num3 != null ? num3.intValue() : -1;
                        String str2 = versionInfo.url;
                        if (str2 == null) {
                            str2 = "";
                        }
                        Log.v("WeightActivity", "onNewVersionAvailable(" + major + ", " + minor + ", " + patch + ", date=" + str + ", url=" + str2 + ")");
                        // The url goes to the activity through DeferredActionRunnable kind 12 on
                        // the UI thread, which stores it and sets the loading state.
                        weightActivity.runOnUiThread(new DeferredActionRunnable(12, weightActivity, str2));
                    } else {
                        weightActivity.runOnUiThread(new WeightActivityTask(weightActivity, 5));
                    }
                }
                // A Failure payload skips the branch above and is logged here as a failed version
                // check.
                Throwable error = Result.exceptionOrNull(result);
                if (error != null) {
                    Log.e("CheckVersionUseCase", "Version check failed", error);
                    Log.w("WeightActivity", "onCheckVersionError(0)");
                }
                return new Result(result);
            }
            default: {
                Preconditions.throwOnFailure(obj);
                if (!(result instanceof Failure)) {
                    SyncResponse syncResponse = (SyncResponse) result;
                    int i = syncResponse.statusCode;
                    JSONObject jSONObject = syncResponse.json;
                    // The range covers 200 to 299, so 204 counts as success. The error code comes
                    // from the JSON "error" field and defaults to 0 when the field or the JSON is
                    // absent.
                    if (200 <= i && i < 300) {
                        Log.v("SyncV2UseCase", "200 OK response received with json: " + jSONObject);
                        int errorCode = jSONObject != null ? jSONObject.optInt("error", 0) : 0;
                        weightActivity.runOnUiThread(new SyncResultTask(errorCode));
                    } else if (i == 403) {
                        WeightActivity.redirectToLogin(weightActivity);
                    } else {
                        Log.d("WeightActivity", "onSyncError(background): network error, staying silent");
                    }
                }
                Throwable error = Result.exceptionOrNull(result);
                if (error != null) {
                    Log.d("SyncV2UseCase", "sync_v2 failed: " + error);
                    Log.d("WeightActivity", "onSyncError(background): network error, staying silent");
                }
                // The payload is returned wrapped in Result whether the sync succeeded or failed.
                return new Result(result);
            }
        }
    }
}
