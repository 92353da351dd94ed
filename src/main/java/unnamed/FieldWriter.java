/*
 * Writes one field to a JsonPrinter. Kind 0 writes nothing, and any other kind writes the field
 * through its accessor.
 */
package unnamed;

public final class FieldWriter {
    public final int kind;

    public FieldWriter(int kind) {
        this.kind = kind;
    }

    private final void skipField(FieldAccessor accessor, Object obj, JsonPrinter jsonPrinter) {
    }

    public final void writeField(FieldAccessor accessor, Object obj, JsonPrinter jsonPrinter) {
        switch (kind) {
            case 0:
                break;
            default:
                // Once the nesting depth tracked for the current thread passes 20, for example at
                // depth 21, a nested field is printed by name through the printer instead of being
                // written through its accessor.
                if (accessor.nested && ((PrinterState) PrinterState.current.get()).depth > 20) {
                    jsonPrinter.print(obj, accessor.name);
                    break;
                }
                accessor.writeTo(obj, jsonPrinter);
                break;
        }
    }
}
