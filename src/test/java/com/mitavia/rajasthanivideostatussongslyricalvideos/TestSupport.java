package com.mitavia.rajasthanivideostatussongslyricalvideos;

import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the tests: waits for the app's background work (AsyncTasks, Tasks, image loaders).
 */
public class TestSupport {

    /**
     * Runs the main looper until the condition holds, giving background threads time (10 s at most).
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out waiting");
    }
}
