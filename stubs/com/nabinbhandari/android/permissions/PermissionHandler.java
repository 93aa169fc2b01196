// Stand-in for the permissions library (not served): a small working replacement with only the
// members this project calls.
package com.nabinbhandari.android.permissions;

import android.content.Context;

import java.util.ArrayList;

/**
 * Told by Permissions.check whether every permission asked for is granted.
 */
public abstract class PermissionHandler {
    public abstract void onGranted();

    public void onDenied(Context context, ArrayList<String> deniedPermissions) {
    }
}
