/*
 * Holds a collection of session entries and five LazyCallback objects, each backed by a
 * NotifierFactory tied to this notifier and one index from 0 to 4. notifyUnavailable finds the
 * first entry whose use-case set contains the given use case and launches a coroutine with a
 * ConfigRequest for that set. The useLive flag decides, for the notifier's whole life, whether the
 * live or the regular use-case sets are searched.
 */
package unnamed;

import android.util.Log;

import java.util.Collection;
import java.util.Iterator;

public final class SessionConfigNotifier {
    public final Collection sessions;
    public final boolean useLive;
    public final LazyCallback onInitialized;
    public final LazyCallback onConfigured;
    public final LazyCallback onActive;
    public final LazyCallback onInactive;
    public final LazyCallback onError;

    public SessionConfigNotifier(Collection sessions, boolean useLive) {
        this.sessions = sessions;
        this.useLive = useLive;

        NotifierFactory initialized = new NotifierFactory(this, 0);
        this.onInitialized = new LazyCallback(initialized);

        NotifierFactory configured = new NotifierFactory(this, 1);
        this.onConfigured = new LazyCallback(configured);

        NotifierFactory active = new NotifierFactory(this, 2);
        this.onActive = new LazyCallback(active);

        NotifierFactory inactive = new NotifierFactory(this, 3);
        this.onInactive = new LazyCallback(inactive);

        NotifierFactory error = new NotifierFactory(this, 4);
        this.onError = new LazyCallback(error);
    }

    public final void notifyUnavailable(UseCaseInfo useCaseInfo) {
        // A null use case fails with NullPointerException here, before any logging or search.
        useCaseInfo.getClass();
        String str = "";
        if (LogLevelCheck.isLoggable(3, str)) {
            Log.d(str, "Unavailable " + useCaseInfo + ", notify SessionConfig invalid");
        }
        Collection collection = sessions;

        // First session whose use case set contains the unavailable one.
        SessionEntry entry = null;
        Iterator iterator = collection.iterator();
        while (iterator.hasNext()) {
            SessionEntry found = (SessionEntry) iterator.next();

            // A null entry in the collection stops the search with NullPointerException.
            found.getClass();
            UseCaseSet collegeSet;
            if (useLive) {
                collegeSet = found.liveUseCases;
            } else {
                collegeSet = found.useCases;
            }

            collegeSet.getClass();
            if (collegeSet.members().contains(useCaseInfo)) {
                entry = found;
                break;
            }
        }
        // Reads the same set that the loop matched. When no entry matched, the request is still
        // sent, with a null set.
        UseCaseSet set = entry != null ? (useLive ? entry.liveUseCases : entry.useCases) : null;
        CoroutineContextRef dispatcher = DispatcherHolder.defaultDispatcher;
        CoroutineBuilders.launchCoroutine(SpinnerUtils.createCoroutineScope(JobRef.instance.context), null, null, new ConfigRequest(set, null, 5), 3);
    }
}
