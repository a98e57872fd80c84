/*
 * Bound service that switches the audio mode by the proximity sensor, so sound uses normal mode
 * when nothing is near the device and in-call mode when something is close. onCreate gets the
 * audio manager, sensor manager and default proximity sensor. onBind starts listening and returns
 * a VoiceBinder whose getService hands clients this instance. onSensorChanged sets the mode on
 * each reading, and stopListening unregisters the listener from unbindService and onDestroy.
 */
package com.android.lesdo.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;

import com.android.lesdo.util.LogUtil;

import java.util.Random;

/**
 * 语音通话监听服务类
 */
public class VoiceService extends Service implements SensorEventListener {

    private static final String tag = "VoiceService";
    private final IBinder binder = new VoiceBinder();
    private final Random random = new Random();
    /**
     * 音频管理器
     */
    private AudioManager audioManager;
    private SensorManager sensorManager;
    private Sensor proximitySensor;
    private MediaPlayer mediaPlayer;

    public void startListening() {
        LogUtil.log(tag, "onStartListner");
        // Needs onCreate to have set sensorManager and proximitySensor; readings then arrive in
        // onSensorChanged at the normal rate.
        sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void stopListening() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        startListening();
        return binder;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // 获取音频管理器
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        LogUtil.log(tag, "onSensorChanged");
        float distance = event.values[0];
        LogUtil.log(tag, "SensorEvent flag :" + distance);
        // A far reading equals the sensor's maximum range, e.g. with a range of 5.0 a reading of
        // 5.0 picks normal mode and 0.0 picks in-call mode.
        if (distance == proximitySensor.getMaximumRange()) {
            //扬声器模式
            audioManager.setMode(AudioManager.MODE_NORMAL);
        } else {
            //听筒模式
            audioManager.setMode(AudioManager.MODE_IN_CALL);
        }
    }

    /**
     * Accuracy changes do not affect the mode; the method exists to satisfy SensorEventListener.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }


    @Override
    public void unbindService(ServiceConnection conn) {
        stopListening();
        super.unbindService(conn);
    }

    @Override
    public void onDestroy() {
        stopListening();
        super.onDestroy();
    }

    public class VoiceBinder extends Binder {

        public VoiceService getService() {
            return VoiceService.this;
        }
    }

}
