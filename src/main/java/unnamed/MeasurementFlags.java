/*
 * Declares one boolean flag, created through the shared flag factory, that defaults to false.
 */
package unnamed;

public final class MeasurementFlags {
    public static final Flag removeConflictingFirstPartyApisDev = FlagFactory.instance.booleanFlag("measurement.remove_conflicting_first_party_apis.dev", false);
}
