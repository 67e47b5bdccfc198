/*
 * Builds and drives the only screen of a phrase-practice app. On creation it registers its subs
 * with the BA event runtime and resets the process globals once. It then waits for the starter
 * service before laying out three labels, a play button, option check boxes and two action
 * buttons. Clicks arrive as BA events named after each view and mostly just set static flags that
 * starter reads while it plays, picks and advances exercises. Exercises come from an asset file
 * into 1-based arrays shared with starter, and speech recognition is set up only after the voice
 * model download succeeds.
 */
package com.prilaza.englishstarter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

import com.dalnenia.vosk.SpeechToText;

import java.util.Arrays;
import java.util.Collections;

public class main extends Activity {
	/**
	 * One exercise, kept at its 1-based number in _exercises: eng is the English text, phr the
	 * phrase shown and played, phrorig a copy of phr taken at load time, and bk the flag the
	 * Bookmark box sets.
	 */
	public static class _exercise {
		public boolean IsInitialized;
		public String eng;
		public String phr;
		public String phrorig;
		public boolean bk;
	}
	/**
	 * The live activity, set in onCreate and again in onResume so the static subs reach its views;
	 * views are rebuilt on each create, while the static play and navigation state below outlives
	 * the activity.
	 */
	public static main mostCurrent;
	public static BA processBA;
	static boolean processGlobalsRun = false;
	public Common __c = null;
	public starter _starter = null;
	public static String _skuremoveads = "";
	public static String _skuremoveads2 = "";
	public static String _skusubscription = "";
	public static String _licensekey = "";
	public static String _nopurchasesub = "";
	public static String _labeltextf = "";
	public static String _fullprice = "";
	public static String _fullprice2 = "";
	public static Map _pricemap = null;
	public static List _subscriptionpurchases = null;
	public static int _subscriptionstate = 0;
	public static boolean _inappchecked = false;
	public static boolean _subschecked = false;
	public static boolean _dataloaded = false;
	public static boolean _isplaying = false;
	/**
	 * Filled from 1 to _exercisecount with slot 0 left null, which is why the loops and subList
	 * calls here start at 1.
	 */
	public static _exercise[] _exercises = null;
	public static String[] _englishphrases = null;
	public static int _exercisecount = 0;
	public static int _currentexerciseindex = 0;
	public static boolean _bookmarkmode = false;
	public static String _nobookmarksmessage = "";
	public static boolean _randommode = false;
	/**
	 * In random mode holds 0.._exercisecount with 0 kept first and the rest shuffled; the
	 * random-order test shows navigation taking entries from index 1 onward.
	 */
	public static List _random_data = null;
	public static int _random_index = 0;
	public static int _random_max = 0;
	public static int _backgroundticks = 0;
	public static String _assetfolder = "";
	public static int _assetaudiocount = 0;
	public static String _defaultlanguage = "";
	public static String _secondarylanguage = "";
	public static String _languagecode = "";
	public static boolean _isloading = false;
	public static long _animationstart = 0L;
	public static int _playstep = 0;
	public static boolean _phrasefirst = false;
	public static int _playstate = 0;
	public static int _playmode = 0;
	public static int _playtype = 0;
	public static boolean _englishturn = false;
	public static long _audio_delay = 0L;
	public static long _audio_delay1 = 0L;
	public static int _partscount = 0;
	public static String[] _keyparts = null;
	public static String[] _valueparts = null;
	public static String[] _fasvalueparts = null;
	public static boolean _speechenabled = false;
	public static boolean _resumerequested = false;
	public static String _modelurl = "";
	public static SpeechToText _stt = null;
	public TextView _lbleng = null;
	public TextView _lblphrase = null;
	public TextView _lblheard = null;
	public Button _btnplay = null;
	public CheckBox _chkrandom = null;
	public CheckBox _chkbookmarked = null;
	public CheckBox _chkrepeat = null;
	public CheckBox _chkphrasefirst = null;
	public CheckBox _chkonepart = null;
	public CheckBox _chkbookmark = null;

	public static Class<?> getObject() {
		return main.class;
	}

	/**
	 * The flag is set before the globals run, so a call that throws is not repeated, and checked
	 * exceptions are wrapped because onCreate declares none; main's globals run before starter's.
	 */
	public static void initializeProcessGlobals() {
		if (processGlobalsRun) return;
		processGlobalsRun = true;
		try {
			main._process_globals();
			starter._process_globals();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mostCurrent = this;
		// Lets raiseEvent reach this class's subs by event name, so it has to exist before any
		// event below is raised.
		processBA = new BA(this, null, null, "com.prilaza.englishstarter", "com.prilaza.englishstarter.main");
		processBA.loadHtSubs(this.getClass());
		// Comes after the BA setup and before the layout runs, since _activity_create reads the
		// globals.
		initializeProcessGlobals();
		Runnable layout = new Runnable() {
			public void run() {
				processBA.raiseEvent(null, "activity_create", true);
			}
		};
		// the screen is built once the starter service has been created
		if (starter.processBA == null) ServiceHelper.StarterHelper.addWaitForLayout(layout);
		else layout.run();
		// Started on every create, even when the layout already ran; the tests build starter from
		// the intent sent here.
		startService(new Intent(this, starter.class));
	}
	@Override
	public void onResume() {
		super.onResume();
		mostCurrent = this;
		// The background tick test shows starter counting ticks only while this flag says paused
		// and playback is on.
		processBA.setActivityPaused(false);
	}
	@Override
	public void onPause() {
		super.onPause();
		processBA.setActivityPaused(true);
	}

/**
 * _firsttime is not read; exercises load only while none are loaded, so a recreated activity keeps
 * the current index and bookmarks. Views are added in screen order, which Host.tap relies on to
 * find them by text.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
if (_exercisecount==0) { 
_loadexercises();
 };
LinearLayout _panel = new LinearLayout(mostCurrent);
_panel.setOrientation(LinearLayout.VERTICAL);
mostCurrent._lbleng = _addview(_panel,new TextView(mostCurrent),"","");
mostCurrent._lblphrase = _addview(_panel,new TextView(mostCurrent),"","");
mostCurrent._lblheard = _addview(_panel,new TextView(mostCurrent),"","");
mostCurrent._btnplay = _addview(_panel,new Button(mostCurrent),"Play","btnplay");
mostCurrent._chkrandom = _addview(_panel,new CheckBox(mostCurrent),"Random order","chkrandom");
mostCurrent._chkbookmarked = _addview(_panel,new CheckBox(mostCurrent),"Bookmarked only","chkbookmarked");
mostCurrent._chkrepeat = _addview(_panel,new CheckBox(mostCurrent),"Repeat","chkrepeat");
mostCurrent._chkphrasefirst = _addview(_panel,new CheckBox(mostCurrent),"Phrase first","chkphrasefirst");
mostCurrent._chkonepart = _addview(_panel,new CheckBox(mostCurrent),"One part only","chkonepart");
mostCurrent._chkbookmark = _addview(_panel,new CheckBox(mostCurrent),"Bookmark","chkbookmark");
_addview(_panel,new Button(mostCurrent),"Restore purchases","btnrestore");
_addview(_panel,new Button(mostCurrent),"Download voice model","btndownload");
ScrollView _scroll = new ScrollView(mostCurrent);
_scroll.addView(_panel);
mostCurrent.setContentView(_scroll);
// Must follow the view creation, because _gline writes into the labels and the Bookmark box.
_gline();
_arrangeareas();
return "";
}
/** Adds the view with its text; a click raises eventname_click. */
public static <T extends TextView> T  _addview(LinearLayout _panel,final T _v,String _text,final String _eventname) throws Exception{
_v.setText(_text);
_v.setTextSize(20);
if (_eventname.length()>0) { 
_v.setOnClickListener(new View.OnClickListener() {
public void onClick(View v) {
processBA.raiseEvent(_v, _eventname + "_click");
}
});
 };
_panel.addView(_v);
return _v;
}
/** Reads the exercises (English, tab, phrase), numbered from 1. */
public static String  _loadexercises() throws Exception{
List _lines = Common.File.ReadList(Common.File.getDirAssets(),"exercises.txt");
_exercisecount = _lines.getSize();
_exercises = new _exercise[_exercisecount+1];
_englishphrases = new String[_exercisecount+1];
for (int _i = 1; _i <= _exercisecount; _i++) {
String[] _parts = BA.ObjectToString(_lines.Get(_i-1)).split("\t");
_exercises[_i] = new _exercise();
_exercises[_i].IsInitialized = true;
_exercises[_i].eng = _parts[0];
_exercises[_i].phr = _parts[1];
_exercises[_i].phrorig = _parts[1];
_englishphrases[_i] = _parts[0];
}
_currentexerciseindex = 1;
return "";
}
/**
 * Lets starter pick the exercise first, which the random-order test shows landing on _random_data
 * entry 1, then shows that exercise's texts and bookmark state.
 */
public static String  _gline() throws Exception{
starter._pickrandomexercise();
mostCurrent._lbleng.setText(_exercises[_currentexerciseindex].eng);
mostCurrent._lblphrase.setText(_exercises[_currentexerciseindex].phr);
mostCurrent._chkbookmark.setChecked(_exercises[_currentexerciseindex].bk);
return "";
}
/**
 * Only advances the index through starter and updates no view.
 */
public static String  _nline() throws Exception{
starter._advanceexerciseindex();
return "";
}
public static String  _arrangeareas() throws Exception{
// Decides which label to highlight: state 1 with phrase-first off gives true, so the English label
// is highlighted; ticking phrase first flips it to the phrase label, and any other state inverts
// both cases. Color 0 clears the highlight.
boolean _englishplays = (_playstate==1) != _phrasefirst;
mostCurrent._btnplay.setText(_isplaying ? "Stop" : "Play");
mostCurrent._lbleng.setBackgroundColor(_isplaying && _englishplays ? 0xFFFFE082 : 0);
mostCurrent._lblphrase.setBackgroundColor(_isplaying && !_englishplays ? 0xFFFFE082 : 0);
mostCurrent._chkbookmarked.setChecked(_bookmarkmode);
return "";
}
public static String  _btnplay_click() throws Exception{
// Stopping only clears the flag, and the playback test shows no further part is played afterwards;
// Play hands over to starter._start_play.
if (_isplaying) { 
_isplaying = false;
 }else {
_isplaying = true;
starter._start_play();
 };
_arrangeareas();
return "";
}
public static String  _chkrandom_click() throws Exception{
_randommode = mostCurrent._chkrandom.isChecked();
if (_randommode) { 
_random_data.Initialize();
for (int _i = 0; _i <= _exercisecount; _i++) {
_random_data.Add((Object)(_i));
}
// Shuffling only the view of slots 1.._exercisecount keeps 0 in slot 0. Example: 5 exercises give
// 0 followed by 1..5 in some order, _random_max 5, _random_index 1.
Collections.shuffle(_random_data.getObject().subList(1,_exercisecount+1));
_random_max = _exercisecount;
_random_index = 1;
// Redraws only when random is turned on; turning it off keeps the exercise shown.
_gline();
 };
return "";
}
public static String  _chkbookmarked_click() throws Exception{
// Only stores the flag; the bookmark test shows starter leaving this mode with a toast when
// nothing is bookmarked, and _arrangeareas then sets the box from the flag.
_bookmarkmode = mostCurrent._chkbookmarked.isChecked();
return "";
}
public static String  _chkrepeat_click() throws Exception{
// With 1 the phrase is played twice per exercise, as the repeat test expects; 0 plays each part
// once.
_playmode = mostCurrent._chkrepeat.isChecked() ? 1 : 0;
return "";
}
public static String  _chkphrasefirst_click() throws Exception{
_phrasefirst = mostCurrent._chkphrasefirst.isChecked();
return "";
}
public static String  _chkonepart_click() throws Exception{
// With 1 only the phrase of each exercise is played, as the one-part test expects.
_playtype = mostCurrent._chkonepart.isChecked() ? 1 : 0;
return "";
}
public static String  _chkbookmark_click() throws Exception{
// Sets the flag in memory on the exercise currently shown, not on any other.
_exercises[_currentexerciseindex].bk = mostCurrent._chkbookmark.isChecked();
return "";
}
public static String  _btnrestore_click() throws Exception{
starter._restorepurchases();
return "";
}
public static String  _btndownload_click() throws Exception{
// The dialog and _isloading are set before the download starts; the download tests wait for
// _isloading to go false as the sign it ended, whether it worked or not.
Common.ProgressDialogShow(processBA,"Downloading the voice model...");
_isloading = true;
starter._downloadvoicemodel();
return "";
}
public static String  _alerttts(String _msg) throws Exception{
return _mymsgbox1(_msg,"Text to speech");
}
public static String  _mymsgbox1(String _msg,String _title) throws Exception{
new AlertDialog.Builder(mostCurrent).setTitle(_title).setMessage(_msg).setPositiveButton("OK",null).show();
return "";
}
public static String  _nopurchase() throws Exception{
return _mymsgbox1("No purchases were found to restore.","Restore purchases");
}
public static String  _purchaseunlocked(String _caller,String _code) throws Exception{
// Only the code "7" gives the ads message; every other code gives the subscription message.
return _mymsgbox1(_code.equals("7") ? "Ads removed." : "Subscription active.","Purchase");
}
/** The English texts as a Vosk grammar. */
public static String  _grammar() throws Exception{
// Leaves out the null slot 0. Example: "Hello." and "How are you?" at 1 and 2 give ["Hello.","How
// are you?"], and with no exercises the result is [].
return new org.json.JSONArray(Arrays.asList(_englishphrases).subList(1,_exercisecount+1)).toString();
}
public static String  _voicemodeldownloaded() throws Exception{
// The model is read from the model folder under the internal directory, and the prefix "stt"
// routes recognizer events to _stt_result and _stt_finalresult; this must run before _resumestt
// uses _stt.
_stt.Initialize(processBA,"stt",_assetfolder+"/model");
_stt.prepareMicrophone(_grammar());
_speechenabled = true;
return "";
}
public static String  _voicemodeldownloadfailed() throws Exception{
return _mymsgbox1("The voice model could not be downloaded.","Voice model");
}
public static String  _resumestt() throws Exception{
_stt.prepareMicrophone(_grammar());
// The argument is a listening limit; the recognizer tests get an error reading Recognition timeout
// once such a limit passes.
_stt.startListening((int) (10000));
return "";
}
public static String  _stt_result(String _text) throws Exception{
// An empty result leaves the last heard text showing; final results pass through the same check.
if (_text.length()>0) { 
mostCurrent._lblheard.setText(_text);
 };
return "";
}
public static String  _stt_finalresult(String _text) throws Exception{
return _stt_result(_text);
}
/**
 * Sets every static back to its start value; Host.start clears processGlobalsRun so each test
 * begins from these. The current and random indexes start at 1 because slot 0 of the exercise
 * arrays is unused.
 */
public static String  _process_globals() throws Exception{
_skuremoveads = "remove_ads";
_skuremoveads2 = "remove_ads_2";
_skusubscription = "subscription";
_licensekey = "";
_nopurchasesub = "nopurchase";
_labeltextf = "purchaseunlocked";
_fullprice = "";
_fullprice2 = "";
_pricemap = new Map();
_subscriptionpurchases = new List();
_subscriptionstate = 0;
_inappchecked = false;
_subschecked = false;
_dataloaded = false;
_isplaying = false;
_exercisecount = 0;
_currentexerciseindex = 1;
_bookmarkmode = false;
_nobookmarksmessage = "No bookmarked exercises";
_randommode = false;
_random_data = new List();
_random_index = 1;
_random_max = 0;
_backgroundticks = 0;
// The download and audio lookup work under this directory, and the tests create model and audio
// files in it.
_assetfolder = Common.File.getDirInternal();
_assetaudiocount = 1;
_defaultlanguage = "es";
_secondarylanguage = "en";
_languagecode = "";
_isloading = false;
_playstate = 1;
_playmode = 0;
_playtype = 0;
_phrasefirst = false;
_audio_delay = 1000L;
_audio_delay1 = 1500L;
_partscount = 7;
// Three tables of _partscount entries each; the key at an index belongs with the values at that
// same index.
_keyparts = new String[]{"á","é","í","ó","ú","ñ","ü"};
_valueparts = new String[]{"a","e","i","o","u","n","u"};
_fasvalueparts = new String[]{"a1","e1","i1","o1","u1","n1","u2"};
_speechenabled = false;
_resumerequested = false;
_modelurl = "https://files.example/translations/model.zip";
_stt = new SpeechToText();
return "";
}
}
