package com.fentavo.nss;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: launches AppActivity in Robolectric as Android does (create, start, resume) and
 * prints what the app logs. Run it with `mvn -q test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void launch() {
        // Log lines go to stdout so a run shows what the app logs.
        ShadowLog.stream = System.out;
        // No asserts: the run passes when the launch doesn't throw.
        Robolectric.buildActivity(AppActivity.class).setup();
    }
}
