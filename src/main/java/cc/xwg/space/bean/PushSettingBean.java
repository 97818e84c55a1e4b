/*
 * Adds to BaseBean an int push_setting, which reads 0 until it is set.
 */
package cc.xwg.space.bean;

public class PushSettingBean extends BaseBean {

    private int push_setting;

    public int getPush_setting() {
        return push_setting;
    }

    public void setPush_setting(int push_setting) {
        this.push_setting = push_setting;
    }
}
