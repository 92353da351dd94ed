/*
 * A restartable composable lambda built from Java (key, tracked, block), and the bridge that lets
 * the app's Kotlin content classes hand a composable body to it.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

class TopBarTitle(key: Int, tracked: Boolean, block: Any) : Function2<Composer, Int, Unit> {
    private val lambda = composableLambdaInstance(key, tracked, block)

    override fun invoke(composer: Composer, changed: Int) {
        lambda.invoke(composer, changed)
    }

    companion object {
        /** A composable body as the Function2<Composer, Int, Unit> that compiled code passes around. */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun of(body: @Composable () -> Unit): Function2<Composer, Int, Unit> = body as Function2<Composer, Int, Unit>
    }
}
