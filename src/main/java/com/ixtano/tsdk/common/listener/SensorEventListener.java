/*
 * Detects a shake from accelerometer readings and notifies one registered callback. The single
 * instance comes from getInstance, is held only through a weak reference, and registers itself
 * with the system sensor manager as soon as it is built. start and stop register and unregister
 * it, and stop also drops the manager and sensor so the next start looks them up again. Each
 * reading that arrives at least 50 ms after the last handled one is compared with the previous
 * stored reading, and a large enough change per millisecond fires onShake.
 */
package com.ixtano.tsdk.common.listener;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import java.lang.ref.WeakReference;

/**
 * Implements the platform listener interface under the same simple name, so this file refers to
 * that interface by its fully qualified android.hardware name.
 */
public class SensorEventListener implements android.hardware.SensorEventListener {
    /**
     * 摇一摇触发的速度阈值
     */
    private static final int SPEED_SHAKE_HOLD = 5 * 1000;
    /**
     * 两次处理传感器数据的最短间隔(毫秒)
     */
    private static final int UPDATE_INTERVAL_TIME = 50;


    /**
     * Holds the one instance created by getInstance; being weak, it does not by itself keep the
     * listener alive.
     */
    private static WeakReference<SensorEventListener> mSingletonInstance;
    /**
     * sensor manager
     */
    private SensorManager mSensorManager;
    /**
     * accelerometer
     */
    private Sensor mSensor;
    /**
     * Callback fired on each detected shake; while null, readings are still measured but nothing
     * is reported.
     */
    private OnShakeListener mOnShakeListener;
    private Context mContext;
    /***************  handle data    ********************/
    /**
     * 传感器上次更新的时间
     */
    private long mLastUpdateTime = 0;
    /**
     * 手机上一个加速度的x轴坐标
     */
    private float mLastX;
    /**
     * 手机上一个加速度的y轴坐标
     */
    private float mLastY;
    /**
     * 手机上一个加速度的z轴坐标
     */
    private float mLastZ;

    /**
     * Registration with the sensor service happens here, so getInstance hands back a listener that
     * is already receiving readings.
     */
    private SensorEventListener(Context context) {
        mContext = context;
        start();
    }

    public static synchronized SensorEventListener getInstance(Context context) {
        if (mSingletonInstance == null) {
            synchronized (SensorEventListener.class) {
                if (mSingletonInstance == null) {
                    // The context from the first call is the one kept; later calls ignore their
                    // context argument.
                    mSingletonInstance = new WeakReference<>(new SensorEventListener(context));
                }
            }
        }
        return mSingletonInstance.get();
    }

    /**
     * accuracy
     *
     * @param sensor   sensor
     * @param accuracy new accuracy
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * 当传感器的值改变时运行此方法
     * 监听加速器的变化,摇一摇触发事件
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        long currentUpdateTime = System.currentTimeMillis();
        // Gap since the last handled reading; on the very first reading mLastUpdateTime is 0, so
        // the gap is the whole current epoch time and the check below passes.
        long timeInterval = currentUpdateTime - mLastUpdateTime;
        if (timeInterval < UPDATE_INTERVAL_TIME) {
            return;
        }
        // Updated only for readings that pass the gate, so readings every 20 ms are handled at 0,
        // 60, 120 ms and so on.
        mLastUpdateTime = currentUpdateTime;


        // 传感器信息改变时执行该方法
        float[] values = event.values;
        // 获取用户手机新的加速度的x轴坐标
        float x = values[0];
        // 获取用户手机新的加速度的y轴坐标
        float y = values[1];
        // 获取用户手机新的加速度的z轴坐标
        float z = values[2];


        // 计算新旧加速度的差值
        float deltaX = x - mLastX;
        // On the first handled reading the stored values are still 0, so each delta equals the raw
        // reading, gravity included.
        float deltaY = y - mLastY;
        float deltaZ = z - mLastZ;
        //将新的值赋值给旧的值
        mLastX = x;
        mLastY = y;
        mLastZ = z;

        // 计算公式：加速度变化量 / 时间 * 10000 =》 速度
        //强度
        double powerful = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / timeInterval;
        // Example: a change of magnitude 25 over a 50 ms gap gives 0.5 per ms, times 10000 is
        // 5000, which reaches the threshold; magnitude 5 over 50 ms gives only 1000. On the first
        // reading the division by the epoch-sized gap keeps the speed far below the threshold.
        double speed = powerful * 10000;
        if (speed >= SPEED_SHAKE_HOLD) {
            if (mOnShakeListener != null) {
                // Fires on every qualifying reading, so a sustained shake can call onShake
                // repeatedly, at most once per 50 ms.
                mOnShakeListener.onShake();
            }
        }
    }

    /**
     * Replaces any earlier callback and returns this so it can be chained after getInstance.
     */
    public SensorEventListener setOnShakeListener(OnShakeListener onShakeListener) {
        this.mOnShakeListener = onShakeListener;
        return this;
    }

    public void start() {
        // 获得传感器管理器
        if (mSensorManager == null) {
            // Looked up only when absent, which is after construction or after stop has cleared
            // it.
            mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        }

        if (mSensorManager != null) {
            // 获得加速度传感器
            mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }

        // 注册
        if (mSensor != null && mSensorManager != null) {
            // SENSOR_DELAY_GAME sets the delivery rate; the 50 ms gate in onSensorChanged further
            // thins the readings that get processed.
            mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void stop() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
        // Clearing both makes the next start fetch the service and the accelerometer again.
        mSensor = null;
        mSensorManager = null;
    }

    /**
     * Implemented by callers that want to react to a shake.
     */
    public interface OnShakeListener {
        void onShake();
    }
}
