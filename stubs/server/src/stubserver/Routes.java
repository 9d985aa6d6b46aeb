// Part of the stand-in for the app's backend: the route table (path -> handler) the area classes fill.
package stubserver;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A handler answers a JSON value (JSONObject, JSONArray, Map, List), a String (sent as text/plain) or a Reply.
 * Routes go by path on any host; a route given a host wins on that host (for two hosts that share a path with
 * different meanings). A path ending in "/*" takes every path under it.
 */
public final class Routes {
	public interface Handler {
		Object handle(Req r) throws Exception;
	}

	private static final Map<String, Handler> ROUTES = new ConcurrentHashMap<>();

	private Routes() {
	}

	public static void add(String path, Handler h) {
		add("", path, h);
	}

	public static void add(String host, String path, Handler h) {
		if (ROUTES.putIfAbsent(host + path, h) != null)
			throw new IllegalStateException("route registered twice: " + host + path);
	}

	static Handler find(String host, String path) {
		Handler h = ROUTES.get(host + path);
		if (h == null)
			h = ROUTES.get(path);
		for (String p = path; h == null && p.lastIndexOf('/') > 0; ) {
			p = p.substring(0, p.lastIndexOf('/'));
			h = ROUTES.get(host + p + "/*");
			if (h == null)
				h = ROUTES.get(p + "/*");
		}
		return h;
	}
}
