/*
 * Declares a chainable permission request: each addPermission returns an IPermissionAction so
 * calls can chain, action takes an IDone callback, and done receives request code, permissions and
 * grant results.
 */
package com.widget.miaotu.ui.utils.permission;

import java.util.Set;

public interface IPermissionAction {
    interface IDone{
        void done();
        void unPermissions(String[] permissions);
    }

    IPermissionAction addPermission(String permission);

    IPermissionAction addPermission(String permission, boolean must);

    int getActionId();

    Set<String> getMustPermission();

    Set<String> getRequestPermission();

    void action(IDone iDone);

    void done(int requestCode, String[] permissions, int[] grantResults);
}
