/*
 * Part of a small working stand-in for WTP's structured model of a JSP page (WTP's
 * structured-model API has no package registry serving it for this Eclipse). The page's DOM is
 * built with the JDK's DOM implementation, whose classes cannot be extended from outside the JDK;
 * this class hands the DOM out through views (java.lang.reflect.Proxy) that implement the same
 * org.w3c.dom interfaces as the node they show, and on elements also ElementImplForJSP, which
 * answers the element's offsets in the page's text. Every node, node list and iterator the DOM
 * returns is shown through a view, and one node always through the same view, so == and
 * instanceof work as on WTP's DOM.
 */
package org.eclipse.wst.sse.core.internal.provisional;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.jst.jsp.core.internal.domdocument.ElementImplForJSP;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The views of one page's DOM.
 */
final class DomView
{
	private static final Map<Class<?>, Class<?>[]> _interfaces = new ConcurrentHashMap<Class<?>, Class<?>[]>();

	private final ParsedPage _page;
	private final Map<Object, Object> _views = new IdentityHashMap<Object, Object>();

	DomView(ParsedPage page)
	{
		_page = page;
	}

	/**
	 * @return the view of a DOM object; other objects (strings, ...) as they are
	 */
	synchronized Object wrap(Object real)
	{
		if (real == null)
			return null;
		Class<?>[] interfaces = interfacesOf(real.getClass());
		if (interfaces.length == 0)
			return real;
		if (!(real instanceof Node))
			return newView(real, interfaces);
		Object view = _views.get(real);
		if (view == null)
		{
			view = newView(real, interfaces);
			_views.put(real, view);
		}
		return view;
	}

	private Object newView(Object real, Class<?>[] interfaces)
	{
		return Proxy.newProxyInstance(ElementImplForJSP.class.getClassLoader(), interfaces, new View(real));
	}

	private static Object unwrap(Object object)
	{
		if (object != null && Proxy.isProxyClass(object.getClass()) && Proxy.getInvocationHandler(object) instanceof View)
			return ((View) Proxy.getInvocationHandler(object))._real;
		return object;
	}

	/**
	 * The org.w3c.dom interfaces a class implements, plus ElementImplForJSP for elements.
	 */
	private static Class<?>[] interfacesOf(Class<?> type)
	{
		Class<?>[] interfaces = _interfaces.get(type);
		if (interfaces == null)
		{
			Set<Class<?>> found = new LinkedHashSet<Class<?>>();
			for (Class<?> c = type; c != null; c = c.getSuperclass())
			{
				for (Class<?> i : c.getInterfaces())
				{
					String pkg = i.getPackageName();
					if (pkg.equals("org.w3c.dom") || pkg.equals("org.w3c.dom.traversal"))
						found.add(i);
				}
			}
			if (!found.isEmpty() && Element.class.isAssignableFrom(type))
				found.add(ElementImplForJSP.class);
			interfaces = found.toArray(new Class<?>[found.size()]);
			_interfaces.put(type, interfaces);
		}
		return interfaces;
	}

	/**
	 * Forwards every call to the real object, unwrapping views passed in and wrapping what comes
	 * back.
	 */
	private final class View implements InvocationHandler
	{
		final Object _real;

		View(Object real)
		{
			_real = real;
		}

		public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
		{
			if (method.getDeclaringClass() == ElementImplForJSP.class)
			{
				ParsedPage.ElementSource source = _page._sources.get(_real);
				if (source == null)
					return -1;
				return method.getName().equals("getStartOffset") ? source._start : source._end;
			}
			if (method.getDeclaringClass() == Object.class)
			{
				switch (method.getName())
				{
					case "equals":
						return proxy == args[0];
					case "hashCode":
						return System.identityHashCode(proxy);
					default:
						return _real.toString();
				}
			}
			if (args != null)
			{
				for (int i = 0; i < args.length; i++)
					args[i] = unwrap(args[i]);
			}
			try
			{
				return wrap(method.invoke(_real, args));
			}
			catch (InvocationTargetException e)
			{
				throw e.getCause();
			}
		}
	}
}
