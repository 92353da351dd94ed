/*
 * Runs a polling loop inside a coroutine scope. Each pass runs the Main phase and then the Final
 * phase, and checks their items to decide whether to stop. Along the way it writes chosen items
 * into the two input holders and can set the session flag. The do-while repeats only while
 * needsNextPhase stays false, so any check that sets it ends the loop after the current pass
 * completes.
 */
package unnamed

/** Repeats the main and final phases until one of the checks ends the loop. */
suspend fun CoroutineScopeLike.runDailyNoteSync(
    sessionState: SessionState,
    firstInput: InputHolder,
    secondInput: InputHolder,
) {
    var needsNextPhase: Boolean

    do {
        // Reset on every pass so only this pass's checks decide whether the loop ends.
        needsNextPhase = false

        val mainResult = runPhase(SyncPhase.Main)
        // True when every item is accepted, and also when the list is empty, because all on an
        // empty list returns true.
        val firstItemFailsSecondary = mainResult.items.all { item ->
            NoteFilter.accept(item)
        }
        if (firstItemFailsSecondary) {
            needsNextPhase = true
        }

        val hasBlockedOrOutOfScopeItem = mainResult.items.any { item ->
            item.isLocked() || NoteFilter.matches(
                item = item,
                context = config.filters,
                now = currentTime(),
            )
        }
        if (hasBlockedOrOutOfScopeItem) {
            needsNextPhase = true
        }

        // A status of 2 sets the session flag and ends the loop, but the Final phase and the
        // holder updates below still run first.
        if (mainResult.status == 2) {
            sessionState.value = true
            needsNextPhase = true
        }

        val finalResult = runPhase(SyncPhase.Final)
        if (finalResult.items.any { item -> item.isLocked() }) {
            needsNextPhase = true
        }

        val unchanged = NoteComparator.sameAs(
            left = mainResult,
            second = (firstInput.value as NoteItem).key,
        )

        if (unchanged) {
            // When unchanged, both holders receive the first selected item. If no item is
            // selected, the loop ends instead.
            val firstItem = mainResult.items.firstOrNull { item -> item.selected }
            if (firstItem != null) {
                firstInput.value = firstItem
                secondInput.value = firstItem
            } else {
                needsNextPhase = true
            }
        } else {
            // Otherwise secondInput gets the first item whose key matches the current first
            // input's key, or null if none matches.
            secondInput.value = mainResult.items.firstOrNull { item ->
                NoteMatcher.matches(item.key, (firstInput.value as NoteItem).key)
            }
        }
    } while (!needsNextPhase)
}
