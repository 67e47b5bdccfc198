// Stand-in for the B4A runtime's ServiceHelper (not served by any registry): the starter service and the activities that wait for it.
package anywheresoftware.b4a.objects;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.BA;

import java.util.ArrayList;

public class ServiceHelper {
	public ServiceHelper(Service service) {
	}
	public static void init() {
	}

	public static class StarterHelper {
		private static final ArrayList<Runnable> waitForLayout = new ArrayList<Runnable>();

		public static void addWaitForLayout(Runnable r) {
			waitForLayout.add(r);
		}
		public static void removeWaitForLayout() {
			waitForLayout.clear();
		}
		/** Runs the activities' runnables; false when none waited. */
		public static boolean runWaitForLayouts() {
			ArrayList<Runnable> list = new ArrayList<Runnable>(waitForLayout);
			waitForLayout.clear();
			for (Runnable r : list)
				r.run();
			return !list.isEmpty();
		}
		public static boolean onStartCommand(BA ba, Runnable handleStart) {
			handleStart.run();
			return true;
		}
		public static IntentWrapper handleStartIntent(Intent intent, ServiceHelper helper, BA ba) {
			IntentWrapper iw = new IntentWrapper();
			Intent inner = intent == null ? null : (Intent) intent.getParcelableExtra("b4a_internal_intent");
			iw.setObject(inner != null ? inner : intent);
			return iw;
		}
		public static void startServiceFromReceiver(Context context, Intent intent, boolean starter, Class<?> baClass) {
			context.startService(intent);
		}
	}
}
