/*
 * Weather response: the status fields inherited from BaseBean plus the parsed weather entry.
 */
package cc.xwg.space.ui.publish;

import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.Weather;

public class HttpWeatherResult extends BaseBean{
	public Weather weather;
}
