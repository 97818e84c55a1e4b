/*
 * Stand-in for the app's API server, which can't be had here (see ApiStandIn).
 * Handler: answers one path ("Controller/action") with the JSON the caller's bean reads.
 */
package standin.api;

import com.google.gson.JsonElement;

public interface Handler {
	JsonElement handle(Call call) throws Exception;
}
