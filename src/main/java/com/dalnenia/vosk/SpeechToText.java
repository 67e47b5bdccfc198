/*
 * Wraps a speech recognition model for a host app and offers three input modes. Live microphone
 * audio goes through SpeechService, a WAV file or asset goes through SpeechStreamService, and byte
 * buffers from the caller are decoded directly by a Recognizer. Initialize must run first, because
 * it loads the model and sets the prefix used by every raised event. Each prepare method ends
 * earlier work, builds a Recognizer at sampleRate and raises a ready event. The matching start
 * method then attaches a listener that turns recognizer JSON into result events.
 */
package com.dalnenia.vosk;

import anywheresoftware.b4a.BA;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;
import org.vosk.Model;
import org.vosk.Recognizer;
import org.vosk.android.RecognitionListener;
import org.vosk.android.SpeechService;
import org.vosk.android.SpeechStreamService;

@BA.Author("Example Author")
@BA.ShortName("SpeechToText")
@BA.Version(1.5f)
public class SpeechToText {
	private BA _ba;
	private String _eventName;
	private Model voice_model;
	private SpeechService speechService;
	private SpeechStreamService speechStreamService;
	private Recognizer recognizer;
	private RecognitionListener ExListener;
	/**
	 * Read only when a Recognizer or service is built, so a change takes effect at the next
	 * prepare call.
	 */
	public int sampleRate=16000;
	/**
	 * External-buffer mode state: working is set by startListeningEx and cleared by
	 * stopRecognizerThreadEx, and while paused is true FeedExternalBuffer drops its input.
	 */
	private boolean recognizerExternalWorking=false,recognizerExternalPaused=false;
	public void Initialize(BA ba, String EventName, String model_dir) throws IOException
	{
		_ba=ba;
		// Every event name is this prefix plus a lowercase suffix, so "STT" yields events such as
		// "stt_result".
		_eventName=EventName.toLowerCase(BA.cul);
		voice_model=new Model(model_dir);
	}
	public void prepareListenerEx(String grammar) throws IOException
	{
		// Ends any microphone, stream or external session before the recognizer is replaced; no
		// service is built here, since audio later arrives through FeedExternalBuffer.
		stop();		
		// An empty grammar gives an unconstrained recognizer; otherwise the string is passed to
		// the recognizer as its grammar.
		if (grammar.length()>0)
			recognizer=new Recognizer(voice_model, sampleRate, grammar);
		else
			recognizer=new Recognizer(voice_model, sampleRate); 
		_ba.raiseEvent(this, _eventName+"_readytolistenex");
	}	
	public void prepareMicrophone(String grammar) throws IOException
	{
		// shutdown calls stop and then also shuts down a microphone service that stop could not
		// clear.
		shutdown();
		if (grammar.length()>0)
			recognizer=new Recognizer(voice_model, sampleRate, grammar);
		else
			recognizer=new Recognizer(voice_model, sampleRate); 
		speechService=new SpeechService(recognizer, sampleRate);  
		_ba.raiseEvent(this, _eventName+"_readytolisten");	
	}
	public void prepareAudioFile(String audioFile, String grammar) throws IOException
	{
		stop();
		InputStream ais=null;
		String msg="";
		// A path such as "AssetsDir/hello.wav" opens the app asset "hello.wav"; any other path is
		// opened as a file.
		if (audioFile.startsWith("AssetsDir")) {				
			try {
				ais = _ba.context.getAssets().open(audioFile.replace("AssetsDir/",""));
			}
			catch (IOException exc) {
				msg=exc.toString();
			}
		} else {
			try {
				File f=new File(audioFile);
				// a channel's stream skips no further than the end of the file, so a short file is seen below
				ais=java.nio.channels.Channels.newInputStream(new FileInputStream(f).getChannel());
			}
			catch (FileNotFoundException exc) {
				msg=exc.toString();
			}
		}
		try {
			// skip the 44-byte WAV header
			if (ais!=null && ais.skip(44)!=44) msg="File too short";
		}
		catch (IOException exc) {
			msg=exc.toString();
		}
		// Any failure while opening or skipping closes the stream and raises the error event
		// instead of the ready event, and no stream service is created.
		if (msg.length()>0) {
			if (ais!=null) ais.close();
			_ba.raiseEvent(this, _eventName+"_error",msg);
			return;
		}
		Recognizer recognizer;
		if (grammar.length()>0)
			recognizer=new Recognizer(voice_model, sampleRate, grammar);
		else
			recognizer=new Recognizer(voice_model, sampleRate); 
		speechStreamService=new SpeechStreamService(recognizer, ais, sampleRate); 
		_ba.raiseEvent(this, _eventName+"_readytoread");	
	}
	private RecognitionListener listener()
	{
		// A new listener is built for each start. When the JSON cannot be parsed or lacks the key,
		// the raw hypothesis string is raised unchanged.
		return new RecognitionListener() {
			@Override
			public void onTimeout() {
				_ba.raiseEvent(this, _eventName+"_error","Recognition timeout");
			}
			@Override
			public void onResult(String hypothesis) {
				try {
					final JSONObject data=new JSONObject(hypothesis);
					final String spoken=data.getString("text");
					_ba.raiseEvent(this, _eventName+"_result",spoken);
				}  catch (final JSONException ex) {
					_ba.raiseEvent(this, _eventName+"_result",hypothesis);
				}
			}
			@Override
			public void onPartialResult(String hypothesis) {
				try {
					final JSONObject data=new JSONObject(hypothesis);
					final String spoken=data.getString("partial");
					_ba.raiseEvent(this, _eventName+"_partialresult",spoken);
				}  catch (final JSONException ex) {
					_ba.raiseEvent(this, _eventName+"_partialresult",hypothesis);
				}
			}
			@Override
			public void onFinalResult(String hypothesis) {
				try {
					final JSONObject data=new JSONObject(hypothesis);
					final String spoken=data.getString("text");
					_ba.raiseEvent(this, _eventName+"_finalresult",spoken);
				}  catch (final JSONException ex) {
					_ba.raiseEvent(this, _eventName+"_finalresult",hypothesis);
				}
			}
			@Override
			public void onError(Exception e) {
				_ba.raiseEvent(this, _eventName+"_error",e.toString());
			}
		};
	}
	public boolean startReading(int timeout_ms)
	{
		if (speechStreamService==null) return false;
		return speechStreamService.start(listener(), timeout_ms);
	}
	public boolean startListening(int timeout_ms)
	{
		if (speechService==null) return false;
		return speechService.startListening(listener(), timeout_ms);
	}
	public boolean startListeningEx()
	{
		// Only one external session can run; a second call returns false and keeps the existing
		// listener.
		if (recognizerExternalWorking) return false;
		else recognizerExternalWorking=true;
		ExListener=listener();
		return true;
	}
	public void FeedExternalBuffer(byte[] buffer)
	{		
		if (!recognizerExternalWorking || recognizerExternalPaused) return;
		// The whole array is decoded, so an empty array is reported through the listener as an
		// error.
		int nread=buffer.length;
		if (nread<=0) {
			RuntimeException ex=new RuntimeException("error reading audio buffer");
			ExListener.onError(ex);
		} 
		else {
			// A true return means an utterance ended, so the full result is sent; otherwise the
			// partial text so far is sent.
			if (recognizer.acceptWaveForm(buffer, nread)) {
				String response = recognizer.getResult();
				ExListener.onResult(response);
			} else {
				String response = recognizer.getPartialResult();
				ExListener.onPartialResult(response);
			}
		}		
	}
	public void pause(boolean mode)
	{
		if (speechService!=null) {
			speechService.setPause(mode);
			// If both modes are active, the paused event is raised twice.
			_ba.raiseEvent(this, _eventName+"_paused",mode);
		}
		if (recognizerExternalWorking) {
			recognizerExternalPaused=mode;
			_ba.raiseEvent(this, _eventName+"_paused",mode);
		}
	}
	public void reset() {
		if (speechService!=null) {
			speechService.reset();
			_ba.raiseEvent(this, _eventName+"_restarted");
		}
		if (recognizerExternalWorking) {
			recognizer.reset();
			_ba.raiseEvent(this, _eventName+"_restarted");
		}
	}
	public boolean cancel() {
		// Microphone mode takes precedence; in external mode the session ends and emits its final
		// result.
		if (speechService!=null) {
			return speechService.cancel();
		} else if (recognizerExternalWorking) {
			recognizerExternalPaused=true;
			return stopRecognizerThreadEx();
		}
		return false;
	}
	public boolean stop()
	{
		// The return value reflects the last mode checked, so a failed stream stop returns false
		// even if the microphone stopped.
		boolean ret=false;
		if (speechService!=null) {
			if (speechService.stop()) {
				speechService.shutdown();
				speechService=null;
				ret=true;
			}			
		}
		if (recognizerExternalWorking) ret=stopRecognizerThreadEx();
		if (speechStreamService!=null) {
			if (speechStreamService.stop()) {
				speechStreamService=null;
				ret=true;
			} else ret=false;
		}
		return ret;
	}
	public void shutdown()
	{
		stop();
		if (speechService!=null) speechService.shutdown();
	}
	private boolean stopRecognizerThreadEx() {
		if (!recognizerExternalWorking) return false;
		// Both flags are cleared before the final result is emitted, so later feeds are ignored.
		recognizerExternalPaused=false;
		recognizerExternalWorking=false;							
		ExListener.onFinalResult(recognizer.getFinalResult());				
		return true;
	}	
}
