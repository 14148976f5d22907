package app.codec;

import com.assaabloy.mobilekeys.api.ApplicationProperty;
import com.assaabloy.mobilekeys.api.MobileKeysCallback;

import java.util.List;
import java.util.Queue;

/** Creates the start-up steps: the check of the endpoint's stored state, and the migration of stored data. */
public interface StartupStepFactory {
    /**
     * Returns the CommandProcessor type. StartupSteps narrows it to CommandDispatcher and reads
     * only settingsStore from these arguments.
     */
    CommandProcessor createEndpointCheck(MobileKeysCallback callback, HttpClient httpClient, EndpointContext endpointContext,
            SettingsStore settingsStore, Queue<PendingRequest> queue, List<ApplicationProperty> properties);

    CommandProcessor createMigration();
}
