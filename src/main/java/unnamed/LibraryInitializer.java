/*
 * Runs LibraryBootstrap.initialize() once, when the JVM first initializes this class.
 */
package unnamed;

public final class LibraryInitializer implements InitializedComponent {
    static {
        LibraryBootstrap.initialize();
    }
}
