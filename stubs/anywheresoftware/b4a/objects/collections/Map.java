// Stand-in for the B4A runtime's Map (not served by any registry).
package anywheresoftware.b4a.objects.collections;

import anywheresoftware.b4a.AbsObjectWrapper;

import java.util.LinkedHashMap;

public class Map extends AbsObjectWrapper<java.util.Map<Object, Object>> {
	public void Initialize() {
		setObject(new LinkedHashMap<Object, Object>());
	}
	public void Clear() {
		getObject().clear();
	}
	public void Put(Object key, Object value) {
		getObject().put(key, value);
	}
}
