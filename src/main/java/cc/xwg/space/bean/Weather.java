package cc.xwg.space.bean;

/**
 * Plain holder of six public string fields with no accessors and no declared superclass.
 */
public class Weather {
    public String city;
    public String weather, temperature;
    public String weather_id;
    public String week;
    public String temperature1;

}
