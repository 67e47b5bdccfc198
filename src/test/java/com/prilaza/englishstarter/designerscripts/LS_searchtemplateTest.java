/*
 * Checks that LS_searchtemplate.LS_general scales the position, size and text size of each view it
 * is given by one factor. The screen is 400x680 dp at mdpi, where one dp is one pixel.
 */
package com.prilaza.englishstarter.designerscripts;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h680dp-mdpi")
public class LS_searchtemplateTest {
	@Test
	@SuppressWarnings("deprecation")
	public void scalesEveryViewByAutoScaleFactor() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		TextView label = new TextView(context);
		// AbsoluteLayout params are (width, height, x, y), so the label is 100x50 at (10, 20).
		label.setLayoutParams(new AbsoluteLayout.LayoutParams(100, 50, 10, 20));
		// Pixel units, so that getTextSize returns exactly 20 before scaling.
		label.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20);
		View panel = new View(context);
		panel.setLayoutParams(new AbsoluteLayout.LayoutParams(200, 300, 0, 40));
		HashMap<String, ViewWrapperAndAnchor> views = new HashMap<String, ViewWrapperAndAnchor>();
		views.put("label", new ViewWrapperAndAnchor(label));
		views.put("panel", new ViewWrapperAndAnchor(panel));
		LS_searchtemplate.LS_general(new BA(context, null, null, "", ""), null, null, null, views, 400, 680, 1f);
		// 1 + 0.3 * ((400 + 680) / 750 - 1) = 1.132
		AbsoluteLayout.LayoutParams l = (AbsoluteLayout.LayoutParams) label.getLayoutParams();
		// Each value is rounded after scaling: 113.2 gives 113, 56.6 gives 57, 11.32 gives 11 and
		// 22.64 gives 23.
		assertEquals("113 57 11 23", l.width + " " + l.height + " " + l.x + " " + l.y);
		// Text size is not rounded: 20 * 1.132 = 22.64.
		assertEquals(22.64, label.getTextSize(), 0.01);
		AbsoluteLayout.LayoutParams p = (AbsoluteLayout.LayoutParams) panel.getLayoutParams();
		// 226.4 gives 226, 339.6 gives 340, 0 stays 0 and 45.28 gives 45.
		assertEquals("226 340 0 45", p.width + " " + p.height + " " + p.x + " " + p.y);
	}
}
