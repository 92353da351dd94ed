/*
 * Formats a container for the weighing screen's log lines as "id:name:grams".
 */
package unnamed

class ContainerLogFormatter(@Suppress("UNUSED_PARAMETER") kind: Byte) : (ContainerEntry) -> CharSequence {
    override fun invoke(container: ContainerEntry): CharSequence = "" + container.id + ":" + container.name + ":" + container.weight
}
