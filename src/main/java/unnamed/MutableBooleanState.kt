/*
 * A Compose snapshot state holding any value, as the Java screens hold their UI state.
 */
package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

class MutableBooleanState(initial: Any?) : MutableState<Any?> by mutableStateOf(initial)
