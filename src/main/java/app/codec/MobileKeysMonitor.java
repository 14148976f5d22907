package app.codec;

import android.content.SharedPreferences;

import com.assaabloy.mobilekeys.api.ApiConfiguration;
import com.assaabloy.mobilekeys.api.EndpointInfo;
import com.assaabloy.mobilekeys.api.MobileKey;
import com.assaabloy.mobilekeys.api.MobileKeysException;
import com.assaabloy.mobilekeys.api.MobileKeysListener;
import com.assaabloy.mobilekeys.api.secureelement.SecureElementListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.Executor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MobileKeysMonitor extends MobileKeysFacade implements SecureElementListener, SharedPreferences.OnSharedPreferenceChangeListener {
    private final Executor executor;
    private final SettingsStore settings;
    private static final Logger log = LoggerFactory.getLogger(MobileKeysMonitor.class);

    public MobileKeysMonitor(KeyStorage keyStorage, KeyContext keyContext, ApiConfiguration apiConfiguration, Queue<PendingRequest> pendingRequests, AnalyticsSink analytics, SettingsStore settingsStore, DataListener dataListener, StartupStepFactory startupSteps, AdfKeyLister adfKeyLister, EndpointInfoReader endpointInfoReader, Executor executor, HttpClient httpClient) {
        super(keyStorage, keyContext, apiConfiguration, pendingRequests, analytics, settingsStore, dataListener, startupSteps, adfKeyLister, endpointInfoReader, httpClient);
        this.settings = settingsStore;
        this.executor = executor;
    }

    private final Set<MobileKeysListener> listeners = new HashSet<>();
    private EndpointInfo endpointInfo;
    private List<MobileKey> mobileKeys;

    @Override
    public void addListener(MobileKeysListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    @Override
    public synchronized EndpointInfo getEndpointInfo() throws MobileKeysException {
        if (endpointInfo == null) {
            endpointInfo = super.getEndpointInfo();
        }
        return endpointInfo;
    }

    @Override
    public synchronized List<MobileKey> listMobileKeys() throws MobileKeysException {
        if (mobileKeys == null) {
            mobileKeys = super.listMobileKeys();
        }
        return mobileKeys;
    }

    @Override
    public synchronized void onSecureElementChange() {
        // bit 1: endpoint info changed, bit 2: mobile keys changed
        int changes = 0;
        try {
            if (refreshEndpointInfo()) {
                changes |= 1;
            }
            if (refreshMobileKeys()) {
                changes |= 2;
            }
        } catch (Exception e) {
            // changes found before the failure are still reported
        } finally {
            if (changes != 0) {
                notifyListeners(changes);
            }
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (key != null && key.endsWith(StringDecoder.decodeAndIntern("", '\u00d0', '\u009f', '\u0001')) && endpointInfo != null && !StringDecoder.decodeWithGuard("", '\u00d9', '\u0000').equals(endpointInfo.getSeosId())) {
            EndpointInfo info = endpointInfo;
            info.setLastServerSyncTime(settings.getLastSync(info.getSeosId()));
        }
    }

    @Override
    public void removeListener(MobileKeysListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    private void notifyListeners(final int changes) {
        executor.execute(new NotifyListenersTask(changes));
    }

    private boolean refreshMobileKeys() {
        try {
            List<MobileKey> oldMobileKeys = mobileKeys;
            mobileKeys = super.listMobileKeys();
            return !mobileKeys.equals(oldMobileKeys);
        } catch (Exception e) {
            mobileKeys = null;
            return false;
        }
    }

    private boolean refreshEndpointInfo() {
        try {
            EndpointInfo oldEndpointInfo = endpointInfo;
            endpointInfo = super.getEndpointInfo();
            return endpointInfo != null && !endpointInfo.equals(oldEndpointInfo);
        } catch (Exception e) {
            endpointInfo = null;
            return false;
        }
    }

    public static Set getListeners(MobileKeysMonitor monitor) {
        return monitor.listeners;
    }

    private class NotifyListenersTask implements Runnable {
        private final int changes;

        private NotifyListenersTask(int changes) {
            this.changes = changes;
        }

        @Override
        public void run() {
            synchronized (listeners) {
                for (MobileKeysListener listener : new ArrayList<MobileKeysListener>(listeners)) {
                    listener.onMobileKeysChanged(changes);
                }
            }
        }
    }
}
