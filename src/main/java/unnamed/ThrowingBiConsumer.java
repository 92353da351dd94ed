/*
 * Singleton BiConsumerAction whose accept always throws an exception that ExceptionHelper builds
 * from the first argument. The static initializer runs once when the class loads. It nests
 * ExceptionHelper attach and withTag calls around a Builder and then calls build.
 */
package unnamed;

import androidx.annotation.NonNull;

public final class ThrowingBiConsumer implements BiConsumerAction {
    @NonNull
    public final static ThrowingBiConsumer INSTANCE = new ThrowingBiConsumer();

    static {
        ExceptionHelper.build(ExceptionHelper.attach(
                Marker.class,
                ExceptionHelper.withTag(
                        ExceptionHelper.attach(
                                Marker.class,
                                ExceptionHelper.withTag(
                                        ExceptionHelper.attach(
                                                Marker.class,
                                                new Builder(1)
                                        ),
                                        2
                                )
                        ),
                        3
                )
        ));
    }


    @Override
    public final void accept(Object obj, Object obj2) {
        // The exception is thrown here rather than returned, so accept never completes normally;
        // obj2 is never read.
        throw ExceptionHelper.createException(obj);
    }
}
