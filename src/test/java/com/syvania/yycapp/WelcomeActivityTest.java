/*
 * Checks WelcomeActivity as the launcher starts it. The splash ignores the back key and finishes
 * on its own after two seconds. The permission request repeats until both permissions are granted,
 * with a dialog after each refusal. Robolectric's shadows play the user: denyAll answers the last
 * request and click presses a dialog button.
 */
package com.syvania.yycapp;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * One denial per permission; denyAll passes it with the request's own list, so the request is
     * expected to name exactly these two.
     */
    private static final int[] DENIED = {PERMISSION_DENIED, PERMISSION_DENIED};

    /** Starts the app as the launcher does. */
    private ActivityController<WelcomeActivity> launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.syvania.yycapp");
        assertEquals(WelcomeActivity.class.getName(), launcher.getComponent().getClassName());
        // setup() runs the activity through create, start and resume before the test acts on it.
        return Robolectric.buildActivity(WelcomeActivity.class, launcher).setup();
    }

    private AlertDialog denyAll(WelcomeActivity activity) {
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, DENIED);
        // The activity is expected to answer a refusal with an AlertDialog; the cast fails
        // otherwise.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling lets work posted by the click, such as dismissing the dialog or starting an
        // activity, run before the test checks for it.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void splashSwallowsBackAndFinishesAfterTwoSecondsWithoutExitAnimation() {
        WelcomeActivity activity = launch().get();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // The launch itself takes a frame (about 16 ms) of the clock.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1900));
        // About 16 + 1900 = 1916 ms have passed, short of two seconds; 100 more makes 2016, past
        // it.
        assertFalse(activity.isFinishing());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(activity.isFinishing());
        // 0 means no exit animation resource was recorded when the activity finished.
        assertEquals(0, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void permissionsAreAskedUntilGrantedAndTheDialogLeadsToSettingsAgainOrClose() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // With both permissions already granted, no request is made.
        assertNull(shadowOf(launch().get()).getLastRequestedPermission());
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PERMISSIONS);

        // Denied for good: no rationale is shown, so "去设置" opens the app's details page.
        WelcomeActivity activity = launch().get();
        AlertDialog dialog = denyAll(activity);
        // Drops what earlier launches started, so the next started activity can only come from the
        // button.
        shadowOf(activity).clearNextStartedActivities();
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.syvania.yycapp", settings.getDataString());

        // Coming back asks again.
        ActivityController<WelcomeActivity> controller = launch();
        activity = controller.get();
        PermissionsRequest first = shadowOf(activity).getLastRequestedPermission();
        controller.pause().stop().restart();
        // A new request object after the stop and restart shows the activity asks again each time
        // it comes back to the front.
        assertNotSame(first, shadowOf(activity).getLastRequestedPermission());

        // Denied once: "去设置" asks again, "关闭" finishes with RESULT_OK.
        for (String permission : shadowOf(activity).getLastRequestedPermission().requestedPermissions) {
            // A rationale being due means the user refused once rather than for good, which
            // switches the positive button from opening settings to asking again.
            shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        first = shadowOf(activity).getLastRequestedPermission();
        click(denyAll(activity), DialogInterface.BUTTON_POSITIVE);
        assertNotSame(first, shadowOf(activity).getLastRequestedPermission());
        click(denyAll(activity), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
