package app.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.SharedPreferences;

import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;
import com.assaabloy.mobilekeys.api.internal.util.ApiException;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The stored keys: the preference-backed key store, the start-up migrations of stored data and the fallback storage
 * cipher. Their preference files, keys and reflective method names are hidden strings, which decode to nothing here,
 * so each job is run up to where it stops on one.
 */
@RunWith(RobolectricTestRunner.class)
public class StoredKeysTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences preferences = context.getSharedPreferences("stored-keys", Context.MODE_PRIVATE);
    private final List<Event> events = new ArrayList<>();
    /**
     * The proxy records only trackEvent calls and returns null for every other method, so it suits
     * sink methods returning void or an object; a primitive return would throw
     * NullPointerException.
     */
    private final AnalyticsSink analytics = (AnalyticsSink) Proxy.newProxyInstance(AnalyticsSink.class.getClassLoader(),
            new Class[]{AnalyticsSink.class}, (proxy, method, args) -> {
                if (method.getName().equals("trackEvent")) {
                    events.add((Event) args[0]);
                }
                return null;
            });

    /**
     * Passes only if the job throws exactly NoSuchMethodException, not a subclass. Its message
     * must also start with the class name followed by ".(", which means the looked-up method name
     * is empty.
     */
    private static void assertStopsOnMethodName(Runnable job, String lookedUpOn) {
        try {
            job.run();
            // fail throws an AssertionError, which is not an Exception, so the catch below cannot
            // swallow it.
            fail("the method name decodes to nothing");
        } catch (Exception e) {
            assertEquals(NoSuchMethodException.class, e.getClass());
            assertTrue(e.getMessage(), e.getMessage().startsWith(lookedUpOn + ".("));
        }
    }

    @Test
    public void keyStoreStopsOnHiddenMethodNames() {
        // The entry is written before the store exists so the last check can show that clear
        // stopped before removing anything.
        preferences.edit().putString("entry", "kept").commit();
        PreferenceKeyStore keyStore = new PreferenceKeyStore(new DefaultKeyCipher(new SecureStorage(context)), preferences, analytics);

        // setKeys and getKeys first call the key helper's hidden method, clear looks up the editor by a hidden name
        assertStopsOnMethodName(() -> keyStore.setKeys(new byte[][]{{1, 2, 3}}), "app.codec.KeyHelper");
        assertStopsOnMethodName(keyStore::getKeys, "app.codec.KeyHelper");
        assertStopsOnMethodName(keyStore::clear, "android.content.SharedPreferences");
        // clear failed before reaching the file, so the entry is still there.
        assertEquals("kept", preferences.getString("entry", null));
    }

    @Test
    public void migrationsStopOnHiddenMethodNames() throws Exception {
        // the SDK's start runs the migrations on its worker: the token store's constructor opens its preferences
        // through a hidden method name, which ends the worker's run with that failure
        Throwable stop = MobileKeysJobsTest.workerStop(NoSuchMethodException.class,
                () -> MobileKeysJobsTest.initializeFacade(analytics));
        // The worker's failure names Context with an empty method name, the same stop the state
        // checker hits below.
        assertTrue(stop.getMessage().startsWith("android.content.Context.("));
        assertStopsOnMethodName(() -> new PreferenceStateChecker(context).checkState(), "android.content.Context");
        assertStopsOnMethodName(() -> StoredKeyMigration.saveKeys(new DefaultKeyCipher(new SecureStorage(context)),
                new KeyStoreEncryptor(preferences), preferences), "android.content.SharedPreferences");
    }

    @Test
    public void credentialMigrationFindsNothingOrStopsOnItsOneHiddenKey() {
        CredentialStore credentials = new CredentialStore(context);
        // With nothing stored, checkState reports NOT_FOUND instead of failing.
        assertEquals(CommandItem.Result.NOT_FOUND, credentials.checkState());

        // the counter, the stored alias and the credential are all read under keys that decode to the same empty name
        context.getSharedPreferences("", Context.MODE_PRIVATE).edit().putInt("", 1).commit();
        try {
            // SharedPreferences throws ClassCastException when a key holding an int is read as a
            // String, so this is the only expected outcome.
            credentials.checkState();
            fail("the stored counter is read again as the alias");
        } catch (ClassCastException expected) {
        }
    }

    @Test
    public void defaultKeyCipherRoundTrip() {
        byte[] data = "stored key data".getBytes();
        DefaultKeyCipher cipher = new DefaultKeyCipher(new NonceGenerator());
        // Encryption must change the bytes, and decryptData must restore them exactly.
        EncryptedBlock block = cipher.encryptData(data, null);
        assertFalse(Arrays.equals(data, block.getCipherText()));
        assertArrayEquals(data, cipher.decryptData(block));
        // A block rebuilt from only the data and IV, both in PRIMARY mode, must still decrypt
        // through decryptRaw.
        assertArrayEquals(data, cipher.decryptRaw(new EncryptedBlock(block.getData(), EncryptedBlock.Mode.PRIMARY,
                block.getIv(), EncryptedBlock.Mode.PRIMARY, null)));

        byte[] tampered = block.getCipherText().clone();
        // Flipping one bit of the cipher text must make decryption throw, not return altered
        // bytes.
        tampered[0] ^= 1;
        try {
            cipher.decryptData(new EncryptedBlock(tampered, block.getNonce(), null));
            fail("the tag no longer matches");
        } catch (ApiException expected) {
        }

        // as the program builds it, its key is the device-bound storage key, whose probe method name is hidden
        assertStopsOnMethodName(() -> new DefaultKeyCipher(new SecureStorage(context)).encryptData(data, null),
                "app.codec.DebugProbe");
    }

    @Test
    public void recordsJoinedUnderTheHiddenSeparatorDoNotSplitBack() {
        // a decryption failure is reported to the analytics sink of the initialized SDK
        MobileKeysJobsTest.initializeFacade(analytics);
        // Built on NonceGenerator rather than SecureStorage, so the cipher avoids the storage
        // key's probe lookup.
        DefaultKeyCipher cipher = new DefaultKeyCipher(new NonceGenerator());
        EncryptedBlock block = cipher.encrypt(new byte[][]{{1, 2, 3}, {4, 5, 6}}, null);
        try {
            // the Base64 records are joined with, and split at, a separator that decodes to nothing
            cipher.decryptRecords(block);
            fail("the records come back split into single Base64 characters, which do not decode");
        } catch (ApiException e) {
            assertEquals(InternalErrorCode.DATA_STORAGE_DECRYPTION_FAILED, e.getErrorCode());
        }
        // JUnit builds a new instance, and so a new event list, for each test, so the first event
        // here comes from this test.
        assertEquals(Event.Kind.STORAGE, events.get(0).getKind());
        assertEquals("DECRYPT_FAILED", events.get(0).getAttributes().get("type"));
    }
}
