// Stand-in for Vosk's RecognitionListener (Vosk is served for x86 only): what a speech service reports.
package org.vosk.android;

public interface RecognitionListener {
	void onPartialResult(String hypothesis);
	void onResult(String hypothesis);
	void onFinalResult(String hypothesis);
	void onError(Exception exception);
	void onTimeout();
}
