package app.codec;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.assaabloy.mobilekeys.api.EventReceiver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Internal event bus for event distribution.
 */
public class EventBus {

    private static EventBus s_instance;
    private static final Logger LOG = LoggerFactory.getLogger(EventBus.class);
    private static final Object s_global_event_bus_lock = new Object();
    private final static Map<Class<?>, Set<EventReceiver>> s_event_receivers = new HashMap<Class<?>, Set<EventReceiver>>();
    private final Handler m_event_handler;

    public static boolean dispatchFromHandler(EventBus bus, Event event) {
        return bus.dispatch(event);
    }

    private EventBus(Context context) {
        // Creates the event handler, which handles events on the main thread
        m_event_handler = new Handler(context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg)
            {
                Event event = (Event) msg.obj;

                if (!dispatchFromHandler(EventBus.this, event))
                {
                    super.handleMessage(msg);
                }
            }
        };
    }

    private boolean dispatch(Event event)
    {
        synchronized (s_event_receivers)
        {
            Set<EventReceiver> receivers = s_event_receivers.get(event.payload.getClass());

            boolean some_receiver_notified = false;
            if (receivers != null && !receivers.isEmpty()) {
                // Create a copy of the set and parse through that while notifying to avoid concurrent
                // access exceptions in case an EventReceiver calls unregister during the event passing...
                List<EventReceiver> receiversList = new ArrayList<EventReceiver>(receivers);
                event.payload.getClass().getSimpleName();
                Integer.valueOf(s_event_receivers.size());
                for (EventReceiver receiver : receiversList)
                {
                    receiver.onEvent(event.payload);
                    some_receiver_notified = true;
                }
            }

            return some_receiver_notified;
        }
    }

    /**
     * Keeps track of whether an instance has been created.
     * 
     * @return An instance of the {@link EventBus class}.
     */
    public static EventBus getInstance(Context context)
    {
        synchronized (s_global_event_bus_lock)
        {
            if (s_instance == null)
            {
                s_instance = new EventBus(context.getApplicationContext());
            }
            return s_instance;
        }
    }

    /**
     * Register an event receiver to listen to events of a certain type. A receiver can register for several event types.
     * 
     * @param receiver A receiver for events; callbacks from this receiver will be on the main looper.
     * @param payloadClass The class of event payloads dispatched to the receiver from this call.
     */
    public void register(EventReceiver receiver, Class<?> payloadClass) {
        synchronized (s_event_receivers) {
            Set<EventReceiver> receivers = s_event_receivers.get(payloadClass);
            if (receivers == null) {
                receivers = new HashSet<EventReceiver>();
                s_event_receivers.put(payloadClass, receivers);
            }
            receivers.add(receiver);
        }
    }

    /**
     * Unregister an event receiver listening to events of a certain type.
     * 
     * @param receiver An event receiver, see {@link #register(EventReceiver, Class)}.
     * @param payloadClass The payloadClass that this receiver is to be unregistered with.
     */
    public void unregister(EventReceiver receiver, Class<?> payloadClass) {
        synchronized (s_event_receivers) {
            Set<EventReceiver> receivers = s_event_receivers.get(payloadClass);
            if (receivers != null) {
                receivers.remove(receiver);
                if (receivers.isEmpty()) {
                    s_event_receivers.remove(payloadClass);
                }
            }
        }
    }

    /**
     * Distribute an event to receivers registered for the payload's class.
     * 
     * @param payload The payload to distribute; delivered asynchronously to callbacks on the main looper of those EventReceivers wanting an
     *            event of that class.
     */
    public void post(Object payload) {
        synchronized (s_event_receivers) {
            if (s_event_receivers.get(payload.getClass()) != null) {
                Event event = new Event();
                event.payload = payload;
                Message message = m_event_handler.obtainMessage(0, event);
                m_event_handler.sendMessage(message);
            }
        }
    }

    private static class Event {
        public Object payload;
    }

}
