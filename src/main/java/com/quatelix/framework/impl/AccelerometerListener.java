package com.quatelix.framework.impl;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * This class allows us to obtain the data retrieved
 * by the accelerometer on Android devices.
 *
 */
public final class AccelerometerListener implements SensorEventListener {
    /**
     * Latest readings in m/s², gravity included. They stay 0 on devices with no accelerometer.
     */
    float accelX;
    float accelY;
    float accelZ;
        
    public AccelerometerListener(Context context) {
        SensorManager manager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
        
		/* only used on Android devices that contain an accelerometer. */		
		if (manager.getSensorList(Sensor.TYPE_ACCELEROMETER).size() != 0) {
			// Only the first listed accelerometer is used.
			manager.registerListener(this, manager.getSensorList(Sensor.TYPE_ACCELEROMETER).get(0), SensorManager.SENSOR_DELAY_GAME);
		}        
    }
    
    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {    	
    }
    
    @Override
    public final void onSensorChanged(SensorEvent event) {
        // values[0], [1] and [2] are the x, y and z axes.
        accelX = event.values[0];
        accelY = event.values[1];
        accelZ = event.values[2];
    }
}
