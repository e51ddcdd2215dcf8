/*
 * Collects Android touch input for one view and exposes it both as queued events and as
 * per-pointer state. onTouch records each pointer's pressed flag and scaled position, and queues
 * one TouchEvent for each pointer change. consumeEvents returns everything queued since its last
 * call, after first handing the previous batch back to the pool. Every method locks on the
 * handler, so a reader never sees the arrays or lists while onTouch is part-way through updating
 * them. Pointer ids index fixed 20-slot arrays.
 */
package com.quatelix.framework.impl;

import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import unnamed.ObjectPool;
import unnamed.PoolObjectFactory;
import unnamed.TouchEvent;

public final class TouchHandler implements TouchInput {

	/**
	 * State is kept per pointer id; the getters return false or 0 for ids outside 0..19.
	 */
	boolean[] pressed = new boolean[20];
    int[] pointerX = new int[20];
    int[] pointerY = new int[20];
    /**
     * Holds the batch last returned by consumeEvents; its events go back to the pool on the next
     * call, so a caller must be done with the returned list before calling again.
     */
    List<TouchEvent> recycledEvents = new ArrayList<TouchEvent>();
    /**
     * Events queued by onTouch since the last consumeEvents.
     */
    List<TouchEvent> pendingEvents = new ArrayList<TouchEvent>();
    ObjectPool<TouchEvent> eventPool;
    /**
     * Raw view coordinates are multiplied by these; both start at 1, so positions stay in view
     * pixels unless changed.
     */
    float scaleX, scaleY;

    public TouchHandler(View view) {
    	PoolObjectFactory<TouchEvent> factory = new TouchEventFactory(this);
    	eventPool = new ObjectPool<TouchEvent>(factory);
        view.setOnTouchListener(this);
        scaleX = 1;
        scaleY = 1;
    }

    @Override
    public final List<TouchEvent> consumeEvents() {
        synchronized (this) {
        	int len = recycledEvents.size();
            for (int i = 0; i < len; i++)
                eventPool.free(recycledEvents.get(i));
            recycledEvents.clear();
            // The events are copied rather than the lists swapped, so every call returns the same
            // recycledEvents list object.
            recycledEvents.addAll(pendingEvents);
            pendingEvents.clear();
            return recycledEvents;
        }
    }

    @Override
    public final boolean isPressed(int pointer) {
        synchronized (this) {
            if (pointer < 0 || pointer >= 20) return false;
            return pressed[pointer];
        }
    }

    @Override
    public final int getPointerX(int pointer) {
        synchronized (this) {
            if (pointer < 0 || pointer >= 20) return 0;
            return pointerX[pointer];
        }
    }

    @Override
    public final int getPointerY(int pointer) {
        synchronized (this) {
            if (pointer < 0 || pointer >= 20) return 0;
            return pointerY[pointer];
        }
    }

    @Override
    public final boolean onTouch(View v, MotionEvent motionEvent) {
    	synchronized (this) {
    		TouchEvent event;
    		// The low bits hold the action, and the pointer index is decoded from the upper bits;
    		// for example, a POINTER_DOWN from the second finger carries index 1.
    		int action = motionEvent.getAction() & MotionEvent.ACTION_MASK;
    		int pointerIndex = (motionEvent.getAction() & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
    		int pointerID = motionEvent.getPointerId(pointerIndex);
    		switch (action) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_POINTER_DOWN:
                	event = eventPool.obtain();
                    // touch down
                    event.type = 0;
                    event.pointer = pointerID;
                    // Coordinates are scaled and then truncated toward zero; for example, x 101.7
                    // with scaleX 0.5 gives 50.
                    event.x = pointerX[pointerID] = (int) (motionEvent.getX(pointerIndex) * scaleX);
                    event.y = pointerY[pointerID] = (int) (motionEvent.getY(pointerIndex) * scaleY);
                    pressed[pointerID] = true;
                    pendingEvents.add(event);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                // A cancel is treated like a release, so the pointer is marked not pressed.
                case MotionEvent.ACTION_CANCEL:
                	event = eventPool.obtain();
                    // touch up
                    event.type = 1;
                    event.pointer = pointerID;
                    event.x = pointerX[pointerID] = (int) (motionEvent.getX(pointerIndex) * scaleX);
                    event.y = pointerY[pointerID] = (int) (motionEvent.getY(pointerIndex) * scaleY);
                    pressed[pointerID] = false;
                    pendingEvents.add(event);
                    break;
                // A move reports every active pointer, so one drag event is queued for each
                // pointer, and the pressed flags are left unchanged.
                case MotionEvent.ACTION_MOVE:
                	int len = motionEvent.getPointerCount();
                	for (int i = 0; i < len; i++) {
                        pointerIndex = i;
                        pointerID = motionEvent.getPointerId(pointerIndex);
                        event = eventPool.obtain();
                        // touch dragged
                        event.type = 2;
                        event.pointer = pointerID;
                        event.x = pointerX[pointerID] = (int) (motionEvent.getX(pointerIndex) * scaleX);
                        event.y = pointerY[pointerID] = (int) (motionEvent.getY(pointerIndex) * scaleY);
                        pendingEvents.add(event);
                	}
                    break;
    		}
    	}
        // Returning true marks the event as consumed, so the view keeps delivering the rest of the
        // gesture here.
        return true;
    }
}
