// Stand-in for the B4A runtime's keywords (not served by any registry): Wait For, CallSub, messages and the log.
package anywheresoftware.b4a.keywords;

import android.app.ProgressDialog;
import android.widget.Toast;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4AException;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;

import java.util.ArrayList;
import java.util.Arrays;

public class Common {
	public static final Object Null = null;
	public static final File File = new File();
	public static float Density = 1f;
	private static ProgressDialog progressDialog;

	public static void WaitFor(String event, BA ba, BA.ResumableSub rs, Object senderFilter) {
		ba.waitFor(event, rs, senderFilter);
	}
	/** The BA of a module, given as its getObject() class. */
	private static BA componentBA(Object component) {
		try {
			return (BA) ((Class<?>) component).getField("processBA").get(null);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	/**
	 * Runs the sub even when the target module is paused, unlike B4A's CallSub, which then does
	 * nothing.
	 */
	public static Object CallSubNew(BA ba, Object component, String sub) {
		return componentBA(component).raiseEvent(component, sub);
	}
	public static Object CallSubNew3(BA ba, Object component, String sub, Object arg1, Object arg2) {
		return componentBA(component).raiseEvent(component, sub, arg1, arg2);
	}
	/**
	 * Only posts the call to the main looper; B4A's CallSubDelayed also starts a target activity
	 * or service that is not running.
	 */
	public static void CallSubDelayed(BA ba, Object component, String sub) {
		componentBA(component).raiseEventFromUI(component, sub);
	}
	public static void CallSubDelayed2(BA ba, Object component, String sub, Object arg) {
		componentBA(component).raiseEventFromUI(component, sub, arg);
	}
	public static void CallSubDelayed3(BA ba, Object component, String sub, Object arg1, Object arg2) {
		componentBA(component).raiseEventFromUI(component, sub, arg1, arg2);
	}
	public static boolean IsPaused(BA ba, Object component) {
		BA target = componentBA(component);
		return target == null || target.isActivityPaused();
	}
	public static void ToastMessageShow(CharSequence message, boolean longDuration) {
		Toast.makeText(BA.applicationContext, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}
	public static void ProgressDialogShow(BA ba, CharSequence text) {
		ProgressDialogHide();
		progressDialog = ProgressDialog.show(ba.context, "", text);
	}
	public static void ProgressDialogHide() {
		if (progressDialog != null) progressDialog.dismiss();
		progressDialog = null;
	}
	public static void LogImpl(String id, String message, int color) {
		BA.LogInfo(message);
	}
	public static B4AException LastException(BA ba) {
		B4AException e = new B4AException();
		e.setObject(ba.getLastException());
		return e;
	}
	public static List ArrayToList(Object[] items) {
		List list = new List();
		list.setObject(new ArrayList<Object>(Arrays.asList(items)));
		return list;
	}
}
