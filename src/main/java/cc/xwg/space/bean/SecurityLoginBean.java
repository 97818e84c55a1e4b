/*
 * BaseBean result holding a single sc_token string.
 */
package cc.xwg.space.bean;

public class SecurityLoginBean extends BaseBean {
    private String sc_token;

    public String getSc_token() {
        return sc_token;
    }

    public void setSc_token(String sc_token) {
        this.sc_token = sc_token;
    }
}
