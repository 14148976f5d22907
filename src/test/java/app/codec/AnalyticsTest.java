/*
 * Robolectric tests of the analytics event filters. EventBuffer holds a record back until timings
 * arrive or its window passes. EventStatistics passes every kind of event until a server list is
 * applied, then passes only the listed kinds. The background task runner must report success for a
 * task with no value. Time and queued work are advanced through the shadowed main Looper.
 */
package app.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;


import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Only priority and limit vary between records, so a merged record equals record(120, 80)
     * exactly when those two fields were filled from the timings.
     */
    private static EventRecord record(Integer priority, Integer limit) {
        return new EventRecord(EventType.OPENING, 1, 10L, "reader", 2L, 3L, 20L, "label", priority, limit);
    }

    /**
     * Copies any Iterable into a List so that assertEquals can compare it with List.of.
     */
    private static List<Event> list(Iterable<Event> events) {
        List<Event> result = new ArrayList<>();
        events.forEach(result::add);
        return result;
    }

    @Test
    public void eventBufferHoldsARecordBackAndMergesTheNextTimings() {
        EventBuffer buffer = new EventBuffer(5000);
        CounterEvent counter = new CounterEvent();

        // The record is held back, and only the counter event passes through.
        assertEquals(List.of(counter), list(buffer.filterEvents(List.of(record(null, null), counter))));
        // The timings merge into the held record, which comes out with priority 120 and limit 80.
        assertEquals(List.of(record(120, 80)), list(buffer.filterEvents(List.of(new ConfigPair(120, 80)))));
        // with nothing held back, timings alone are dropped
        assertTrue(list(buffer.filterEvents(List.of(new ConfigPair(1, 2)))).isEmpty());
    }

    @Test
    public void eventBufferReleasesAHeldRecordAfterItsWindow() {
        EventBuffer buffer = new EventBuffer(5000);
        assertTrue(list(buffer.filterEvents(List.of(record(null, null)))).isEmpty());
        // Advancing 5001 ms, one past the 5000 ms window, runs the release scheduled on the main
        // Looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5001));
        // After the window, the held record comes out even on a call with no new events.
        assertEquals(List.of(record(null, null)), list(buffer.filterEvents(Collections.emptyList())));
    }

    @Test
    public void eventStatisticsPassesAllKindsUntilTheServerListArrivesThenOnlyThose() {
        SharedPreferences preferences = context.getSharedPreferences("stats", Context.MODE_PRIVATE);
        // This stub HttpClient accepts only fetchDeferred with the stats URL. Its deferred answers
        // 200 with a list that names only COUNTER_EVENT.
        HttpClient client = (HttpClient) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {HttpClient.class}, (proxy, method, args) -> {
                    assertEquals("fetchDeferred", method.getName());
                    assertEquals("http://127.0.0.1/stats", args[0]);
                    return (Function0<ApiResponse>) () -> new ApiResponse(200, "{\"events\":[\"COUNTER_EVENT\"]}");
                });
        // Runnable::run makes the fetch run inline, so only its completion waits on the main
        // Looper.
        EventStatistics statistics = new EventStatistics(context, "client", preferences, client,
                "http://127.0.0.1/stats", Runnable::run);
        CounterEvent counter = new CounterEvent();
        NegativeOneEvent negative = new NegativeOneEvent();
        // Before the fetched list is applied, both kinds of event pass.
        assertEquals(List.of(counter, negative), statistics.filterEvents(List.of(counter, negative)));

        // The list is taken, then storing it stops on the hidden name of SharedPreferences.edit (EventStatistics.fetchEvents).
        try {
            shadowOf(Looper.getMainLooper()).idle();
            fail();
        } catch (Exception expected) {
            assertTrue(String.valueOf(expected), expected instanceof NoSuchMethodException);
        }
        // The server list takes effect even though storing it failed, so NegativeOneEvent is now
        // dropped.
        assertEquals(List.of(counter), statistics.filterEvents(List.of(counter, negative)));
    }

    /** The runner of EventStatistics' fetch: a task that ends without a value succeeds. */
    @Test
    public void backgroundTaskWithoutAValueSucceeds() {
        List<Object> completed = new ArrayList<>();
        List<Throwable> failed = new ArrayList<>();
        // Runs a task that returns null on an inline executor. One callback records failures and
        // the other records completions.
        AsyncTaskKtKt.runOn(Runnable::run, () -> null,
                e -> { failed.add(e); return Unit.INSTANCE; }, value -> { completed.add(value); return Unit.INSTANCE; });
        shadowOf(Looper.getMainLooper()).idle();
        // singletonList is needed because List.of rejects a null element.
        assertEquals(Collections.singletonList(null), completed);
        assertTrue(failed.isEmpty());
    }
}
