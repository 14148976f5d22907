package app.codec;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Runs four one-shot timers and hands each expiry to a {@link TimeoutListener}.
 */
public class TimeoutScheduler implements Expirable<TimestampedValue<DeviceEvent>> {
    private static final Logger log = LoggerFactory.getLogger(TimeoutScheduler.class);
    private ScheduledTask<TimestampedValue<DeviceEvent>> timerA, timerB, timerC, timerD;
    private TimeoutListener<DeviceEvent> callback;

    public interface TimeoutListener<T> {
        void onAbort(T payload, long scheduledTime);
    }

    public void init(Scheduler scheduler, TimeoutListener<DeviceEvent> callback, long timeoutA, long timeoutB, long timeoutC, long timeoutD) {
        this.callback = callback;
        timerA = new ScheduledTask<>(scheduler, this, timeoutA, false);
        timerB = new ScheduledTask<>(scheduler, this, timeoutB, false);
        timerC = new ScheduledTask<>(scheduler, this, timeoutC, false);
        timerD = new ScheduledTask<>(scheduler, this, timeoutD, false);
    }

    public void resetAll() {
        stopTimerC();
        stopTimerD();
        stopTimerA();
        stopTimerB();
    }

    private static void startTimer(ScheduledTask<TimestampedValue<DeviceEvent>> timer, DeviceEvent event) {
        if (timer.isScheduled()) {
            throw new GattSessionException(event.label + StringDecoder.decodeAndIntern("", 'C', '\u00d6', '\002'), true);
        }
        TimestampedValue<DeviceEvent> expirable = new TimestampedValue<>(event, timer.getDelayMs());
        // the message is built but never written out
        new StringBuilder(StringDecoder.decodeWithGuard("", '\u00cd', '\001')).append(event.label).append(StringDecoder.decodeAndIntern("", '\u009c', '\u00bb', '\002'));
        Integer.valueOf(expirable.hashCode());
        Long.valueOf(timer.getDelayMs());
        timer.scheduleWithPayloadDefault(expirable);
    }

    private static void stopTimer(ScheduledTask<TimestampedValue<DeviceEvent>> timer, DeviceEvent event) {
        if (timer.isScheduled()) {
            // the message is built but never written out
            new StringBuilder(StringDecoder.decodeAndIntern("", '\u0086', '\u000b', '\u0003')).append(event.label).append(StringDecoder.decodeAndIntern("", '\u0088', 'R', '\u0003'));
            timer.cancel();
        }
    }

    public synchronized void startTimerA() {
        startTimer(timerA, DeviceEvent.TIMEOUT_A);
    }

    public synchronized void stopTimerA() {
        stopTimer(timerA, DeviceEvent.TIMEOUT_A);
    }

    public synchronized void startTimerB() {
        startTimer(timerB, DeviceEvent.TIMEOUT_B);
    }

    public synchronized void stopTimerB() {
        stopTimer(timerB, DeviceEvent.TIMEOUT_B);
    }

    public synchronized void startTimerC() {
        startTimer(timerC, DeviceEvent.TIMEOUT_C);
    }

    public synchronized void stopTimerC() {
        stopTimer(timerC, DeviceEvent.TIMEOUT_C);
    }

    public synchronized void startTimerD() {
        startTimer(timerD, DeviceEvent.TIMEOUT_D);
    }

    public synchronized void stopTimerD() {
        stopTimer(timerD, DeviceEvent.TIMEOUT_D);
    }

    @Override
    public void onExpired(TimestampedValue<DeviceEvent> expirable) {
        callback.onAbort(expirable.getValue(), expirable.getTimestamp());
    }
}
