/*
 * Stand-in for the app's API server, which can't be had here (see ApiStandIn).
 * Area: a group of paths (account, start, cloud storage, payments …) that adds its handlers to the
 * routes; ApiStandIn.AREAS lists them, and each area of the app adds its own class there.
 */
package standin.api;

public interface Area {
	void addTo(Routes routes);
}
