package unnamed;

import android.content.Context;

/**
 * Context.checkSelfPermission is available from API 23 on.
 */
public class PermissionChecker {
    /** 0 when the permission is granted, -1 when it is denied. */
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
