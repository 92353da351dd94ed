/*
 * Checks whether a private SharedPreferences file holds any of the given keys, but only once the
 * RepoTaskContinuation returns true for the argument; otherwise the answer is false.
 */
package unnamed

import android.content.Context

internal class PreferenceKeyChecker(
    private val context: Context,
    private val prefsName: String,
    keys: Set<String>,
    private val checker: RepoTaskContinuation,
    private val scope: ParentContext
) {

    private val prefs = LazyCallback {
        context.getSharedPreferences(prefsName, 0)
    }

    // The shared sentinel set means every key counts
    private val keys: Set<String>? = if (keys === ALL_KEYS) null else keys.toSet()

    suspend fun hasAnyKey(other: Any): Boolean {
        if (!checker.invoke(other)) return false

        // With ALL_KEYS any stored entry counts; an empty file gives false.
        val keysToCheck = keys ?: return prefs.value.all.isNotEmpty()
        return keysToCheck.any { key -> prefs.value.contains(key) }
    }
}
