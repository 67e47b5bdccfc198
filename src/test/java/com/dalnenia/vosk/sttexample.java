/*
 * Runs SpeechToText on a WAV file given by the wav system property, with an optional grammar
 * property, and records its events. _initialize builds a BA over the Robolectric application,
 * registers this class's subs and initializes the recognizer with prefix "stt", so each event
 * reaches the matching _stt_ sub, which logs it into events.
 */
package com.dalnenia.vosk;

import anywheresoftware.b4a.BA;

import com.prilaza.englishstarter.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Example module: SpeechToText reads -Dwav (16 kHz mono 16-bit) with the grammar -Dgrammar, if any, and its events reach these subs. */
@RunWith(RobolectricTestRunner.class)
public class sttexample {
	public static BA processBA;
	public static SpeechToText _stt;
	/** The events received, as "name: value". */
	public static final List<String> events = new ArrayList<String>();

	@Test
	public void run() throws Exception {
		_initialize();
		_stt.prepareAudioFile(System.getProperty("wav"), System.getProperty("grammar", ""));
		_stt.startReading(-1);
		// Waits up to 60 s for a final result or an error.
		Host.idleUntil(() -> events.stream().anyMatch(e -> e.startsWith("finalresult") || e.startsWith("error")), 60000);
	}
	public static void _initialize() throws Exception {
		// Cleared first so each test sees only its own events.
		events.clear();
		processBA = new BA(RuntimeEnvironment.getApplication(), null, null, "com.dalnenia.vosk", "com.dalnenia.vosk.sttexample");
		processBA.loadHtSubs(sttexample.class);
		_stt = new SpeechToText();
		_stt.Initialize(processBA, "stt", RuntimeEnvironment.getApplication().getFilesDir().getPath());
	}
	private static void log(String event) {
		events.add(event);
		// Partial results with no text are kept in the list but not printed.
		if (!event.equals("partialresult: ")) System.out.println(event);
	}
	public static void _stt_readytoread() {
		log("readytoread");
	}
	public static void _stt_result(String text) {
		log("result: " + text);
	}
	public static void _stt_partialresult(String text) {
		log("partialresult: " + text);
	}
	public static void _stt_finalresult(String text) {
		log("finalresult: " + text);
	}
	public static void _stt_error(String message) {
		log("error: " + message);
	}
}
