/*
 * Exercises the SpeechToText recognizer under Robolectric through sttexample, whose subs log each
 * raised event as a string in sttexample.events. Speech comes from WAV files made by Host.say and
 * is fed in three ways: as a file, as raw buffers, or through the microphone source Host sets.
 * Each test waits on the looper until a final result or error event appears, then checks the order
 * and content of the events. The last test runs the whole app: it sets up the model, taps Play and
 * waits for the heard label.
 */
package com.dalnenia.vosk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.prilaza.englishstarter.Host;
import com.prilaza.englishstarter.SpeakingTts;
import com.prilaza.englishstarter.main;

import android.media.AudioRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SpeakingTts.class)
public class SpeechToTextTest {
	/**
	 * A JSON array of phrases, the same form main._grammar produces.
	 */
	private static final String GRAMMAR = "[\"hello\", \"how are you\", \"thank you very much\", \"[unk]\"]";
	/**
	 * The string sttexample logs for a result event carrying this phrase.
	 */
	private static final String HEARD = "result: thank you very much";

	/**
	 * Waits up to 30 s and returns quietly on timeout, so the asserts that follow are what fail.
	 */
	private static void idleUntilEvent(String prefix) {
		Host.idleUntil(() -> sttexample.events.stream().anyMatch(e -> e.startsWith(prefix)), 30000);
	}
	@Test
	public void fileGivesSpokenPhrase() throws Exception {
		sttexample._initialize();
		sttexample._stt.prepareAudioFile(Host.say("thank you very much"), GRAMMAR);
		assertTrue(sttexample._stt.startReading(-1));
		idleUntilEvent("finalresult");
		// Reading must announce itself before any result.
		assertEquals("readytoread", sttexample.events.get(0));
		// The phrase may arrive as a result or as the final result, so either passes.
		assertTrue(sttexample.events.contains("final" + HEARD) || sttexample.events.contains(HEARD));
	}
	@Test
	public void missingOrShortFileRaisesError() throws Exception {
		sttexample._initialize();
		sttexample._stt.prepareAudioFile("/nonexistent.wav", "");
		// A missing file is reported as an error event rather than thrown, and reading then
		// refuses to start.
		assertTrue(sttexample.events.get(0).startsWith("error: java.io.FileNotFoundException"));
		assertFalse(sttexample._stt.startReading(-1));
		File shortFile = File.createTempFile("short", ".wav");
		// Ten bytes are fewer than a 44-byte WAV header, which the recognizer reports as too
		// short.
		Files.write(shortFile.toPath(), new byte[10]);
		sttexample._stt.prepareAudioFile(shortFile.getPath(), "");
		assertEquals("error: File too short", sttexample.events.get(1));
		assertFalse(sttexample._stt.startReading(-1));
	}
	@Test
	public void externalBuffersGiveResultsAndStopGivesFinal() throws Exception {
		sttexample._initialize();
		byte[] wav = Files.readAllBytes(new File(Host.say("how are you")).toPath());
		// Drops the 44-byte header; copyOfRange pads past the end with zeros, and 32000 zero bytes
		// are one second of 16 kHz 16-bit mono silence after the speech.
		byte[] audio = Arrays.copyOfRange(wav, 44, wav.length + 32000);
		sttexample._stt.prepareListenerEx(GRAMMAR);
		assertTrue(sttexample._stt.startListeningEx());
		// A second start while already listening returns false.
		assertFalse(sttexample._stt.startListeningEx());
		sttexample._stt.pause(true);
		sttexample._stt.FeedExternalBuffer(audio);
		// Audio fed while paused raises no event at all.
		assertEquals(Arrays.asList(), sttexample.events);
		sttexample._stt.pause(false);
		// 3200 bytes per buffer are 1600 samples, a tenth of a second each.
		for (int i = 0; i < audio.length; i += 3200)
			sttexample._stt.FeedExternalBuffer(Arrays.copyOfRange(audio, i, Math.min(audio.length, i + 3200)));
		assertTrue(sttexample.events.contains("partialresult: "));
		assertTrue(sttexample.events.contains("result: how are you"));
		sttexample._stt.stop();
		// Stopping always ends with a final result, empty here because the phrase was already
		// reported.
		assertEquals("finalresult: ", sttexample.events.get(sttexample.events.size() - 1));
	}
	@Test
	public void microphoneGivesPhraseAndSilenceTimesOut() throws Exception {
		sttexample._initialize();
		Host.microphone(Host.say("thank you very much"));
		sttexample._stt.prepareMicrophone(GRAMMAR);
		// Speech and then endless silence: the result arrives first and the 5000 limit ends the
		// session with a timeout error.
		assertTrue(sttexample._stt.startListening(5000));
		idleUntilEvent("error");
		assertTrue(sttexample.events.contains(HEARD));
		assertEquals("error: Recognition timeout", sttexample.events.get(sttexample.events.size() - 1));
		sttexample.events.clear();
		// With no file the microphone gives only silence, so no result appears before the timeout.
		Host.microphone(null);
		sttexample._stt.prepareMicrophone(GRAMMAR);
		assertTrue(sttexample._stt.startListening(2000));
		idleUntilEvent("error");
		assertFalse(sttexample.events.stream().anyMatch(e -> e.startsWith("result")));
		assertTrue(sttexample.events.contains("error: Recognition timeout"));
	}
	@Test
	public void microphoneIsReleasedWhenPreparedAgainAndAtShutdown() throws Exception {
		sttexample._initialize();
		List<AudioRecord> recorders = new ArrayList<AudioRecord>();
		// Records every AudioRecord the recognizer creates and gives each endless reads so only
		// the timeout ends a session.
		ShadowAudioRecord.setSourceProvider(recorder -> {
			if (!recorders.contains(recorder)) recorders.add(recorder);
			return new ShadowAudioRecord.AudioRecordSource() {
				public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
					return size;
				}
			};
		});
		for (int session = 1; session <= 2; session++) {
			sttexample._stt.prepareMicrophone(GRAMMAR);
			assertTrue(sttexample._stt.startListening(500));
			idleUntilEvent("error");
			sttexample.events.clear();
		}
		// Preparing the second session must have released the first recorder.
		assertEquals(AudioRecord.STATE_UNINITIALIZED, recorders.get(0).getState());
		sttexample._stt.shutdown();
		// shutdown releases the recorder of the last session.
		assertEquals(AudioRecord.STATE_UNINITIALIZED, recorders.get(1).getState());
	}
	@Test
	public void appShowsWhatMicrophoneHeardAfterSpeaking() throws Exception {
		Host.start(Host.say("good morning"));
		// The model folder has to exist before _voicemodeldownloaded initializes the recognizer
		// from it.
		new File(main._assetfolder, "model").mkdirs();
		main._voicemodeldownloaded();
		Host.tap("Play");
		Host.idleUntil(() -> Host.text(main.mostCurrent._lblheard).length() > 0, 10000);
		assertEquals("good morning", Host.text(main.mostCurrent._lblheard));
	}
}
