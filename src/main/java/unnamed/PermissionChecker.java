/*
 * Checks a runtime permission and then its app op for this process, returning 0 when both allow,
 * -1 when the permission is denied or no package can be found, and -2 when the app op is not
 * allowed. The corner shape and radius constants play no part in the check.
 */
package unnamed;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;

import androidx.compose.material3.tokens.ShapeKeyTokens;

import java.util.Objects;

public abstract class PermissionChecker {
    public static final ShapeKeyTokens defaultCornerShape = ShapeKeyTokens.CornerFull;
    public static final float smallCornerRadius = 8.0f;
    public static final float largeCornerRadius = 24.0f;

    public static int checkPermissionOp(Context context, String permission) {
        int pid = android.os.Process.myPid();
        int uid = android.os.Process.myUid();
        String myPackageName = context.getPackageName();
        // -1 is PackageManager.PERMISSION_DENIED, so a denied permission returns before the app op
        // is looked up.
        if (context.checkPermission(permission, pid, uid) == -1) {
            return -1;
        }
        String op = AppOpsManager.permissionToOp(permission);
        // Permissions that map to no app op pass on the first check alone.
        if (op != null) {
            if (myPackageName == null) {
                // Without a package name, the first package listed for this uid is used; no
                // package gives -1.
                String[] packages = context.getPackageManager().getPackagesForUid(uid);
                if (packages == null || packages.length <= 0) {
                    return -1;
                }
                myPackageName = packages[0];
            }
            int myUid = android.os.Process.myUid();
            String pkg = context.getPackageName();
            int result;
            // uid also came from myUid, so the branch turns on the package names matching; it
            // checks the op for the binder calling uid and, only if that allows it, again for this
            // uid under the op package name.
            if (myUid == uid && Objects.equals(pkg, myPackageName)) {
                AppOpsManager appOps = context.getSystemService(AppOpsManager.class);
                int callingUid = Binder.getCallingUid();
                // A missing AppOpsManager gives 1, which differs from 0 and so ends as -2.
                result = appOps == null ? 1 : appOps.checkOpNoThrow(op, callingUid, myPackageName);
                if (result == 0) {
                    String callPkg = context.getOpPackageName();
                    result = appOps == null ? 1 : appOps.checkOpNoThrow(op, uid, callPkg);
                }
            } else {
                result = context.getSystemService(AppOpsManager.class).noteProxyOpNoThrow(op, myPackageName);
            }
            if (result != 0) {
                return -2;
            }
        }
        return 0;
    }
}
