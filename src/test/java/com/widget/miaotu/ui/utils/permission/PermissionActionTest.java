/*
 * Drives PermissionAction against Robolectric's shadow permission state. Permissions are added and
 * action() is called; done() is then fed each answer under the action id. One recorder appends
 * every done and unPermissions call to a shared list, so the assertions read both which callback
 * fired and in what order.
 */
package com.widget.miaotu.ui.utils.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The permission request the home screen makes before locating: what is asked for, and which
 * answer lets the action go on.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionActionTest {

    /**
     * Shared by every recorder in a test, so the second PermissionAction's callback lands at index
     * 2, after the first action's two entries.
     */
    private final List<String> calls = new ArrayList<>();

    private IPermissionAction.IDone recorder() {
        return new IPermissionAction.IDone() {
            @Override
            public void done() {
                calls.add("done");
            }

            @Override
            public void unPermissions(String[] permissions) {
                // All denied names are joined with commas into one entry, so the assertion sees
                // exactly which permissions were reported.
                calls.add("denied " + String.join(",", permissions));
            }
        };
    }

    @Test
    public void asksForWhatIsMissingAndGoesOnOnlyWhenTheMustsAreGranted() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Storage is granted in advance, so only location and camera are still missing when
        // action() runs.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        PermissionAction action = new PermissionAction(activity);
        action.setActionId(4321);
        // Permissions added with one argument must be granted. The camera, added with false, may
        // be denied without stopping the action.
        action.addPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                .addPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                .addPermission(Manifest.permission.CAMERA, false)
                .action(recorder());

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(4321, request.requestCode);
        // The already granted storage permission is left out, and the missing ones are requested
        // in the order they were added.
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA},
                request.requestedPermissions);
        // Neither callback runs until an answer arrives.
        assertEquals(0, calls.size());

        String[] asked = request.requestedPermissions;
        int granted = PackageManager.PERMISSION_GRANTED;
        int denied = PackageManager.PERMISSION_DENIED;
        // An answer under another request code is ignored.
        action.done(9999, asked, new int[]{granted, granted});
        assertEquals("another request's answer is not this one's", 0, calls.size());
        // With the camera denied but location granted, done runs. With location denied,
        // unPermissions lists only location, because the camera was granted in that answer.
        action.done(4321, asked, new int[]{granted, denied});
        action.done(4321, asked, new int[]{denied, granted});
        assertEquals("done", calls.get(0));
        assertEquals("denied " + Manifest.permission.ACCESS_COARSE_LOCATION, calls.get(1));

        PermissionAction alreadyGranted = new PermissionAction(activity);
        alreadyGranted.setActionId(4322);
        // When everything is already granted, no request is made and done runs straight away.
        alreadyGranted.addPermission(Manifest.permission.READ_EXTERNAL_STORAGE).action(recorder());
        assertEquals("done", calls.get(2));
    }
}
