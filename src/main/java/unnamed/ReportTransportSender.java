/*
 * Sends crash reports through a ReportTransport and keeps a backoff level. The constructor sizes a
 * single-thread executor's bounded queue from the rate-limit capacity. computeBackoffLevel raises
 * the level while that queue stays full and lowers it otherwise, one step per elapsed interval.
 * sendReport wraps the payload in a highest-priority request and hands the outcome to a
 * SendCallback.
 */
package unnamed;

import android.os.SystemClock;
import android.util.Log;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ReportTransportSender {

    public int backoffLevel;
    public final double capacity;
    public final ArrayBlockingQueue queue;
    public final double refillRate;
    public final long startTimeMs;
    public final long intervalMs;
    public final ThreadPoolExecutor executor;
    public final int queueCapacity;
    public long lastUpdateTime;
    public final LogNode storage;
    public final ReportTransport transport;

    public ReportTransportSender(ReportTransport transport, RateLimitSettings rateLimitSettings, LogNode storage) {
        double capacity = rateLimitSettings.capacity;
        this.capacity = capacity;
        double refillRate = rateLimitSettings.refillRate;
        this.refillRate = refillRate;
        long interval = rateLimitSettings.intervalSeconds * 1000L;
        this.intervalMs = interval;
        this.transport = transport;
        this.storage = storage;
        this.startTimeMs = SystemClock.elapsedRealtime();
        // Truncates the capacity toward zero, so 10.9 gives a queue of 10; a capacity below 1
        // makes the ArrayBlockingQueue constructor throw IllegalArgumentException.
        int size = (int) capacity;
        this.queueCapacity = size;
        ArrayBlockingQueue queue = new ArrayBlockingQueue(size);
        this.queue = queue;
        // One worker thread; further tasks wait in the bounded queue that computeBackoffLevel
        // inspects.
        this.executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, queue);
        this.backoffLevel = 0;
        this.lastUpdateTime = 0L;
    }

    public final int computeBackoffLevel() {
        if (this.lastUpdateTime == 0) {
            this.lastUpdateTime = System.currentTimeMillis();
        }
        // Whole intervals since the last level change: with intervalMs 60000 and 150000 ms passed,
        // elapsed is 2. An intervalSeconds of zero makes this division throw ArithmeticException.
        int elapsed = (int) ((System.currentTimeMillis() - this.lastUpdateTime) / this.intervalMs);
        int size = this.queue.size();
        int newBackoff = this.backoffLevel;
        // A full queue raises the level by elapsed, capped at 100; otherwise it falls by elapsed,
        // floored at 0.
        if (size == this.queueCapacity) {
            newBackoff = Math.min(100, newBackoff + elapsed);
        } else {
            newBackoff = Math.max(0, newBackoff - elapsed);
        }
        // The timestamp moves only when the level changes, so elapsed keeps growing across calls
        // that leave the level unchanged.
        if (this.backoffLevel != newBackoff) {
            this.backoffLevel = newBackoff;
            this.lastUpdateTime = System.currentTimeMillis();
        }
        return newBackoff;
    }

    public final void sendReport(final CrashReport report, final ResultCallback tcs) {
        boolean hasFlags = false;
        String str = "Sending report through Google DataTransport: " + report.id;
        if (Log.isLoggable("FirebaseCrashlytics", 3)) Log.d("FirebaseCrashlytics", str, null);
        long monoTime = SystemClock.elapsedRealtime();
        // Reports sent within 2000 ms of construction, on the monotonic clock, are flagged for the
        // SendCallback.
        if (monoTime - this.startTimeMs < 2000L) hasFlags = true;

        TransportRequest transportRequest = new TransportRequest(
                report.payload,
                TransportPriority.HIGHEST
        );

        SendCallback sendCallback = new SendCallback(this, tcs, hasFlags, report);
        this.transport.send(
                transportRequest,
                sendCallback
        );
    }
}
