/*
 * Stand-in for the app's API server, which can't be had here (see ApiStandIn).
 * Routes: the map from "Controller/action" (the part of the app's URLs after /Api/ or /Api24/,
 * matched without regard to case, since the app writes e.g. both "notice/" and "Notice/") to its
 * handler. The hosts of the app's URLs differ only in name, so the host is not part of the key.
 */
package standin.api;

import java.util.Map;
import java.util.TreeMap;

public class Routes {
	private final Map<String, Handler> map = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

	public Routes add(String controllerAction, Handler h) {
		if (map.put(controllerAction, h) != null) {
			throw new IllegalStateException("path served twice: " + controllerAction);
		}
		return this;
	}

	public Handler find(String controllerAction) {
		return map.get(controllerAction);
	}

	public int size() {
		return map.size();
	}

	public Iterable<String> paths() {
		return map.keySet();
	}
}
