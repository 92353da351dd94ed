/*
 * The application object: holds process-wide state that the screens share.
 */
package com.beltetec.ioliving;

import android.app.Application;

import unnamed.InstallPermissionCache;

public final class WasteScaleApplication extends Application {
    public final InstallPermissionCache installPermissionCache = new InstallPermissionCache();
}
