/*
 * Records microphone audio to an AMR narrowband file through one MediaRecorder. start,
 * getAmplitude and stop all share the recorder field, which is non-null only while a recording is
 * running.
 */
package com.selbebex.kelu.util;

import android.media.MediaRecorder;

import java.io.IOException;

/**
 * Records the microphone to an AMR file and reports the loudness of the recording. getAmplitude
 * gives the largest amplitude since the last call, scaled to 0-12 (32767 / 2700).
 */
public class SoundMeter {

	private static final double AMPLITUDE_SCALE = 2700.0;

	private MediaRecorder recorder = null;

	public void start(String path) {
		// A second start during a recording is ignored, so the first path keeps recording.
		if (recorder != null) {
			return;
		}
		recorder = new MediaRecorder();
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		recorder.setOutputFile(path);
		try {
			recorder.prepare();
			recorder.start();
		} catch (IOException e) {
			e.printStackTrace();
			// On a failed prepare or start, the recorder is released and the field is nulled, so
			// getAmplitude returns 0 and a later start can try again.
			recorder.release();
			recorder = null;
		} catch (RuntimeException e) {
			e.printStackTrace();
			recorder.release();
			recorder = null;
		}
	}

	public void stop() {
		if (recorder != null) {
			try {
				recorder.stop();
			} catch (RuntimeException e) {
				// Stopping right after the start leaves no valid recording.
				e.printStackTrace();
			}
			recorder.release();
			recorder = null;
		}
	}

	public double getAmplitude() {
		if (recorder != null) {
			// getMaxAmplitude gives the peak since the last call, so a peak of 13500 gives 5.0.
			return recorder.getMaxAmplitude() / AMPLITUDE_SCALE;
		}
		return 0;
	}
}
