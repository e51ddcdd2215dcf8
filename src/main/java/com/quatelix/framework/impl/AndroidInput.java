/*
 * Android Input that passes each query to listeners it creates on the given view. Key events go to
 * AndroidKeyboard, and touch state and events go to a TouchHandler. It also registers an
 * AccelerometerListener with the context.
 */
package com.quatelix.framework.impl;

import android.content.Context;
import android.view.View;

import java.util.List;

import unnamed.Input;
import unnamed.KeyboardEvent;
import unnamed.TouchEvent;

/**
 * An implementation of the Input interface for Android
 * devices.
 *
 */
public final class AndroidInput implements Input {   
    AccelerometerListener accelerometer;
    AndroidKeyboard keyboard;
    TouchInput touch;

    public AndroidInput(Context context, View view) {
    	// Construct our AccelerometerListener
    	accelerometer = new AccelerometerListener(context);
    	
    	// construct a new keyboard listener
    	keyboard = new AndroidKeyboard(view);
        
        // The handler is held through the TouchInput interface, so the concrete type is named only
        // at this line.
        touch = new TouchHandler(view);
    }    
    
    @Override
    public final List<KeyboardEvent> getKeyEvents() {
    	return keyboard.getKeyEvents();
    }
    
    @Override
    public final boolean isTouchDown(int pointer) {
    	return touch.isPressed(pointer);
    }
        

    @Override
    public final int getTouchX(int pointer) {
    	return touch.getPointerX(pointer);        
        
    }

    @Override
    public final List<TouchEvent> getTouchEvents() {
        return touch.consumeEvents();
    }
    
    @Override
    public final int getTouchY(int pointer) {
    	return touch.getPointerY(pointer);        
    }
}
