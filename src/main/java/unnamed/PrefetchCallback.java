/*
 * Six callbacks: onSchedule receives a time and a logger, and onTimeout receives a time.
 */
package unnamed;

public interface PrefetchCallback {
   void onCancel();

   void onFinish();

   void onReady();

   void onReset();

   void onSchedule(long time, FragmentErrorLogger logger);

   void onTimeout(long time);
}
