/*
 * Replays a button sequence on the demo host so a person can read the result; it makes no asserts.
 * Each snapshot covers the activities started since the last one, InitActivity's state, three text
 * views and the latest new toast. It also shows any dialog on screen with its buttons, and whether
 * the main activity or the process has ended.
 */
package com.belvenor.jqgamesdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.DialogInterface;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The start: the demo host on a phone that grants READ_PHONE_STATE, against the fusion server's
 * stand-in; presses the buttons named in -Dpress in order ("back" for the back key, or a showing
 * dialog's button) and prints the screen after each. Its name is not a test's, so mvn test skips it.
 */
@RunWith(RobolectricTestRunner.class)
public class DemoRun extends Phone {
    /**
     * The toast count already printed, so each snapshot shows only a toast that appeared since the
     * previous one.
     */
    private int toasts;

    @Test
    public void run() {
        show("start", startedAtStart);
        // Splits on spaces or commas, so -Dpress="x, back" gives x and then back. With no
        // property, the split yields one empty name, which is skipped, so only the start is
        // printed.
        for (String name : System.getProperty("press", "").trim().split("[\\s,]+")) {
            if (!name.isEmpty()) {
                if (name.equals("back")) {
                    main.onBackPressed();
                } else {
                    press(main, name);
                }
                show(name, settle());
            }
        }
    }

    private void show(String pressed, List<Intent> started) {
        StringBuilder screen = new StringBuilder("\n== after " + pressed + " ==\n");
        for (Intent intent : started) {
            screen.append("started: ").append(intent.getComponent().flattenToShortString()).append(' ')
                    .append(intent.getDataString()).append('\n');
        }
        if (init != null) {
            screen.append("InitActivity: ").append(init.get().isFinishing() ? "finished" : "open").append('\n');
        }
        for (String id : new String[]{"app_info", "login_info_tv", "current_token_tv"}) {
            screen.append(id).append(": ").append(text(main, id)).append('\n');
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            screen.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            screen.append("dialog: ").append(shadowOf(dialog).getTitle());
            for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
                // An unset button has empty text and is left out.
                if (dialog.getButton(which).getText().length() > 0) {
                    screen.append(" [").append(dialog.getButton(which).getText()).append(']');
                }
            }
            screen.append('\n');
        }
        if (main.isFinishing()) {
            screen.append("MainActivity finished\n");
        }
        // Robolectric records the kill rather than ending the JVM, so the snapshot can still
        // report it.
        if (ShadowProcess.wasKilled(Process.myPid())) {
            screen.append("process killed: the run ends\n");
        }
        System.out.println(screen);
    }
}
