package app.codec;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.assaabloy.mobilekeys.api.secureelement.SecureElementConnection;

import app.codegen.MethodNameDecoder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConnectionFactory {
    private static final Logger LOG = LoggerFactory.getLogger(ConnectionFactory.class);

    public static int checkSeed = 11, checkAddend = 1, checkDivisor = 2;
    public static int checkResidue;
    static {
        if ((checkAddend + checkSeed) * checkSeed % checkDivisor != checkResidue) {
            checkSeed = computeSeed();
            checkResidue = 14;
        }
    }

    private final Context appContext;

    public ConnectionFactory(Context appContext) {
        this.appContext = appContext;
    }

    public static int computeSeed() {
        return 71;
    }

    public SharedPreferences getPreferences(Context context) {
        try {
            String prefsName;
            try {
                prefsName = StringDecoder.decodeWithGuard("", '\u0076', '\u0001');
            } catch (Exception e) {
                throw e;
            }

            int cs = checkSeed;
            if ((checkAddend + cs) * cs % checkDivisor != checkResidue) {
                checkSeed = computeSeed();
                checkResidue = 23;
            }

            try {
                Method method = Context.class.getMethod(
                        MethodNameDecoder.decodeMethodName("", 'o', '\u0002'),
                        String.class, int.class
                );
                try {
                    return (SharedPreferences) method.invoke(context, prefsName, Context.MODE_PRIVATE);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            } catch (Exception e) {
                throw e;
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public SecureElementConnection createConnection(AnalyticsSink analytics) {
        SecureStorage secureStorage = new SecureStorage(appContext);

        int cs = checkSeed;
        if ((checkAddend + cs) * cs % checkDivisor != checkResidue) {
            checkSeed = computeSeed();
            checkResidue = 29;
        }

        SharedPreferences preferences = getPreferences(appContext);
        StorageCodec storageCodec;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            storageCodec = new KeyStoreEncryptor(preferences);
        else
            storageCodec = new DefaultKeyCipher(secureStorage);

        PreferenceKeyStore innerKeyStore = new PreferenceKeyStore(storageCodec, preferences, analytics);

        SeosFileSystemApplet applet = new SeosFileSystemApplet(secureStorage);
        return new SecureElementConnectionImpl(applet, innerKeyStore);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
