// Stand-in for the B4A TTS library (not served by any registry): android.speech.tts.TextToSpeech.
package anywheresoftware.b4a.obejcts;

import android.speech.tts.TextToSpeech;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.util.Locale;

public class TTS extends AbsObjectWrapper<TextToSpeech> {
	public void Initialize(final BA ba, final String event) {
		setObject(new TextToSpeech(BA.applicationContext, new TextToSpeech.OnInitListener() {
			public void onInit(int status) {
				ba.raiseEvent(TTS.this, event + "_ready", status == TextToSpeech.SUCCESS);
			}
		}));
	}
	public void setSpeechRate(float rate) {
		getObject().setSpeechRate(rate);
	}
	public void setPitch(float pitch) {
		getObject().setPitch(pitch);
	}
	/** True when the engine has the language. */
	public boolean SetLanguage(String language, String country) {
		return getObject().setLanguage(new Locale(language, country)) >= TextToSpeech.LANG_AVAILABLE;
	}
	public void Speak(String text, boolean clearQueue) {
		getObject().speak(text, clearQueue ? TextToSpeech.QUEUE_FLUSH : TextToSpeech.QUEUE_ADD, null, "b4a");
	}
}
