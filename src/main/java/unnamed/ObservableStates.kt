/*
 * Creates a typed Compose snapshot state.
 */
package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

object ObservableStates {
    @JvmStatic
    fun <T> of(value: T): MutableState<T> = mutableStateOf(value)
}
