/*
 * Runs one of three small suspendable blocks, chosen by stateIndex: one yields the current
 * thread's Choreographer, one completes with UnitValue, and one sends an HTTP HEAD request to a
 * backend and yields whether the reply code was 200. invoke builds a fresh instance with the same
 * stateIndex through create, then runs invokeSuspend on it with UnitValue as the resumed value.
 */
package unnamed;

import android.util.Log;
import android.view.Choreographer;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public final class BackendHealthCheck extends SuspendBlock implements TwoArgFunction {
    public final int stateIndex;

    /**
     * stateIndex selects the branch in invoke, create and invokeSuspend; 0 and 1 have their own
     * branches and every other value runs the health check.
     */
    public BackendHealthCheck(int arity, ResumeHandle completion, int stateIndex) {
        super(arity, completion);
        this.stateIndex = stateIndex;
    }

    @Override
    public final Object invoke(Object obj1, Object obj2) {
        return switch (stateIndex) {
            // obj1 is the scope and obj2 the completion handle; branch 1 casts obj1 to
            // ValueCollector instead and returns UnitValue whatever invokeSuspend yields.
            case 0 -> ((BackendHealthCheck) create((ResumeHandle) obj2, (TaskScope) obj1)).invokeSuspend(UnitValue.INSTANCE);
            case 1 -> {
                ((BackendHealthCheck) create((ResumeHandle) obj2, (ValueCollector) obj1)).invokeSuspend(UnitValue.INSTANCE);
                yield UnitValue.INSTANCE;
            }
            default -> ((BackendHealthCheck) create((ResumeHandle) obj2, (TaskScope) obj1)).invokeSuspend(UnitValue.INSTANCE);
        };
    }

    @Override
    public final ResumeHandle create(ResumeHandle completion, Object value) {
        // The value argument is not used; every copy has arity 2 and keeps this instance's
        // stateIndex.
        return switch (stateIndex) {
            case 0 -> new BackendHealthCheck(2, completion, 0);
            case 1 -> new BackendHealthCheck(2, completion, 1);
            default -> new BackendHealthCheck(2, completion, 2);
        };
    }

    @Override
    public final Object invokeSuspend(Object param) {
        return switch (stateIndex) {
            case 0 -> {
                // Rethrows when param carries a failure from the previous step, before doing any
                // work.
                ResultChecks.throwIfFailure(param);
                yield Choreographer.getInstance();
            }
            case 1 -> {
                ResultChecks.throwIfFailure(param);
                yield UnitValue.INSTANCE;
            }
            default -> {
                ResultChecks.throwIfFailure(param);
                try {
                    URL url = new URL("https://my.backend.example/health");
                    URLConnection connection = url.openConnection();
                    HttpURLConnection http = (HttpURLConnection) connection;
                    http.setRequestMethod("HEAD");
                    // Connecting may wait up to 5 s and reading up to 3 s; a timeout surfaces as
                    // an exception and ends in the catch below.
                    http.setConnectTimeout(5000);
                    http.setReadTimeout(3000);
                    // Redirects are not followed, so a 3xx reply gives a code other than 200 and
                    // yields false.
                    http.setInstanceFollowRedirects(false);
                    http.setUseCaches(false);
                    int code;
                    try {
                        http.connect();
                        code = http.getResponseCode();
                    } finally {
                        http.disconnect();
                    }
                    yield (code == 200);
                } catch (Exception e) {
                    Log.w("WeightActivity", "Backend health check failed: " + e.getMessage());
                    yield false;
                }
            }
        };
    }
}
