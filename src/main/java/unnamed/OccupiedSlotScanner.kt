package unnamed

/**
 * Walks the occupied slots of a [SlotTable] and yields each stored value,
 * recording the slot index in [SlotTarget.slot] before every yield.
 */
class OccupiedSlotScanner(
    private val source: SlotTable,
    private val sink: SlotTarget,
) {

    /**
     * Yield the value of every occupied slot of the [SlotTable], in index order.
     *
     * Each metadata word holds eight one-byte slot markers; a marker below 128
     * marks an occupied slot.
     */
    suspend fun SequenceScope<Any?>.scan() {
        val keys = source.slots.keys
        val lastGroup = keys.size - 2

        // Guard against empty / too-small arrays before entering the loop.
        if (lastGroup < 0) return

        val slotsEmpty = -9187201950435737472L

        for (changeCounter in 0..lastGroup) {
            var metadata = keys[changeCounter]

            // Skip groups whose eight slots are all free
            if (((metadata.inv() shl 7) and metadata and slotsEmpty) != slotsEmpty) {
                // endCapacity is either 8 (more groups remaining) or 7 (on last)
                val endCapacity = 8 - ((changeCounter - lastGroup).inv() ushr 31)

                for (slotsTransferred in 0 until endCapacity) {
                    if ((metadata and 255L) < 128L) {
                        // Emit the occupied entry at this slot
                        val index = (changeCounter shl 3) + slotsTransferred
                        sink.slot = index
                        val item = source.slots.values[index]
                        yield(item)
                    }
                    metadata = metadata shr 8
                }

                if (endCapacity != 8) return
            }
        }
    }
}
