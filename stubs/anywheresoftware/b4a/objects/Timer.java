// Stand-in for the B4A runtime's Timer (not served by any registry): raises event_tick on the main looper.
package anywheresoftware.b4a.objects;

import android.os.Handler;
import android.os.Looper;

import anywheresoftware.b4a.BA;

public class Timer {
	private BA ba;
	private String event;
	private long interval;
	private boolean enabled;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable tick = new Runnable() {
		public void run() {
			handler.postDelayed(this, interval);
			ba.raiseEvent(Timer.this, event + "_tick");
		}
	};

	public void Initialize(BA ba, String event, long interval) {
		this.ba = ba;
		this.event = event;
		this.interval = interval;
	}
	public void setEnabled(boolean value) {
		handler.removeCallbacks(tick);
		enabled = value;
		if (value) handler.postDelayed(tick, interval);
	}
	public boolean getEnabled() {
		return enabled;
	}
	public void setInterval(long value) {
		interval = value;
		if (enabled) setEnabled(true);
	}
	public long getInterval() {
		return interval;
	}
}
