// Stand-in for Vosk's SpeechService (Vosk is served for x86 only): feeds a recognizer from the microphone,
// android.media.AudioRecord, as SpeechStreamService does from a stream.
package org.vosk.android;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import org.vosk.Recognizer;

import java.io.IOException;
import java.io.InputStream;

public class SpeechService {
	private final AudioRecord recorder;
	private final SpeechStreamService stream;

	public SpeechService(Recognizer recognizer, float sampleRate) throws IOException {
		int bufferSize = Math.round(sampleRate * 0.4f) * 2;
		recorder = new AudioRecord(MediaRecorder.AudioSource.VOICE_RECOGNITION, (int) sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
		if (recorder.getState() == AudioRecord.STATE_UNINITIALIZED) {
			recorder.release();
			throw new IOException("Failed to initialize recorder. Microphone might be already in use.");
		}
		stream = new SpeechStreamService(recognizer, new InputStream() {
			public int read() {
				throw new UnsupportedOperationException();
			}
			public int read(byte[] b, int off, int len) {
				return recorder.read(b, off, len);
			}
		}, sampleRate);
	}
	public boolean startListening(RecognitionListener listener, int timeout) {
		// The recorder starts even when a reading already runs and false comes back; in Vosk a
		// running reading returns false before the recorder is touched.
		recorder.startRecording();
		return stream.start(listener, timeout);
	}
	public boolean stop() {
		recorder.stop();
		return stream.stop();
	}
	public boolean cancel() {
		recorder.stop();
		return stream.cancel();
	}
	public void setPause(boolean paused) {
		stream.setPause(paused);
	}
	public void reset() {
		stream.reset();
	}
	public void shutdown() {
		recorder.release();
	}
}
