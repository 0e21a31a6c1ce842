// Stand-in for rxandroidaudio's AudioRecorder: records to a file with MediaRecorder.
package com.github.piasy.rxandroidaudio;

import android.media.MediaRecorder;
import android.util.Log;

import java.io.File;

public final class AudioRecorder {
    private static final AudioRecorder INSTANCE = new AudioRecorder();
    private MediaRecorder recorder;
    private long startTime;
    private boolean recording;

    public static AudioRecorder getInstance() {
        return INSTANCE;
    }

    /** Sets up a recorder writing to file; false if the recorder could not be prepared. */
    public synchronized boolean prepareRecord(int audioSource, int outputFormat, int audioEncoder, File file) {
        stopRecord();
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(audioSource);
            recorder.setOutputFormat(outputFormat);
            recorder.setAudioEncoder(audioEncoder);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            return true;
        } catch (Exception e) {
            Log.w("AudioRecorder", "prepare failed", e);
            release();
            return false;
        }
    }

    public synchronized boolean startRecord() {
        if (recorder == null || recording) return false;
        try {
            recorder.start();
            startTime = System.currentTimeMillis();
            recording = true;
            return true;
        } catch (RuntimeException e) {
            Log.w("AudioRecorder", "start failed", e);
            release();
            return false;
        }
    }

    /** Stops recording; returns the length in whole seconds, or -1 when nothing valid was recorded. */
    public synchronized int stopRecord() {
        if (recorder == null) return -1;
        int seconds = -1;
        if (recording) {
            try {
                recorder.stop();
                seconds = (int) ((System.currentTimeMillis() - startTime) / 1000);
            } catch (RuntimeException e) {
                Log.w("AudioRecorder", "stop failed", e);
            }
        }
        release();
        return seconds;
    }

    private void release() {
        recorder.release();
        recorder = null;
        recording = false;
    }
}
