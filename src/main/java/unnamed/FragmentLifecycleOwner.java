/*
 * Gives a fragment an owner for saved state, a state holder and view-model storage, and creates
 * the saved-state parts lazily. Each getter except getDefaultViewModelCreationExtras first calls
 * ensureInitialized. That call builds the tracker and holder once, attaches the handler and then
 * runs the start action. handleLifecycleEvent expects this to have happened already.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;

import java.util.Map;

public final class FragmentLifecycleOwner implements CreationExtrasProvider, ViewHolderSource, ViewModelStorageOwner {
    /**
     * Null until ensureInitialized runs; this field also serves as the flag that initialization is
     * done.
     */
    public LifecycleTracker savedStateRegistryController = null;

    public StateHolder lifecycle = null;
    public final Task fragment;
    public final ViewModelStorage viewModelStoreOwner;
    public final StartAction initializer;

    public FragmentLifecycleOwner(Task fragment, ViewModelStorage viewModelStoreOwner, StartAction initializer) {
        this.fragment = fragment;
        this.viewModelStoreOwner = viewModelStoreOwner;
        this.initializer = initializer;
    }

    /**
     * Does not initialize, so calling it before any getter dereferences a null tracker.
     */
    public final void handleLifecycleEvent(LifecycleEvent event) {
        this.savedStateRegistryController.handleEvent(event);
    }

    @Override
    public final StateHolder getHolder() {
        ensureInitialized();
        return (StateHolder) this.lifecycle.value;
    }

    public final void ensureInitialized() {
        if (this.savedStateRegistryController == null) {
            // The tracker is assigned before the handler and holder exist and before the start
            // action runs. A reentrant ensureInitialized during attach or run therefore sees it
            // non-null and returns instead of recursing.
            this.savedStateRegistryController = new LifecycleTracker(this, true);
            SavedStateHandler savedStateRegistryController = new SavedStateHandler(this, new SavedStateCallback(0, this));
            this.lifecycle = new StateHolder(savedStateRegistryController);
            savedStateRegistryController.attach();
            this.initializer.run();
        }
    }

    @Override
    public final ExtrasMap getDefaultViewModelCreationExtras() {
        Task fragment = this.fragment;
        Context applicationContext = fragment.requireContext().getApplicationContext();
        Application application = null;
        // Unwrap context wrappers until the application is found
        while (applicationContext instanceof ContextWrapper) {
            if (applicationContext instanceof Application) {
                application = (Application) applicationContext;
                break;
            }
            applicationContext = ((ContextWrapper) applicationContext).getBaseContext();
        }
        ExtrasMap mutableCreationExtras = new ExtrasMap(0);
        Map extrasMap = mutableCreationExtras.map;
        if (application != null) {
            extrasMap.put(AppViewModelFactory.applicationKey, application);
        }
        // The fragment and this owner are always put in; the arguments bundle is added only when
        // the fragment has one.
        extrasMap.put(SavedStateKeys.ownerKey, fragment);
        extrasMap.put(SavedStateKeys.registryOwnerKey, this);
        Bundle bundle = fragment.arguments;
        if (bundle != null) {
            extrasMap.put(SavedStateKeys.argumentsKey, bundle);
        }
        return mutableCreationExtras;
    }

    @Override
    public final ViewModelStorage getViewModelStore() {
        ensureInitialized();
        return this.viewModelStoreOwner;
    }

    @Override
    public final LifecycleTracker getSavedStateRegistry() {
        ensureInitialized();
        return this.savedStateRegistryController;
    }
}
