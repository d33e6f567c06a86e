package com.fentavo.nss;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.security.Permission;

/**
 * Launches AppActivity as Android does before each test. Every test class shares this one
 * Robolectric config, since the game's native library binds to one sandbox.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected ActivityController<AppActivity> controller;
    protected AppActivity activity;

    @Before
    public void launch() {
        // setup() runs create through resume, so every test starts with a resumed activity.
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
    }

    /**
     * Matches a substring of any line logged under the tag in this test.
     */
    protected static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** Runs the work with System.exit trapped; returns the exit status, or -1 when none. */
    protected static int exitStatus(Runnable work) {
        // An array, so the anonymous manager can write to it.
        final int[] status = {-1};
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // An empty check allows every other action, so only exit is trapped.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                // Throwing stops the exit; the exception is caught below.
                throw new SecurityException("exit " + code);
            }
        });
        try {
            work.run();
        } catch (RuntimeException e) {
            // the trapped exit
        } finally {
            // Restored in finally, so the next test runs without the trap even if work throws.
            System.setSecurityManager(before);
        }
        return status[0];
    }
}
