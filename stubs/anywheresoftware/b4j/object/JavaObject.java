// Stand-in for the B4A JavaObject library (not served by any registry): calls Java members by reflection.
package anywheresoftware.b4j.object;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.lang.invoke.MethodType;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class JavaObject extends AbsObjectWrapper<Object> {
	/** A class by its name, nested classes written with dots. */
	private static Class<?> classOf(String name) throws ClassNotFoundException {
		while (true) {
			try {
				return Class.forName(name);
			} catch (ClassNotFoundException e) {
				int i = name.lastIndexOf('.');
				if (i < 0) throw e;
				name = name.substring(0, i) + "$" + name.substring(i + 1);
			}
		}
	}
	private static boolean fits(Class<?>[] types, Object[] args) {
		if (types.length != args.length) return false;
		for (int i = 0; i < types.length; i++) {
			Class<?> t = MethodType.methodType(types[i]).wrap().returnType();
			if (args[i] != null && !t.isInstance(args[i])) return false;
		}
		return true;
	}
	private Class<?> targetClass() {
		return getObject() instanceof Class ? (Class<?>) getObject() : getObject().getClass();
	}
	public JavaObject InitializeStatic(String className) throws ClassNotFoundException {
		setObject(classOf(className));
		return this;
	}
	public JavaObject InitializeContext(BA ba) {
		setObject(ba.context);
		return this;
	}
	public JavaObject InitializeNewInstance(String className, Object[] args) throws Exception {
		args = args == null ? new Object[0] : args;
		for (Constructor<?> c : classOf(className).getConstructors())
			if (fits(c.getParameterTypes(), args)) {
				setObject(c.newInstance(args));
				return this;
			}
		throw new NoSuchMethodException(className);
	}
	public Object RunMethod(String name, Object[] args) throws Exception {
		args = args == null ? new Object[0] : args;
		for (Method m : targetClass().getMethods())
			if (m.getName().equals(name) && fits(m.getParameterTypes(), args)) {
				try {
					return m.invoke(getObject() instanceof Class ? null : getObject(), args);
				} catch (java.lang.reflect.InvocationTargetException e) {
					throw (Exception) e.getCause();
				}
			}
		throw new NoSuchMethodException(name);
	}
	public JavaObject RunMethodJO(String name, Object[] args) throws Exception {
		JavaObject jo = new JavaObject();
		jo.setObject(RunMethod(name, args));
		return jo;
	}
	public Object GetField(String name) throws Exception {
		return targetClass().getField(name).get(getObject() instanceof Class ? null : getObject());
	}
	/** A proxy of the interface whose calls are raised on the main looper as event_event(methodName, args). */
	public Object CreateEventFromUI(final BA ba, String interfaceName, final String event, final Object defaultReturn) throws ClassNotFoundException {
		Class<?> c = classOf(interfaceName);
		return Proxy.newProxyInstance(c.getClassLoader(), new Class<?>[] {c}, new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] args) {
				if (method.getDeclaringClass() == Object.class) return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : event;
				ba.raiseEventFromUI(proxy, event + "_event", method.getName(), args);
				return defaultReturn;
			}
		});
	}
}
