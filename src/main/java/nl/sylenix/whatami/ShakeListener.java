/*
 * Turns accelerometer readings into a shake signal for WhatAmIActivity. The constructor picks the
 * first accelerometer the SensorManager lists, and start() and stop() register and unregister this
 * listener. onSensorChanged samples at most once per 100 ms and compares the summed axis values
 * with the previous sample. When that rate of change passes FORCE_THRESHOLD it calls the
 * activity's startGuess(). The last-sample fields are kept between events, so the first comparison
 * is against zeros.
 */
package nl.sylenix.whatami;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

import java.util.List;

public class ShakeListener implements SensorEventListener 
{
    /**
     * -1 makes the first event's time gap roughly the whole current time in milliseconds, so that
     * first computed force is close to zero.
     */
    private long lastUpdate = -1;
    private float last_x, last_y, last_z;
    private float current_x, current_y, current_z, currentForce;
    private long currentTime = -1;
    private static final int FORCE_THRESHOLD = 800;
    private final int DATA_X = SensorManager.DATA_X;
    private final int DATA_Y = SensorManager.DATA_Y;
    private final int DATA_Z = SensorManager.DATA_Z;
    private SensorManager sensorManager;
    private WhatAmIActivity parent;
    private List<Sensor> sensors;
    private Sensor sensor;

    public ShakeListener(WhatAmIActivity parent) 
    {
    	sensorManager = (SensorManager) parent.getSystemService(Context.SENSOR_SERVICE);
    	this.parent = parent;
    	sensors = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);

    	// On a device with no accelerometer, sensor stays null and start() then registers nothing.
    	if (sensors.size() > 0) 
    	{
    		sensor = sensors.get(0);
    	}
    }
	
    public void start() 
    {
    	if (sensor != null) {
    		sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
    	}
    }
	
	public void stop() 
	{
		sensorManager.unregisterListener(this);
	}
	
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy)
	{
		// we don't really care about the accuracy
	}

	@Override
	public void onSensorChanged(SensorEvent event) 
	{
		if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) return;
		
		if (event.values.length >= 3) 
		{
			currentTime = System.currentTimeMillis();
			
			// Events closer than 100 ms to the last used sample are dropped entirely, so the
			// previous values are not updated by them.
			if ((currentTime - lastUpdate) > 100) 
			{
				long diffTime = (currentTime - lastUpdate);
				lastUpdate = currentTime;
				current_x = event.values[DATA_X];
				current_y = event.values[DATA_Y];
				current_z = event.values[DATA_Z];
				// Change of the axis sum per millisecond, scaled by 10000; a sum that moves by 9
				// over 101 ms gives 9 / 101 * 10000 ≈ 891, above 800, so a shake fires.
				currentForce = Math.abs(current_x + current_y + current_z - last_x - last_y - last_z) / diffTime * 10000;
				
				if (currentForce > FORCE_THRESHOLD) 
				{
					// startGuess() stops this listener, so one shake leads to one guess phase.
					parent.startGuess();
                    Log.d("ShakeListener", "SHAKE DETECTED");
				}
				
				last_x = current_x;
				last_y = current_y;
				last_z = current_z;
 			}
		}
	}
}
