/*
 * Drives the app under Robolectric for the tests. start resets the static state main and starter
 * keep between tests, registers text-to-speech languages, a media player hook and a microphone
 * source, builds main, then creates and starts the starter service from the intent main sent. The
 * idle helpers advance the main looper in 50 ms steps with short real sleeps so background threads
 * make progress. tap finds a view by its visible text and clicks it, and events keeps what was
 * played so playback tests can check order.
 */
package com.prilaza.englishstarter;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import anywheresoftware.b4a.objects.BillingClientWrapper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

/** The host's part, for the start and the tests: main, the starter that main asked for, and the host's stand-ins. */
public class Host {
	/** What text-to-speech said and what the player played, in turn. */
	public static final List<String> events = new ArrayList<String>();

	public static ActivityController<main> start(String microphoneWav) throws IOException {
		// Clearing these makes main's globals run again and makes onCreate queue its layout until
		// starter is created.
		main.processGlobalsRun = false;
		starter.processBA = null;
		BillingClientWrapper.Store.clear();
		events.clear();
		ShadowTextToSpeech.addLanguageAvailability(new Locale("en"));
		ShadowTextToSpeech.addLanguageAvailability(new Locale("es"));
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			// Logs the phrase of the current exercise whatever file was opened; each clip lasts
			// 800 ms with no preparation delay.
			events.add("player: " + main._exercises[main._currentexerciseindex].phr);
			return new ShadowMediaPlayer.MediaInfo(800, 0);
		});
		microphone(microphoneWav);
		ActivityController<main> activity = Robolectric.buildActivity(main.class).setup();
		// The service intent main sent in onCreate.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		Robolectric.buildService(starter.class, intent).create().startCommand(0, 1);
		idle(100);
		return activity;
	}
	/** The microphone plays the 16-bit WAV, then silence; silence alone without one. */
	public static void microphone(String wav) throws IOException {
		final InputStream in = wav == null ? InputStream.nullInputStream() : new FileInputStream(wav);
		// Skips the 44-byte WAV header so only samples are read.
		in.skip(44);
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
				int n = 0;
				try {
					// End of file gives -1, kept at 0 here.
					n = Math.max(0, in.read(data, offset, size));
				} catch (IOException e) {
					throw new RuntimeException(e);
				}
				// Zero-fills the rest and always reports a full read, so silence follows the
				// speech forever.
				Arrays.fill(data, offset + n, offset + size, (byte) 0);
				return size;
			}
		});
	}
	/** Runs the main looper for the milliseconds, giving background threads real time too. */
	public static void idle(long millis) {
		// Example: 100 ms runs two 50 ms looper steps with about 10 ms of real sleep in all.
		for (long t = 0; t < millis; t += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}
	/** Runs the main looper until the condition holds, for at most the milliseconds. */
	public static void idleUntil(BooleanSupplier condition, long millis) {
		// Checks the condition before each step and returns without error when time runs out.
		for (long t = 0; t < millis && !condition.getAsBoolean(); t += 50)
			idle(50);
	}
	/** A 16 kHz mono 16-bit WAV of the text, spoken by espeak-ng. */
	public static String say(String text) throws Exception {
		File wav = File.createTempFile("speech", ".wav");
		// espeak-ng writes its own rate, then sox turns it into 16 kHz mono 16-bit, the format the
		// recognizer tests feed.
		new ProcessBuilder("espeak-ng", "-w", wav + ".22k.wav", text).inheritIO().start().waitFor();
		new ProcessBuilder("sox", wav + ".22k.wav", "-r", "16000", "-c", "1", "-b", "16", wav.getPath()).inheritIO().start().waitFor();
		return wav.getPath();
	}
	public static String text(TextView v) {
		return v.getText().toString();
	}
	public static void tap(String text) {
		// Clicks the first view in screen order with exactly this text; with no match nothing is
		// clicked, but the looper still runs.
		for (TextView v : textViews(main.mostCurrent.getWindow().getDecorView(), new ArrayList<TextView>()))
			if (text(v).equals(text)) {
				v.performClick();
				break;
			}
		idle(100);
	}
	/** The text views under the view, in screen order, added to the list. */
	public static List<TextView> textViews(View v, List<TextView> found) {
		if (v instanceof TextView) found.add((TextView) v);
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
			textViews(((ViewGroup) v).getChildAt(i), found);
		return found;
	}
}
