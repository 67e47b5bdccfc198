// Stand-in for Vosk's SpeechStreamService (Vosk is served for x86 only): feeds a recognizer from a stream
// of 16-bit mono audio on its own thread and reports to the listener on the main looper.
package org.vosk.android;

import android.os.Handler;
import android.os.Looper;

import org.vosk.Recognizer;

import java.io.InputStream;

public class SpeechStreamService {
	private final Recognizer recognizer;
	private final InputStream in;
	private final int sampleRate;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private Thread thread;
	private volatile boolean paused = false;
	private volatile boolean cancelled = false;

	public SpeechStreamService(Recognizer recognizer, InputStream in, float sampleRate) {
		this.recognizer = recognizer;
		this.in = in;
		this.sampleRate = (int) sampleRate;
	}
	private void post(Runnable r) {
		mainHandler.post(r);
	}
	/** Starts reading; a negative timeout is none. False while a reading runs. */
	public boolean start(final RecognitionListener listener, final int timeout) {
		if (thread != null && thread.isAlive()) return false;
		cancelled = false;
		thread = new Thread() {
			public void run() {
				long remaining = timeout < 0 ? Long.MAX_VALUE : (long) sampleRate * timeout / 1000;
				byte[] buffer = new byte[sampleRate / 5 * 2];
				try {
					while (!isInterrupted() && remaining > 0) {
						int n = in.read(buffer, 0, buffer.length);
						if (n <= 0) break;
						if (paused) continue;
						remaining -= n / 2;
						final boolean utteranceEnded = recognizer.acceptWaveForm(buffer, n);
						final String hypothesis = utteranceEnded ? recognizer.getResult() : recognizer.getPartialResult();
						post(new Runnable() {
							public void run() {
								if (utteranceEnded) listener.onResult(hypothesis);
								else listener.onPartialResult(hypothesis);
							}
						});
					}
					if (cancelled) return;
					final boolean timedOut = remaining <= 0;
					final String hypothesis = timedOut ? null : recognizer.getFinalResult();
					post(new Runnable() {
						public void run() {
							if (timedOut) listener.onTimeout();
							else listener.onFinalResult(hypothesis);
						}
					});
				} catch (final Exception e) {
					post(new Runnable() {
						public void run() {
							listener.onError(e);
						}
					});
				}
			}
		};
		thread.start();
		return true;
	}
	/** Ends the reading, which then reports its final result. False when none was started. */
	public boolean stop() {
		if (thread == null) return false;
		thread.interrupt();
		try {
			thread.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		thread = null;
		return true;
	}
	public boolean cancel() {
		cancelled = true;
		return stop();
	}
	public void setPause(boolean paused) {
		this.paused = paused;
	}
	public void reset() {
		recognizer.reset();
	}
}
