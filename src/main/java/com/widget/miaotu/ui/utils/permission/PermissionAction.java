/*
 * Requests a set of runtime permissions for an activity, or for a fragment when built with one,
 * and reports the outcome to an IDone callback. action() stores the callback, asks only for
 * permissions not yet granted and uses actionId as the request code. The permission result must
 * then be routed back into done(), which calls unPermissions when any must permission was refused
 * and done otherwise. Permissions sit in insertion-ordered sets, so repeats collapse and the
 * request lists them in the order they were added.
 */
package com.widget.miaotu.ui.utils.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 类描述：一次权限申请。由 PermissionActionStore 按 actionId 创建，actionId 同时作为申请的 requestCode。
 * action 先检查已授予的权限：全部已有时直接 done；否则向系统申请缺少的权限，结果经 done(requestCode, ...)
 * 回来后，必需的权限都已授予则 done，否则 unPermissions 给出被拒绝的权限。
 */
public class PermissionAction implements IPermissionAction {

    private Activity activity;

    private Fragment fragment;

    private int actionId;

    private Set<String> requestPermission = new LinkedHashSet<String>();

    /**
     * The subset of requestPermission whose refusal fails the whole action.
     */
    private Set<String> mustPermission = new LinkedHashSet<String>();

    private IDone iDone;

    public PermissionAction(Activity activity) {
        this.activity = activity;
    }

    public PermissionAction(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setActionId(int actionId) {
        this.actionId = actionId;
    }

    /**
     * A permission added without saying otherwise is a must.
     */
    @Override
    public IPermissionAction addPermission(String permission) {
        return addPermission(permission, true);
    }

    @Override
    public IPermissionAction addPermission(String permission, boolean must) {
        // Adding a permission again only updates its must flag, and the last call decides: CAMERA
        // added as must and then as optional stays requested but becomes optional.
        requestPermission.add(permission);
        if (must) {
            mustPermission.add(permission);
        } else {
            mustPermission.remove(permission);
        }
        return this;
    }

    @Override
    public int getActionId() {
        return actionId;
    }

    @Override
    public Set<String> getMustPermission() {
        return mustPermission;
    }

    @Override
    public Set<String> getRequestPermission() {
        return requestPermission;
    }

    @Override
    public void action(IDone iDone) {
        this.iDone = iDone;
        // Granted permissions are left out, so the system dialog asks only for what is missing.
        List<String> missing = new ArrayList<String>();
        for (String permission : requestPermission) {
            if (ContextCompat.checkSelfPermission(getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // With nothing to ask, the callback fires at once and no result will come to done().
        if (missing.isEmpty()) {
            if (iDone != null) {
                iDone.done();
            }
            return;
        }
        String[] permissions = missing.toArray(new String[missing.size()]);
        // A fragment request delivers its result to that fragment's own
        // onRequestPermissionsResult, not the activity's.
        if (activity != null) {
            ActivityCompat.requestPermissions(activity, permissions, actionId);
        } else {
            fragment.requestPermissions(permissions, actionId);
        }
    }

    /**
     * A result for another request code is not this action's and is ignored.
     */
    @Override
    public void done(int requestCode, String[] permissions, int[] grantResults) {
        // A null callback also stops here, as when done() runs before action().
        if (requestCode != actionId || iDone == null) {
            return;
        }
        List<String> denied = new ArrayList<String>();
        boolean mustDenied = false;
        // The loop is bounded by both arrays. Empty arrays mean nothing counts as refused, so
        // done() is reported.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
                if (mustPermission.contains(permissions[i])) {
                    mustDenied = true;
                }
            }
        }
        // Optional refusals are passed on only when a must permission was refused too. If CAMERA
        // (must) and LOCATION (optional) are both refused, unPermissions gets both; if only
        // LOCATION is refused, done() runs.
        if (mustDenied) {
            iDone.unPermissions(denied.toArray(new String[denied.size()]));
        } else {
            iDone.done();
        }
    }

    private Context getContext() {
        // A fragment's context is its host activity.
        return activity != null ? activity : fragment.getActivity();
    }
}
