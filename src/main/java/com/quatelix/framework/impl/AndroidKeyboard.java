/*
 * Collects key events from a view and hands them to the game in batches. onKey records each event
 * in pendingEvents and updates keyPressed. getKeyEvents frees the last batch to the pool, then
 * moves the pending events into events and returns that list. Both methods lock this object, so
 * neither list changes while the other side is using it.
 */
package com.quatelix.framework.impl;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import unnamed.KeyboardEvent;
import unnamed.ObjectPool;
import unnamed.PoolObjectFactory;

/**
 * Keyboard input handling on Android devices.
 *
 */
public final class AndroidKeyboard implements View.OnKeyListener {
    /**
     * Holds the down state for key codes 1 to 126 only. Other codes still produce events but have
     * no entry here.
     */
    boolean[] keyPressed = new boolean[128];
    List<KeyboardEvent> pendingEvents = new ArrayList<KeyboardEvent>();
    List<KeyboardEvent> events = new ArrayList<KeyboardEvent>();
    ObjectPool<KeyboardEvent> keyEventPool;

    public AndroidKeyboard(View view) {
    	PoolObjectFactory factory = new KeyEventFactory(this);        
        
    	keyEventPool = new ObjectPool<KeyboardEvent>(factory);
        view.setOnKeyListener(this);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
    }   

	/**
	 * The returned list and its events are reused, so they stay valid only until the next call
	 * frees them to the pool.
	 */
	public final List<KeyboardEvent> getKeyEvents() {
		synchronized (this) {
            int len = events.size();
            
            for(int i = 0; i < len; i++)
            	keyEventPool.free(events.get(i));

            events.clear();
            events.addAll(pendingEvents);
            pendingEvents.clear();
            return events;
        }
	}

	@Override
	public final boolean onKey(View v, int keyCode, android.view.KeyEvent event) {
		
        // ACTION_MULTIPLE events are not recorded.
        if(event.getAction() == android.view.KeyEvent.ACTION_MULTIPLE)
            return false;
        
        synchronized(this) {
            KeyboardEvent keyEvent = keyEventPool.obtain();
            keyEvent.keyCode = keyCode;
            keyEvent.keyChar = (char)event.getUnicodeChar();
            
            if(event.getAction() == android.view.KeyEvent.ACTION_DOWN) {
                // Type 0 marks a press and type 1 a release.
                keyEvent.type = 0;
                
                if(keyCode > 0 && keyCode < 127) {
                    keyPressed[keyCode] = true;
                }
            }
            
            if(event.getAction() == android.view.KeyEvent.ACTION_UP) {
                keyEvent.type = 1;
                
                if(keyCode > 0 && keyCode < 127) {
                    keyPressed[keyCode] = false;
                }
            }            
            
            pendingEvents.add(keyEvent);
        }
        
        // Returning false leaves the event unconsumed, so the view and activity still handle it.
        return false;
	}
}
