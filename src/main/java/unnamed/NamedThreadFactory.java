/*
 * Thread factory whose kind picks the thread it builds: kind 0 builds a maximum-priority thread
 * with a fixed name, kind 1 a CameraXThread, and any other kind a named thread after touching
 * FlagHolder.FLAG.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {

    public final int kind;

    public NamedThreadFactory(int kind) {
        this.kind = kind;
    }

    /**
     * The shared instance uses kind 2, which takes the default branch.
     */
    public static final NamedThreadFactory INSTANCE = new NamedThreadFactory(2);

    @Override
    public final Thread newThread(Runnable r) {
        switch (kind) {
            case 0:
                Thread thread = new Thread(r);
                thread.setPriority(10);
                thread.setName("CameraX-camerax_high_priority");
                return thread;
            case 1:
                return new CameraXThread(r);
            default:
                // Reading this static field forces FlagHolder to initialize before the thread is
                // created.
                Object unused = FlagHolder.FLAG;
                return new Thread(r, "ProcessStablePhenotypeFlag");
        }
    }
}
