package app.codec;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import com.assaabloy.mobilekeys.api.ble.BleSupportHelper;
import com.assaabloy.mobilekeys.api.hce.HceService;
import com.assaabloy.mobilekeys.api.util.AndroidComponentUtil;

import decoding.MethodNameDecoder;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressLint("ApplySharedPref")
public class DeviceSettings implements SettingsStore {
    private static final Logger logger = LoggerFactory.getLogger(DeviceSettings.class);


    private static final String PUSH_PROVIDER = "FCM";
    private static final String TEST_KEYS = "test-keys";
    private static final String CHECKSUM_KEY = "properties_checksum";

    private static boolean migrated = false;
    private final Context context;
    private long startTime = SystemClock.elapsedRealtime();

    public static String constantString1 = "";
    public static String constantString2 = "";
    public static String constantString3 = "";
    public static String constantString4 = "";
    public static String constantString5 = "";
    public static String constantString6 = "";
    public static String constantString7 = "";
    public static String constantString8 = "";
    public static String constantString9 = "";
    public static String constantString10 = "";
    public static String constantString11 = "";
    private static String constantString12 = "";

    static {

        constantString1 = StringDecoder.decodeWithGuard(constantString1, '\u001d', '\u0004');

        constantString2 = StringDecoder.decodeAndIntern(constantString2, '\u00d1', '\u00e1', '\0');

        constantString3 = StringDecoder.decodeAndIntern(constantString3, '/', '\u0097', '\0');

        constantString4 = StringDecoder.decodeWithGuard(constantString4, 'k', '\u0003');

        constantString5 = StringDecoder.decodeAndIntern(constantString5, 'x', '\u00ce', '\u0003');

        constantString6 = StringDecoder.decodeWithGuard(constantString6, '}', '\u0002');

        constantString7 = StringDecoder.decodeWithGuard(constantString7, '$', '\0');

        constantString8 = StringDecoder.decodeWithGuard(constantString8, '\u00ab', '\u0002');

        constantString9 = StringDecoder.decodeWithGuard(constantString9, 'e', '\u0002');

        constantString10 = StringDecoder.decodeWithGuard(constantString10, 'p', '\u0002');

        constantString11 = StringDecoder.decodeAndIntern(constantString11, 'm', 'G', '\0');

        constantString12 = StringDecoder.decodeWithGuard(constantString12, '\u0084', '\0');
    }

    public DeviceSettings(Context context) {
        this.context = context;
        if (!migrated)
            migrateLegacyPreferences();
        registerIfSupported();
    }

    private SharedPreferences getPreferences() {
        try {
            Context context = this.context;
            String name = StringDecoder.decodeWithGuard("", '\u0091', '\u0003');
            Method method = Context.class
                    .getMethod(MethodNameDecoder.decodeWithSeed("", 'D', ':', '\0'), String.class, int.class);
            Object[] args = {name, 0};
            try {
                return (SharedPreferences) method.invoke(context, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Copies values out of two older preference files, then clears them and deletes their files.
    private void migrateLegacyPreferences() {
        try {
            Context context = this.context;
            String legacyName = StringDecoder.decodeAndIntern("", 'Y', 'w', '\u0003');
            String methodName = MethodNameDecoder.decodeWithSeed("", '-', '\u00f2', '\u0003');
            Integer mode = 0;
            Method method = Context.class.getMethod(methodName, String.class, int.class);
            Object[] args = {legacyName, mode};
            SharedPreferences sharedPreferences;
            try {
                sharedPreferences = (SharedPreferences) method.invoke(context, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            if (sharedPreferences.contains(StringDecoder.decodeWithGuard("", '\u0088', '\0'))) {
                SharedPreferences preferences = getPreferences();
                Method editMethod = SharedPreferences.class
                        .getMethod(MethodNameDecoder.decode("", '\u0084', '\u0005'));
                SharedPreferences.Editor editor;
                try {
                    editor = (SharedPreferences.Editor) editMethod.invoke(preferences, new Object[0]);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                String key = StringDecoder.decodeWithGuard("", '\u00c5', '\u0003');
                Context sourceContext = this.context;
                String sourceName = StringDecoder.decodeAndIntern("", 'z', '\u000f', '\u0001');
                Method sourceMethod = Context.class
                        .getMethod(MethodNameDecoder.decode("", '\u00c0', '\u0005'), String.class, int.class);
                Object[] sourceArgs = {sourceName, mode};
                SharedPreferences settings;
                try {
                    settings = (SharedPreferences) sourceMethod.invoke(sourceContext, sourceArgs);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                editor.putBoolean(key, settings.getBoolean(StringDecoder.decodeWithGuard("", '\u00e0', '\u0003'), false));
                editor.commit();

                Context clearContext = this.context;
                String clearName = StringDecoder.decodeAndIntern("", 'I', '\u00bf', '\u0001');
                Method clearMethod = Context.class
                        .getMethod(MethodNameDecoder.decode("", '\u00ff', '\u0003'), String.class, int.class);
                Object[] clearArgs = {clearName, mode};
                SharedPreferences clearSettings;
                try {
                    clearSettings = (SharedPreferences) clearMethod.invoke(clearContext, clearArgs);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                Method clearEditMethod = SharedPreferences.class
                        .getMethod(MethodNameDecoder.decode("", '\u00d5', '\u0004'));
                SharedPreferences.Editor clearEditor;
                try {
                    clearEditor = (SharedPreferences.Editor) clearEditMethod.invoke(clearSettings, new Object[0]);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                clearEditor.clear().commit();
                deleteLegacyFile(StringDecoder.decodeAndIntern("", 'x', '\u009b', '\0'));
            }

            Context oldContext = this.context;
            String oldName = StringDecoder.decodeAndIntern("", 'a', '\u0081', '\u0001');
            Method oldMethod = Context.class
                    .getMethod(MethodNameDecoder.decode("", '\u00af', '\u0005'), String.class, int.class);
            Object[] oldArgs = {oldName, mode};
            SharedPreferences oldPreferences;
            try {
                oldPreferences = (SharedPreferences) oldMethod.invoke(oldContext, oldArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            if (oldPreferences.contains(StringDecoder.decodeAndIntern("", '7', 'z', '\u0001'))) {
                SharedPreferences preferences = getPreferences();
                Method editMethod = SharedPreferences.class
                        .getMethod(MethodNameDecoder.decode("", '=', '\u0005'));
                SharedPreferences.Editor editor;
                try {
                    editor = (SharedPreferences.Editor) editMethod.invoke(preferences, new Object[0]);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                String key = StringDecoder.decodeWithGuard("", 'i', '\u0005');
                Context sourceContext = this.context;
                String sourceName = StringDecoder.decodeWithGuard("", 'p', '\0');
                Method sourceMethod = Context.class
                        .getMethod(MethodNameDecoder.decode("", 'T', '\u0001'), String.class, int.class);
                Object[] sourceArgs = {sourceName, mode};
                SharedPreferences settings;
                try {
                    settings = (SharedPreferences) sourceMethod.invoke(sourceContext, sourceArgs);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                editor.putLong(key, settings.getLong(StringDecoder.decodeAndIntern("", '*', '\u001d', '\u0001'), -1L));
                editor.commit();

                Context clearContext = this.context;
                String clearName = StringDecoder.decodeAndIntern("", '\u00ca', '7', '\0');
                Method clearMethod = Context.class
                        .getMethod(MethodNameDecoder.decodeWithSeed("", '\u0013', '\u0081', '\0'), String.class, int.class);
                Object[] clearArgs = {clearName, mode};
                SharedPreferences clearSettings;
                try {
                    clearSettings = (SharedPreferences) clearMethod.invoke(clearContext, clearArgs);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                Method clearEditMethod = SharedPreferences.class
                        .getMethod(MethodNameDecoder.decode("", '\u0002', '\u0003'));
                SharedPreferences.Editor clearEditor;
                try {
                    clearEditor = (SharedPreferences.Editor) clearEditMethod.invoke(clearSettings, new Object[0]);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                clearEditor.clear().commit();
                deleteLegacyFile(StringDecoder.decodeWithGuard("", '6', '\u0003'));
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private void deleteLegacyFile(String fileNamePrefix) {
        String containerDirPath = context.getFilesDir().getParent() + File.separator
                + StringDecoder.decodeWithGuard("", '2', '\0');

        File settingsFile = new File(containerDirPath, fileNamePrefix + StringDecoder.decodeAndIntern("", '0', '\\', '\u0002'));
        if (settingsFile.exists()) {
            if (!settingsFile.delete()) {
                settingsFile.getAbsolutePath();
            }
        }
    }

    public static SharedPreferences getPreferencesFor(Context context) {
        try {
            String name = StringDecoder.decodeWithGuard("", '\u00b0', '\u0003');
            Method method = Context.class
                    .getMethod(MethodNameDecoder.decode("", '\u00c1', '\0'), String.class, int.class);
            Object[] args = {name, 0};
            try {
                return (SharedPreferences) method.invoke(context, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private String suffixedKey(String key) {
        return key + StringDecoder.decodeAndIntern("", '\u00fd', '?', '\u0001');
    }

    @Override
    public void setInvitationCode(String invitationCode) throws IllegalAccessException, NoSuchMethodException {
        try {
            SharedPreferences preferences = getPreferences();
            Method method = SharedPreferences.class.getMethod(MethodNameDecoder.decode("", 's', '\u0005'));
            try {
                SharedPreferences.Editor editor = (SharedPreferences.Editor) method.invoke(preferences, new Object[0]);
                editor.putString(StringDecoder.decodeWithGuard("", ' ', '\0'), invitationCode);
                editor.commit();
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public String getInvitationCode() throws IllegalAccessException, NoSuchMethodException {
        try {
            SharedPreferences preferences = getPreferences();
            String key = StringDecoder.decodeWithGuard("", '\u00d5', '\u0004');
            Method method = SharedPreferences.class
                    .getMethod(MethodNameDecoder.decodeWithSeed("", 'Q', '\u00c7', '\u0002'), String.class, String.class);
            Object[] args = {key, null};
            try {
                return (String) method.invoke(preferences, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public boolean isSeosReady() {
        SharedPreferences preferences = getPreferences();
        return preferences.getBoolean(StringDecoder.decodeAndIntern("", '1', '\u00a8', '\u0003'), false);
    }

    @Override
    public void registerIfSupported() {
        if (!RegistrationState.registered && DeviceSupport.isSupported(context))
            RegistrationState.register();
    }

    public void registerPreferenceListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        getPreferences().registerOnSharedPreferenceChangeListener(listener);
    }

    @Override
    public String getMobileSdkVersion() {
        return StringDecoder.decodeWithGuard("", '\u00f7', '\u0005');
    }

    @Override
    public void setLastUpdate(long timestamp) {
        try {
            SharedPreferences preferences = getPreferences();
            Method method = SharedPreferences.class.getMethod(MethodNameDecoder.decode("", '\u00b6', '\u0005'));
            try {
                SharedPreferences.Editor editor = (SharedPreferences.Editor) method.invoke(preferences, new Object[0]);
                editor.putLong(StringDecoder.decodeWithGuard("", '\u00e2', '\u0005'), timestamp);
                editor.commit();
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public long getLastUpdate() {
        return SystemClock.elapsedRealtime() - startTime;
    }

    @Override
    public String getEndpointName() {
        try {
            SharedPreferences preferences = getPreferences();
            String key = StringDecoder.decodeAndIntern("", '\u0011', 'W', '\0');
            Method method = SharedPreferences.class
                    .getMethod(MethodNameDecoder.decode("", '\u00f7', '\u0005'), String.class, String.class);
            Object[] args = {key, null};
            try {
                return (String) method.invoke(preferences, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public String getSimOperator() {
        android.telephony.TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder.decodeWithGuard("", 'X', '\u0001'));
        if (telephonyManager != null && !telephonyManager.getSimOperatorName().isEmpty()) {
            return telephonyManager.getSimOperatorName();
        }
        return StringDecoder.decodeWithGuard("", '\u00d1', '\u0004');
    }

    @Override
    public String getApiKey() {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(StringDecoder.decodeWithGuard("", '>', '\u0001'), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return StringDecoder.decodeAndIntern("", '\u00c9', '\u0002', '\u0003');
        }
    }

    @Override
    public String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    @Override
    public long getLastSync(String seosId) {
        return getPreferences().getLong(suffixedKey(seosId), -1);
    }

    @Override
    public void setDebugMode(boolean enabled) throws IllegalAccessException, NoSuchMethodException {
        try {
            SharedPreferences preferences = getPreferences();
            Method method = SharedPreferences.class
                    .getMethod(MethodNameDecoder.decodeWithSeed("", '\u00ab', '\u00cb', '\0'));
            try {
                SharedPreferences.Editor editor = (SharedPreferences.Editor) method.invoke(preferences, new Object[0]);
                editor.putBoolean(StringDecoder.decodeWithGuard("", '\u000f', '\u0004'), enabled).commit();
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }


    @Override
    public void setUserId(String value) {
        try {
            SharedPreferences preferences = getPreferences();
            Method method = SharedPreferences.class.getMethod(MethodNameDecoder.decode("", '\u0003', '\u0003'));
            try {
                SharedPreferences.Editor editor = (SharedPreferences.Editor) method.invoke(preferences, new Object[0]);
                editor.putString(StringDecoder.decodeWithGuard("", '\u0010', '\u0003'), value);
                editor.commit();
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public String getUserId() throws IllegalAccessException, NoSuchMethodException {
        try {
            SharedPreferences preferences = getPreferences();
            String key = StringDecoder.decodeAndIntern("", '0', '\u0081', '\u0001');
            Method method = SharedPreferences.class
                    .getMethod(MethodNameDecoder.decode("", 'L', '\u0005'), String.class, String.class);
            Object[] args = {key, null};
            try {
                return (String) method.invoke(preferences, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public boolean isAuthorized() {
        return context.getPackageManager().hasSystemFeature(StringDecoder.decodeWithGuard("", '\u00e4', '\u0001'));
    }

    @Override
    public String getAccessToken() {
        return StringDecoder.decodeWithGuard("", 'g', '\0');
    }

    @Override
    public String getDeviceModel() {
        return Build.MODEL;
    }

    @Override
    public String getOsVersion() {
        return new StringBuilder(StringDecoder.decodeWithGuard("", '\u0014', '\u0002')).append(Build.VERSION.RELEASE).toString();
    }

    public void unregisterPreferenceListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        getPreferences().unregisterOnSharedPreferenceChangeListener(listener);
    }

    @Override
    public boolean isRegistered() {
        return RegistrationState.registered;
    }

    @Override
    public long getRegisteredTime() {
        SharedPreferences preferences = getPreferences();
        String key = StringDecoder.decodeWithGuard("", '\u00d7', '\0');
        return preferences.getLong(key, -1L);
    }

    @Override
    public boolean isHceCapable() {
        return AndroidComponentUtil.isComponentEnabled(context, HceService.class);
    }

    @Override
    public boolean isBleCapable() {
        return BleSupportHelper.supportsBle(context);
    }

    @Override
    public boolean isNfcEnabled() {
        NfcAdapter nfcAdapter = null;
        NfcManager nfcManager = (NfcManager) context.getSystemService(StringDecoder.decodeAndIntern("", 'N', '>', '\u0002'));
        if (nfcManager != null) {
            nfcAdapter = nfcManager.getDefaultAdapter();
        }
        return (nfcAdapter != null && nfcAdapter.isEnabled());
    }

    @Override
    public String createEndpointName() {
        try {
            Method uuidMethod = UUID.class.getMethod(MethodNameDecoder.decode("", '\u001a', '\u0003'));
            UUID temporaryUuid;
            try {
                temporaryUuid = (UUID) uuidMethod.invoke(null, new Object[0]);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            String temporaryName = temporaryUuid.toString();

            SharedPreferences preferences = getPreferences();
            Method method = SharedPreferences.class.getMethod(MethodNameDecoder.decode("", '\u009a', '\u0001'));
            try {
                SharedPreferences.Editor editor = (SharedPreferences.Editor) method.invoke(preferences, new Object[0]);
                editor.putString(StringDecoder.decodeWithGuard("", 'l', '\u0003'), temporaryName).commit();

                return temporaryName;
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public void saveLastSync(String seosId, long timestamp) {
        try {
            SharedPreferences preferences = getPreferences();
            Method method = SharedPreferences.class.getMethod(MethodNameDecoder.decode("", '\b', '\u0005'));
            try {
                SharedPreferences.Editor editor = (SharedPreferences.Editor) method.invoke(preferences, new Object[0]);
                editor.putLong(suffixedKey(seosId), timestamp).commit();
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public String getPushProvider() {
        return PUSH_PROVIDER;
    }

    @Override
    public String getOpenMobileApi() {
        return Boolean.toString(context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SE_OMAPI_UICC));
    }

    @Override
    public boolean isRootDetected() {
        return Build.TAGS != null && Build.TAGS.contains(TEST_KEYS);
    }

    @Override
    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    @Override
    public long getChecksum() {
        return getPreferences().getLong(CHECKSUM_KEY, -1L);
    }

    @Override
    public void saveChecksum(long checksum) {
        getPreferences().edit().putLong(CHECKSUM_KEY, checksum).commit();
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
