/*
 * Checks two helpers on their own: that the notification dialog's positive button reaches the
 * listener exactly once, and that the random string helpers return only characters of the stated
 * class.
 */
package com.belnerel.xunigu.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    @Test
    public void notificationDialogConfirmReachesListener() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        int[] confirmed = {0};
        DialogUtils.showNotificationDialog(activity, () -> confirmed[0]++);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs anything queued there, so the count is right whether the
        // listener is posted or called at once.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, confirmed[0]);
    }

    @Test
    public void randomLettersAreLetters() {
        // Each pattern uses +, so an empty result fails as well.
        assertTrue(RandomUtils.randomUpperString(3000).matches("[A-Z]+"));
        assertTrue(RandomUtils.randomLowerString(3000).matches("[a-z]+"));
        assertTrue(RandomUtils.randomAlphanumeric(6000).matches("[A-Za-z0-9]+"));
        assertTrue(RandomUtils.randomUpperLetter().matches("[A-Z]"));
    }
}
