/*
 * The settings screen's content: the preference fragment in a FragmentContainerView inside the
 * composition. The container has a fixed id, so the fragment manager finds it; replace() also takes
 * the place of a fragment the manager restored after recreation.
 */
package unnamed

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentContainerView
import com.beltetec.ioliving.wastescale.R

@Composable
fun SettingsScreen() {
    AndroidView(
        factory = { context ->
            FragmentContainerView(context).apply {
                id = R.id.settings_container
                (context as FragmentActivity).supportFragmentManager.beginTransaction()
                    .replace(R.id.settings_container, SettingsFragment())
                    .commit()
            }
        },
        modifier = Modifier.fillMaxSize(),
    )
}

@JvmField
val CONTENT: @Composable () -> Unit = { SettingsScreen() }
