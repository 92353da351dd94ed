/*
 * Builds an option store whose setup depends on type. Type 1 fixes the target class to
 * ConfiguredTarget and gives it a generated name; other types start with an empty store. copyInto
 * copies options from another target along with their priorities, and buildOptions freezes the
 * store into an Options snapshot.
 */
package unnamed;

import java.util.Set;
import java.util.UUID;

public final class TargetConfig implements StoreOwner {

    public final byte type;

    public final Store store;

    public TargetConfig(byte b) {
        this.type = b;
        switch (b) {
            case 1:
                this.store = Store.create();

                // A preset class other than ConfiguredTarget is rejected. An unset or matching
                // value is accepted, and the class is stored.
                Class classOption = (Class) this.store.retrieveOption(TargetOptions.TARGET_CLASS, null);
                if (classOption == null || classOption.equals(ConfiguredTarget.class)) {
                    this.store.insertOption(TargetOptions.TARGET_CLASS, ConfiguredTarget.class);
                    // An existing name is kept. Otherwise one is made from the canonical class
                    // name, "-" and a random UUID, so each new config gets a distinct name.
                    if (this.store.retrieveOption(TargetOptions.TARGET_NAME, null) == null) {
                        Store store = this.store;
                        OptionKey key = TargetOptions.TARGET_NAME;
                        StringBuilder sb = new StringBuilder();
                        sb.append(ConfiguredTarget.class.getCanonicalName());
                        sb.append("-");
                        sb.append(UUID.randomUUID());
                        store.insertOption(key, sb.toString());
                        return;
                    }
                    return;
                }
                Failures.invalidConfiguration("Invalid target class configuration for ", this, ": ", classOption);
                // throw null ensures construction cannot finish on this path even if the failure
                // call returns.
                throw null;
            case 2:
                this.store = Store.create();
                return;
            default:
                this.store = Store.create();
                return;
        }
    }

    public Options buildOptions() {
        return new Options(StoreSnapshots.snapshot(this.store), (byte) 7);
    }

    public void copyInto(OptionsTarget optionsTarget) {
        for (OptionKey optionKey : (Set<OptionKey>) optionsTarget.listOptions()) {
            OptionValue optionValue = optionsTarget.getOptionValue(optionKey);
            Object obj = optionsTarget.retrieve(optionKey);
            this.store.insertOptionWithPriority(optionKey, optionValue, obj);
        }
    }

    @Override
    public Store getStore() {
        switch (this.type) {
            case 0:
                throw null;
            default:
                throw null;
        }
    }

}
