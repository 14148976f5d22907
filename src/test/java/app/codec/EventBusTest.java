/*
 * Checks that EventBus hands a posted event to a ListenerReceiver only when the event matches the
 * receiver's event class. Delivery happens only once the main looper runs, and stops after
 * unregistering.
 */
package app.codec;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;


import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EventBusTest {

    @Test
    public void registeredReceiverGetsEventsOfItsClassOnTheMainLooperAndOthersAreDropped() {
        Context context = RuntimeEnvironment.getApplication();
        List<Object> received = new ArrayList<>();
        ListenerReceiver<List<Object>> receiver = new ListenerReceiver<>(context, String.class,
                (listener, event) -> listener.add(event));
        receiver.registerReceiver(received);

        EventBus bus = EventBus.getInstance(context);
        bus.post("opened");
        bus.post(42);
        // Posting only queues, so nothing reaches the receiver until the main looper idles. The
        // Integer 42 is then dropped because the receiver takes Strings.
        assertEquals(0, received.size());

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("opened"), received);

        receiver.unregisterReceiver();
        bus.post("closed");
        // After unregisterReceiver, even a matching String is not delivered once the looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("opened"), received);
    }
}
