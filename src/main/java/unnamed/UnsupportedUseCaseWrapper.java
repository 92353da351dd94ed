/*
 * Wraps a UseCaseInfo as a UseCase value whose equals, hashCode and toString all come from the
 * wrapped info, so wrappers of equal infos behave as equal keys.
 */
package unnamed;

public final class UnsupportedUseCaseWrapper implements UseCase {
    public final UseCaseInfo unsupportedUseCase;

    public UnsupportedUseCaseWrapper(UseCaseInfo unsupportedUseCase) {
        this.unsupportedUseCase = unsupportedUseCase;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            // Another wrapper matches only if its info is equal; the info must be non-null, since
            // equals and hashCode call into it.
            return o instanceof UnsupportedUseCaseWrapper && unsupportedUseCase.equals(((UnsupportedUseCaseWrapper) o).unsupportedUseCase);
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        return unsupportedUseCase.hashCode();
    }

    @Override
    public final String toString() {
        return "UnsupportedUseCase(unsupportedUseCase=" + unsupportedUseCase + ")";
    }
}
