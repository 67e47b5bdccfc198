// Stand-in for the B4A runtime's BA (not served by any registry): a component's subs, its events and its Wait Fors.
package anywheresoftware.b4a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class BA {
	public static Context applicationContext;
	public static final Locale cul = Locale.US;
	public final Context context;
	public Object service;
	public final HashMap<String, Method> htSubs = new HashMap<String, Method>();
	private final HashMap<String, ArrayList<Object[]>> waiting = new HashMap<String, ArrayList<Object[]>>();
	private boolean paused = true;
	private Exception lastException;

	public BA(Context context, Object wrapper, BA sharedProcessBA, String packageName, String className) {
		this.context = context;
		if (context != null) applicationContext = context.getApplicationContext();
	}
	public void loadHtSubs(Class<?> cls) {
		for (Method m : cls.getDeclaredMethods())
			if (m.getName().startsWith("_")) htSubs.put(m.getName().substring(1).toLowerCase(cul), m);
	}
	public Object raiseEvent(Object sender, String event, Object... params) {
		return raiseEvent2(sender, false, event, false, params);
	}
	/**
	 * This stub ignores allowDuringPause and throwErrorIfMissing: events run even while the
	 * component is paused, and a missing sub just returns null. B4A instead skips events for a
	 * paused activity.
	 */
	public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissing, Object... params) {
		event = event.toLowerCase(cul);
		ArrayList<Object[]> list = waiting.get(event);
		if (list != null) for (Object[] w : list) {
			if (w[1] == null || w[1] == sender) {
				list.remove(w);
				try {
					((ResumableSub) w[0]).resume(this, params);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
				return null;
			}
		}
		Method m = htSubs.get(event);
		if (m == null) return null;
		try {
			return m.invoke(null, params);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getCause());
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
	/** Raises the event later, on the main looper. */
	public void raiseEventFromUI(final Object sender, final String event, final Object... params) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				raiseEvent(sender, event, params);
			}
		});
	}
	public void waitFor(String event, ResumableSub rs, Object senderFilter) {
		event = event.toLowerCase(cul);
		if (!waiting.containsKey(event)) waiting.put(event, new ArrayList<Object[]>());
		waiting.get(event).add(new Object[] {rs, senderFilter});
	}
	public void setActivityPaused(boolean value) {
		paused = value;
	}
	public boolean isActivityPaused() {
		return paused;
	}
	public void setLastException(Exception e) {
		lastException = e;
	}
	public Exception getLastException() {
		return lastException;
	}
	public void runHook(String name, Object target, Object[] args) {
		if (htSubs.containsKey(name)) raiseEvent(target, name, args);
	}
	public static void LogInfo(String msg) {
		Log.i("B4A", msg);
	}
	/**
	 * Always false here, so code that checks for B4A's rapid debugger shell never takes that path.
	 */
	public static boolean isShellModeRuntimeCheck(BA ba) {
		return false;
	}
	public static String ObjectToString(Object o) {
		return String.valueOf(o);
	}
	public static double ObjectToNumber(Object o) {
		return o instanceof Number ? ((Number) o).doubleValue() : Double.parseDouble(String.valueOf(o));
	}
	public static boolean ObjectToBoolean(Object o) {
		return o instanceof Boolean ? (Boolean) o : "true".equals(String.valueOf(o));
	}
	public static CharSequence ObjectToCharSequence(Object o) {
		return o instanceof CharSequence ? (CharSequence) o : String.valueOf(o);
	}

	public abstract static class ResumableSub {
		public int state;
		public int catchState;
		public abstract void resume(BA ba, Object[] result) throws Exception;
	}
	public interface IterableList {
		int getSize();
		Object Get(int index);
	}
	@Retention(RetentionPolicy.RUNTIME)
	public @interface Author {
		String value();
	}
	@Retention(RetentionPolicy.RUNTIME)
	public @interface ShortName {
		String value();
	}
	@Retention(RetentionPolicy.RUNTIME)
	public @interface Version {
		float value();
	}
}
