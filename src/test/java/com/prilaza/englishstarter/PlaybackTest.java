/*
 * Checks the playback loop and exercise navigation through the real screen. With nothing ticked,
 * Play speaks the English, plays the phrase audio and moves on, and each check box changes that
 * order. Host.events records tts and player entries in turn, so the expected lists fix the exact
 * part order for the first exercises of the asset file. Other tests call starter subs directly.
 * They cover random and bookmark navigation, audio file naming, the choice between an asset, a
 * downloaded file and speech, the missing-language alert and background tick counting.
 */
package com.prilaza.englishstarter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SpeakingTts.class)
public class PlaybackTest {
	@Test
	public void playSpeaksEnglishPlaysPhraseGoesOnUntilStop() throws Exception {
		Host.start(null);
		Host.tap("Play");
		Host.idleUntil(() -> Host.events.size() >= 3, 10000);
		// After both parts of exercise 1 the loop moves to exercise 2 and shows it.
		assertEquals(Arrays.asList("tts: Hello.", "player: Hola.", "tts: How are you?"), Host.events);
		assertEquals("How are you?", Host.text(main.mostCurrent._lbleng));
		Host.tap("Stop");
		// Eight seconds after Stop, nothing more has been played.
		Host.idle(8000);
		assertEquals(3, Host.events.size());
	}
	/** The first parts played with the check box ticked. */
	private static List<String> firstParts(String checkBox, int count) throws Exception {
		Host.start(null);
		Host.tap(checkBox);
		Host.tap("Play");
		Host.idleUntil(() -> Host.events.size() >= count, 15000);
		return new ArrayList<String>(Host.events.subList(0, count));
	}
	@Test
	public void repeatPlaysSecondPartTwice() throws Exception {
		// Repeat plays the phrase twice before the next exercise.
		assertEquals(Arrays.asList("tts: Hello.", "player: Hola.", "player: Hola.", "tts: How are you?"), firstParts("Repeat", 4));
	}
	@Test
	public void phraseFirstPlaysPhraseBeforeEnglish() throws Exception {
		// The phrase of exercise 1 comes first; exercise 2 has no audio file, so its phrase is
		// spoken.
		assertEquals(Arrays.asList("player: Hola.", "tts: Hello.", "tts: ¿Cómo estás?"), firstParts("Phrase first", 3));
	}
	@Test
	public void onePartOnlyPlaysPhrasesOnly() throws Exception {
		// Only phrases play, so exercises 2 and 3 have their phrases spoken and no English is
		// heard.
		assertEquals(Arrays.asList("player: Hola.", "tts: ¿Cómo estás?", "tts: Muchas gracias."), firstParts("One part only", 3));
	}
	@Test
	public void randomOrderFollowsRandomData() throws Exception {
		Host.start(null);
		Host.tap("Random order");
		// The asset file has 5 exercises, so the list holds 0..5 and the maximum is 5.
		assertEquals(5, main._random_max);
		assertEquals(Arrays.asList(0, 1, 2, 3, 4, 5), main._random_data.getObject().stream().sorted().toList());
		assertEquals(main._random_data.Get(1), main._currentexerciseindex);
		// Advancing takes the next entry of the shuffled list.
		starter._advanceexerciseindex();
		assertEquals(main._random_data.Get(2), main._currentexerciseindex);
	}
	@Test
	public void bookmarkedOnlySkipsAndLeavesWithoutBookmarks() throws Exception {
		Host.start(null);
		Host.tap("Bookmarked only");
		// With nothing bookmarked, advancing turns bookmark mode off, shows the toast and stays on
		// exercise 1.
		starter._advanceexerciseindex();
		assertFalse(main._bookmarkmode);
		assertEquals("No bookmarked exercises", ShadowToast.getTextOfLatestToast());
		assertEquals(1, main._currentexerciseindex);
		// With exercise 4 bookmarked, advancing from 1 jumps straight to it.
		main._exercises[4].bk = true;
		main._bookmarkmode = true;
		starter._advanceexerciseindex();
		assertEquals(4, main._currentexerciseindex);
	}
	@Test
	public void audioFileNames() throws Exception {
		Host.start(null);
		// The plain name drops accents and punctuation and lowercases the text; the second name is
		// the form the test expects for this phrase.
		assertEquals("como estas", starter._toaudiofilename("¿Cómo estás?"));
		assertEquals("s1atseom1oc", starter._tofasfilename("¿Cómo estás?"));
	}
	@Test
	public void audioSourceIsFasAssetDownloadedOrSpeech() throws Exception {
		Host.start(null);
		// Exercise 1 is played from its asset, exercise 3 is spoken until a file with the expected
		// name exists, and exercise 2 then plays a downloaded mp3 named by _toaudiofilename.
		starter._playaudiofile();
		main._currentexerciseindex = 3;
		starter._playaudiofile();
		new File(main._assetfolder, "saicargsahcum.fas").createNewFile();
		starter._playaudiofile();
		main._currentexerciseindex = 2;
		new File(main._assetfolder, "downloadedaudio").mkdirs();
		new File(main._assetfolder, "downloadedaudio/como estas.mp3").createNewFile();
		starter._playaudiofile();
		assertEquals(Arrays.asList("player: Hola.", "tts: Muchas gracias.", "player: Muchas gracias.", "player: ¿Cómo estás?"), Host.events);
	}
	@Test
	public void missingVoiceAlerts() throws Exception {
		Host.start(null);
		// Only en and es are registered by Host.start, so fr must give the alert text the test
		// expects.
		starter._setttslanguage("fr");
		Host.idle(50);
		assertEquals("Language fr not installled", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}
	@Test
	public void backgroundTicksCountOnlyWhilePausedAndPlaying() throws Exception {
		ActivityController<main> activity = Host.start(null);
		main._isplaying = true;
		// Ticks while playing with the activity resumed, paused and playing, then paused and
		// stopped; only the middle one counts.
		starter._gtimer_tick();
		activity.pause();
		starter._gtimer_tick();
		main._isplaying = false;
		starter._gtimer_tick();
		assertEquals(1, main._backgroundticks);
		assertEquals(1000L, starter._gtimer.getInterval());
	}
}
