// Stand-in for the B4A Phone library (not served by any registry): only the type that starter declares.
package anywheresoftware.b4a.phone;

public class Phone {
	/**
	 * Empty here; B4A's PhoneWakeState has methods to keep the screen on and to take a partial
	 * lock.
	 */
	public static class PhoneWakeState {
	}
}
