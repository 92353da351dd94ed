package unnamed;

import java.util.Collections;
import java.util.List;

/** The type converters each DAO needs (the generated MeasurementDao_Impl.getRequiredConverters()). */
public final class DaoFactories {
    /** MeasurementDao uses no type converters. */
    public static final List MEASUREMENT = Collections.emptyList();

    private DaoFactories() {
    }
}
