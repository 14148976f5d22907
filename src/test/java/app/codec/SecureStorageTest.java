/*
 * Checks under Robolectric that SecureStorage.getKey fails with exactly NoSuchMethodException from
 * its reflective lookup instead of returning a key.
 */
package app.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SecureStorageTest {
    @Test
    public void storageKeyStopsOnHiddenProbeName() {
        SecureStorage storage = new SecureStorage(RuntimeEnvironment.getApplication());
        try {
            // getKey first calls a DebugProbe method looked up by a hidden name
            storage.getKey();
            fail("the probe method name decodes to nothing");
        } catch (Exception e) {
            assertEquals(NoSuchMethodException.class, e.getClass());
        }
    }
}
