/*
 * Switches the camera torch from ambient light readings. start keeps the CameraManager and
 * registers for light events only when the saved front light mode is AUTO and the device has a
 * light sensor. stop unregisters and clears both references, and onSensorChanged flips the torch
 * using two separate thresholds.
 */
package melveno.reports;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.preference.PreferenceManager;

import com.google.zxingx.client.android.camera.CameraManager;
import com.google.zxingx.client.android.camera.FrontLightMode;

public final class AmbientLightManager implements SensorEventListener {

    public final Context context;
    public CameraManager cameraManager;
    public Sensor lightSensor;

    public AmbientLightManager(Context context) {
        this.context = context;
    }

    public void start(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
        if (FrontLightMode.readPref(PreferenceManager.getDefaultSharedPreferences(context)) == FrontLightMode.AUTO) {
            SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
            if (lightSensor != null) {
                sensorManager.registerListener(this, lightSensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
    }

    /**
     * Does nothing when start registered no sensor, because lightSensor is then null. In that case
     * cameraManager also stays set.
     */
    public void stop() {
        if (lightSensor != null) {
            SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            sensorManager.unregisterListener(this);
            cameraManager = null;
            lightSensor = null;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        // For a light sensor, the first value is the illuminance in lux.
        float ambientLightLux = sensorEvent.values[0];
        // cameraManager is null after stop, so any event that arrives late changes nothing.
        if (cameraManager != null) {
            // At or below 45 lux the torch turns on, and at or above 450 lux it turns off.
            // Readings in between leave the torch as it is, so light near one threshold does not
            // make it flicker. For example, 30 lux then 100 lux keeps the torch on until a reading
            // reaches 450.
            if (ambientLightLux <= 45.0f) {
                cameraManager.setTorch(true);
            } else if (ambientLightLux >= 450.0f) {
                cameraManager.setTorch(false);
            }
        }
    }

    /**
     * Accuracy changes are ignored; only the lux value drives the torch.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
