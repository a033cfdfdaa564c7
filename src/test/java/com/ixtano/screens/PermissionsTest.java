/*
 * Starts PermissionsActivity three times, each a fresh instance built from an intent asking for
 * camera and audio, and answers its request directly through onRequestPermissionsResult. Grants
 * made through Robolectric's ShadowApplication persist across the starts, so the cases build on
 * each other: first only camera is granted, then the same state ends in a denial, and finally both
 * are granted. The flag read by HCUtils.getJumpPermissions records whether a denial happened.
 */
package com.ixtano.screens;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.ixtano.hc.a.PermissionsActivity;
import com.ixtano.hc.u.HCUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** J49: PermissionsActivity asks for missing permissions, finishes whatever the answer, and remembers a denial. */
@RunWith(RobolectricTestRunner.class)
public class PermissionsTest {

    /**
     * The order here is the order the activity must request them in, because assertArrayEquals
     * compares element by element.
     */
    private static final String[] WANTED = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    private static PermissionsActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PermissionsActivity.class);
        intent.putExtra(PermissionsActivity.EXTRA_PERMISSIONS, WANTED);
        return Robolectric.buildActivity(PermissionsActivity.class, intent).setup().get();
    }

    @Test
    public void asksForWhatIsMissingAndRemembersADenial() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);

        // one is missing: the player is asked, grants, and the page closes
        PermissionsActivity page = start();
        ShadowActivity.PermissionsRequest asked = shadowOf(page).getLastRequestedPermission();
        // Both names are requested although camera is already granted: once any one is missing,
        // the whole set is asked for.
        assertArrayEquals(WANTED, asked.requestedPermissions);
        // The results follow WANTED's order; with both granted, the stored flag stays false.
        page.onRequestPermissionsResult(asked.requestCode, WANTED, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(page.isFinishing());
        assertFalse(HCUtils.getJumpPermissions(app));

        // a denial closes the page too and is stored
        page = start();
        asked = shadowOf(page).getLastRequestedPermission();
        // One denial is enough to set the flag, even though the other permission was granted.
        page.onRequestPermissionsResult(asked.requestCode, WANTED, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertTrue(page.isFinishing());
        assertTrue(HCUtils.getJumpPermissions(app));

        // nothing missing: the page closes without asking
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        page = start();
        // A null result means requestPermissions was never called on this instance.
        assertNull(shadowOf(page).getLastRequestedPermission());
        assertTrue(page.isFinishing());
    }
}
