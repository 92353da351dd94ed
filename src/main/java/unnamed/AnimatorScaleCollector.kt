package unnamed

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.os.Handler
import android.provider.Settings
import com.beltetec.ioliving.ui.compose.weight.WeightActivity

class AnimatorScaleCollector {

    /**
     * 计算延迟, 并在该延迟后通过 handler 投递 runnable.
     * 无论成功还是出错, 最后都会将 flow 置为 false.
     *
     * @param delayProvider 根据三个 Activity 计算延迟(毫秒)
     * @param flow 结束时被置为 false
     */
    suspend fun scheduleDelayed(
        delayProvider: ScaleDelayProvider,
        firstActivity: WeightActivity,
        secondActivity: WeightActivity,
        thirdActivity: WeightActivity,
        handler: Handler,
        runnable: Runnable,
        flow: ResultCallback
    ) {
        try {
            // 延迟投递
            handler.postDelayed(
                runnable,
                delayProvider.computeDelayMillis(firstActivity, secondActivity, thirdActivity)
            )
        } finally {
            // Runs even when computing the delay or posting throws, so flow is never left true.
            flow.setValue(false)
        }
    }

    /**
     * 监听动画尺度变更.
     * 每收到一次变更通知, 就读取当前的动画时长缩放并发送给 collector.
     *
     * @param collector 接收动画尺度
     * @param resolver 用于注册/注销 ContentObserver
     * @param uri 被监听的键
     * @param observer 注册的 ContentObserver
     * @param channel 变更通知来源
     * @param context 用于读取动画尺度
     */
    suspend fun observe(
        collector: ValueCollector,
        resolver: ContentResolver,
        uri: Uri,
        observer: UriContentObserver,
        channel: AnimationScaleFlow,
        context: Context
    ) {
        // Registered before the loop so no change is missed; the finally block removes it on
        // cancellation or when the channel ends.
        resolver.registerContentObserver(uri, false, observer)
        try {
            val iterator = AnimationScaleIterator(channel)
            while (iterator.hasNext()) {
                iterator.next()
                // The scale is reread on every notification; 1.0f is used when the setting is
                // absent.
                collector.emit(
                    Settings.Global.getFloat(
                        context.contentResolver,
                        Settings.Global.ANIMATOR_DURATION_SCALE,
                        1.0f
                    )
                )
            }
        } finally {
            resolver.unregisterContentObserver(observer)
        }
    }
}
