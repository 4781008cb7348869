/*
 * Keeps one IPermissionAction per action id for a single Activity or support Fragment. create
 * returns the stored action for an id, building a PermissionAction only the first time, so
 * repeated calls share state. donePermissionAction later hands permission results to the action
 * stored under that id and does nothing for an id never passed to create.
 */
package com.widget.miaotu.ui.utils.permission;

import android.app.Activity;
import android.support.v4.app.Fragment;

import java.util.HashMap;

public class PermissionActionStore {
    private Activity activity;

    private Fragment fragment;

    private HashMap<Integer, IPermissionAction> permissionActionHashMap;

    public PermissionActionStore(Activity activity) {
        permissionActionHashMap = new HashMap<Integer, IPermissionAction>();
        this.activity = activity;
    }

    public PermissionActionStore(Fragment fragment) {
        permissionActionHashMap = new HashMap<Integer, IPermissionAction>();
        this.fragment = fragment;
    }

    public IPermissionAction create(int actionId) {
        IPermissionAction permissionAction = permissionActionHashMap.get(actionId);
        if (permissionAction == null) {
            // A store built from a fragment has a null activity, so it falls through to the
            // fragment branch.
            if (activity != null) {
                permissionAction = new PermissionAction(activity);
            }else {
                permissionAction = new PermissionAction(fragment);
            }
            ((PermissionAction) permissionAction).setActionId(actionId);
            permissionActionHashMap.put(actionId, permissionAction);
        }
        return permissionAction;
    }

    public void donePermissionAction(int actionId, String[] permissions, int[] grantResults) {
        IPermissionAction permissionAction = permissionActionHashMap.get(actionId);
        if (permissionAction != null) {
            // The action id doubles as the request code.
            permissionAction.done(actionId, permissions, grantResults);
        }
    }
}
