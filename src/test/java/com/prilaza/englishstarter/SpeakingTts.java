/*
 * Shadows TextToSpeech so that speech lasts: speak records the text in Host.events and sets a
 * deadline on the uptime clock, and isSpeaking stays true until that deadline passes.
 */
package com.prilaza.englishstarter;

import android.os.Bundle;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTextToSpeech;

/** Host stand-in: text-to-speech that speaks for a time that grows with the text. */
@Implements(TextToSpeech.class)
public class SpeakingTts extends ShadowTextToSpeech {
	private long speakingUntil;

	@Implementation
	protected int speak(CharSequence text, int queueMode, Bundle params, String utteranceId) {
		Host.events.add("tts: " + text);
		// For example, "Hello" keeps isSpeaking true for 200 + 5 * 60 = 500 ms; a later speak call
		// replaces this deadline, even when it is queued.
		speakingUntil = SystemClock.uptimeMillis() + 200 + 60L * text.length();
		return super.speak(text, queueMode, params, utteranceId);
	}
	@Implementation
	protected boolean isSpeaking() {
		return SystemClock.uptimeMillis() < speakingUntil;
	}
}
