/*
 * Keeps one process-wide instance that passes each activity lifecycle callback on to every
 * registered listener, in the order they were added. addListener and cloneListeners lock on the
 * list itself. Each callback copies the list to an array under that lock and then calls the
 * listeners outside it. So a listener that registers another one during dispatch causes no
 * concurrent-modification error, and the new listener is first called on the next event.
 */
package com.oblevex.justinmobile.obscured;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;

public class ActivityLifecycleDispatcher implements ActivityLifecycleListener {

	/**
	 * Serves as both the listener store and the lock object. The list accepts duplicates, so a
	 * listener added twice is called twice per event.
	 */
	private ArrayList<ActivityLifecycleListener> listeners;
	
	/**
	 * Created eagerly when the class loads, so getInstance needs no synchronization.
	 */
	private static final ActivityLifecycleDispatcher INSTANCE = new ActivityLifecycleDispatcher();
	
	private ActivityLifecycleDispatcher() {
		listeners = new ArrayList<ActivityLifecycleListener>();
	}
	
	public static ActivityLifecycleDispatcher getInstance() {
		return INSTANCE;
	}
	
	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		// The copy is taken before any listener runs, so the listeners called are those registered
		// at this moment.
		Object[] snapshot = cloneListeners();
		// With zero listeners the copy is null rather than an empty array, and nothing is called.
		if (snapshot != null) {
	     	for (Object listener : snapshot) {
	    		((ActivityLifecycleListener)listener).onActivityCreated(activity, savedInstanceState);
	    	}
		}
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		Object[] snapshot = cloneListeners();
		if (snapshot != null) {
	     	for (Object listener : snapshot) {
	    		((ActivityLifecycleListener)listener).onActivityDestroyed(activity);
	    	}
		}
	}

	@Override
	public void onActivityPaused(Activity activity) {
		Object[] snapshot = cloneListeners();
		if (snapshot != null) {
	     	for (Object listener : snapshot) {
	    		((ActivityLifecycleListener)listener).onActivityPaused(activity);
	    	}
		}
	}

	@Override
	public void onActivityResumed(Activity activity) {
		Object[] snapshot = cloneListeners();
		if (snapshot != null) {
	     	for (Object listener : snapshot) {
	    		((ActivityLifecycleListener)listener).onActivityResumed(activity);
	    	}
		}
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		Object[] snapshot = cloneListeners();
		if (snapshot != null) {
	     	for (Object listener : snapshot) {
	    		((ActivityLifecycleListener)listener).onActivitySaveInstanceState(activity, outState);
	    	}
		}
	}

	@Override
	public void onActivityStarted(Activity activity) {
		Object[] snapshot = cloneListeners();
		if (snapshot != null) {
	     	for (Object listener : snapshot) {
	    		((ActivityLifecycleListener)listener).onActivityStarted(activity);
	    	}
		}
	}

	@Override
	public void onActivityStopped(Activity activity) {
		Object[] snapshot = cloneListeners();
		if (snapshot != null) {
	     	for (Object listener : snapshot) {
	    		((ActivityLifecycleListener)listener).onActivityStopped(activity);
	    	}
		}
	}

	/**
	 * Does not check for null or duplicates. A null entry would cause a NullPointerException for
	 * every later dispatch.
	 */
	void addListener(ActivityLifecycleListener listener) {
		synchronized (this.listeners) {
			listeners.add(listener);
		}
	}
	
   /**
    * Returns null for an empty list. Every caller must check for null before iterating.
    */
   private Object[] cloneListeners() {
        synchronized (this.listeners) {
        	return listeners.size() > 0 ? listeners.toArray() : null;
        }
    }
}
