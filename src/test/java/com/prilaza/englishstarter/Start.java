/*
 * Runs the app as a scripted session rather than checking it. It starts the app through Host with
 * an optional mic file and may override main's model URL. It taps the listed texts in order and
 * idles for the given seconds. Then it prints every TextView on main's window, a showing alert,
 * the latest toast and Host.events.
 */
package com.prilaza.englishstarter;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** The app's start under Robolectric: -Dmic=WAV, -Dtap=text,text, -Dseconds=N, -Dmodelurl=URL. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SpeakingTts.class)
public class Start {
	@Test
	public void run() throws Exception {
		Host.start(System.getProperty("mic"));
		if (System.getProperty("modelurl") != null) main._modelurl = System.getProperty("modelurl");
		// Tap texts are split on commas and trimmed, and empty entries are skipped, so an unset
		// property gives no taps.
		for (String text : System.getProperty("tap", "").split(","))
			if (text.trim().length() > 0) Host.tap(text.trim());
		// Defaults to 10 s; a value that is not a number throws NumberFormatException and fails
		// the run.
		Host.idle(1000L * Integer.parseInt(System.getProperty("seconds", "10")));
		System.out.println("== screen");
		for (TextView v : Host.textViews(main.mostCurrent.getWindow().getDecorView(), new ArrayList<TextView>()))
			System.out.println((v instanceof CheckBox ? (((CheckBox) v).isChecked() ? "[x] " : "[ ] ") : "") + v.getText());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The latest dialog may already be dismissed, so only one still showing is printed.
		if (dialog != null && dialog.isShowing()) System.out.println("message box: " + shadowOf(dialog).getMessage());
		if (ShadowToast.getTextOfLatestToast() != null) System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		System.out.println("== spoken and played");
		for (String e : Host.events)
			System.out.println(e);
	}
}
