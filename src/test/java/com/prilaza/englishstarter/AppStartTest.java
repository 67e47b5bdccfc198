/*
 * Checks start-up with Host.start and the starter broadcast receiver. After start, exercise 1 is
 * on screen, the provider log line was written, and text-to-speech and both timers are set up.
 */
package com.prilaza.englishstarter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SpeakingTts.class)
public class AppStartTest {
	@Test
	public void startShowsExerciseOneOnceServiceCreateHasRun() throws Exception {
		Host.start(null);
		assertEquals("Hello.", Host.text(main.mostCurrent._lbleng));
		assertEquals("Hola.", Host.text(main.mostCurrent._lblphrase));
		assertTrue(ShadowLog.getLogsForTag("B4A").stream().anyMatch(l -> l.msg.equals("Provider installed successfully")));
		assertTrue(starter._tts.IsInitialized());
		assertTrue(starter._gtimer.getEnabled());
		assertEquals(100L, starter._tmrtts.getInterval());
		// The native object wraps the very text-to-speech object, not a copy.
		assertSame(starter._tts.getObject(), starter._nativeobject.getObject());
	}
	@Test
	public void broadcastStartsStarterWithIt() {
		Application app = RuntimeEnvironment.getApplication();
		// An explicit broadcast to starter's receiver must start starter with the original intent
		// under the extra b4a_internal_intent.
		app.sendBroadcast(new Intent("com.prilaza.englishstarter.TEST").setClass(app, starter.starter_BR.class));
		Host.idle(50);
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(starter.class.getName(), started.getComponent().getClassName());
		assertEquals("com.prilaza.englishstarter.TEST", ((Intent) started.getParcelableExtra("b4a_internal_intent")).getAction());
	}
}
