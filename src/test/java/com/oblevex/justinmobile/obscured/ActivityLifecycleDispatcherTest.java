/*
 * Checks that the ActivityLifecycleDispatcher singleton passes the activity callbacks on to every
 * registered listener. Two recording listeners write into one shared list, a Robolectric activity
 * is driven through its whole life, and the list must show each event twice in a row, in lifecycle
 * order.
 */
package com.oblevex.justinmobile.obscured;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActivityLifecycleDispatcherTest {

	/**
	 * One list for both listeners, so its order shows both the event order and that each listener
	 * saw each event.
	 */
	private final List<String> events = new ArrayList<String>();

	/**
	 * An inner class, so that it can write to the events list of the current test instance.
	 */
	private class RecordingListener implements ActivityLifecycleListener {
		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			events.add("created");
		}

		@Override
		public void onActivityStarted(Activity activity) {
			events.add("started");
		}

		@Override
		public void onActivityResumed(Activity activity) {
			events.add("resumed");
		}

		@Override
		public void onActivityPaused(Activity activity) {
			events.add("paused");
		}

		@Override
		public void onActivityStopped(Activity activity) {
			events.add("stopped");
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			events.add("saved");
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
			events.add("destroyed");
		}
	}

	@Test
	public void applicationFansActivityEventsOutToEachListener() {
		ActivityLifecycleDispatcher.getInstance().addListener(new RecordingListener());
		// A second, separate instance; with default identity equality it counts as its own
		// listener.
		ActivityLifecycleDispatcher.getInstance().addListener(new RecordingListener());

		// setup() covers create, start and resume; the explicit calls then add pause, save, stop
		// and destroy, with save coming before stop.
		Robolectric.buildActivity(Activity.class).setup().pause().saveInstanceState(new Bundle()).stop().destroy();

		// Pairs back to back show that the dispatcher calls every listener for one event before
		// the next event is delivered.
		assertEquals(List.of("created", "created", "started", "started", "resumed", "resumed", "paused", "paused",
				"saved", "saved", "stopped", "stopped", "destroyed", "destroyed"), events);
	}
}
