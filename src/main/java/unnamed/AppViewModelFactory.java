/*
 * Builds view models by reflection, passing an Application to the constructor of any class
 * assignable to AppViewModel and handing every other class to ViewModelFactories.instantiate. The
 * Application comes from the field set at construction or, when that field is null, from the
 * extras bundle under applicationKey. Both create paths end in createWithApplication, which does
 * the reflective construction.
 */
package unnamed;

import android.app.Application;

import java.lang.reflect.InvocationTargetException;

public final class AppViewModelFactory extends ViewModelFactoryBase {
    public static AppViewModelFactory instance;
    /**
     * Key that createWithExtras uses to look up the Application in an ExtrasBundle's values map
     * when the factory holds no Application of its own.
     */
    public static final ExtrasKey applicationKey = new ExtrasKey(21);
    public final Application application;

    public AppViewModelFactory(Application application) {
        this.application = application;
    }

    @Override
    public final ViewModelBase create(Class modelClass) {
        Application application = this.application;
        if (application != null) {
            return createWithApplication(modelClass, application);
        }
        // With a null field this overload has no Application to give AppViewModel constructors, so
        // it reports that callers must supply extras instead.
        UnsupportedOps.fail("AndroidViewModelFactory constructed with empty constructor works only with create(modelClass: Class<T>, extras: CreationExtras).");
        return null;
    }

    @Override
    public final ViewModelBase createWithExtras(Class modelClass, ExtrasBundle extras) {
        // A stored Application takes precedence, so the extras are not consulted at all.
        if (this.application != null) {
            return create(modelClass);
        }
        ExtrasKey key = applicationKey;
        Application application = (Application) extras.values.get(key);
        if (application != null) {
            return createWithApplication(modelClass, application);
        }
        // Without any Application, only AppViewModel subclasses are rejected; any other class can
        // still be built by the plain path below.
        if (AppViewModel.class.isAssignableFrom(modelClass)) {
            Checks.fail("CreationExtras must have an application by `APPLICATION_KEY`");
            return null;
        }
        return ViewModelFactories.instantiate(modelClass);
    }

    public final ViewModelBase createWithApplication(Class modelClass, Application application) {
        if (AppViewModel.class.isAssignableFrom(modelClass)) {
            ViewModelBase viewModel;
            try {
                // Needs a public constructor taking exactly one Application; all four reflective
                // failures are reported the same way, with the class and the cause.
                viewModel = (ViewModelBase) modelClass.getConstructor(Application.class).newInstance(application);
            } catch (NoSuchMethodException e) {
                InstanceErrors.creationFailed("Cannot create an instance of ", modelClass, e);
                return null;
            } catch (IllegalAccessException e) {
                InstanceErrors.creationFailed("Cannot create an instance of ", modelClass, e);
                return null;
            } catch (InstantiationException e) {
                InstanceErrors.creationFailed("Cannot create an instance of ", modelClass, e);
                return null;
            } catch (InvocationTargetException e) {
                InstanceErrors.creationFailed("Cannot create an instance of ", modelClass, e);
                return null;
            }
            viewModel.getClass();
            return viewModel;
        }
        return ViewModelFactories.instantiate(modelClass);
    }
}
