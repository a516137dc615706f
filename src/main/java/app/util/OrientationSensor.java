/*
 * Keeps the latest device orientation angles in static fields that any code can read. A lazily
 * created single listener is registered with the system orientation sensor through register(app),
 * and each sensor event overwrites the three angles. Until register has run and an event has
 * arrived, the fields stay -1.
 */
package app.util;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 方向传感器
 */
public class OrientationSensor implements SensorEventListener {
    /**
     * Holds -1 until the first orientation event; the three angles are written together from the
     * event's first three values.
     */
    public static float azimuth = -1F;
    public static float pitch = -1F;
    public static float roll = -1F;
    public static OrientationSensor instance;
    public SensorManager sensorManager;

    /**
     * The instance is created on the first call inside a class-level lock, and later calls return
     * the same object.
     */
    public static OrientationSensor getInstance() {
        if (instance == null) {
            synchronized (OrientationSensor.class) {
                if (instance == null) {
                    instance = new OrientationSensor();
                }
            }
        }
        return instance;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Events from other sensor types are ignored, and any exception is swallowed by the empty
     * catch.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        try {
            if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
                float[] values = event.values;
                if (values == null)
                    return;
                if (values.length > 0) {
                    azimuth = values[0];
                    pitch = values[1];
                    roll = values[2];
                }
                return;
            } else {
                return;
            }
        } catch (Exception e) {
        }
    }

    public void register(Application app) {
        try {
            sensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
            // Any failure here, such as a missing sensor service, is swallowed, so the angle
            // fields simply keep their last values.
            sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), 3);
            return;
        } catch (Exception e) {
        }
    }

    public void unregister() {
        try {
            // The null check lets unregister run before register, which does nothing.
            if (sensorManager != null)
                sensorManager.unregisterListener(this);
            return;
        } catch (Exception e) {
        }
    }
}
