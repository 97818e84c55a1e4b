/*
 * Groups the fixed key strings for an encrypted flag, a time, a SHA-512 hash, and a response's
 * result code, success state and data.
 */
package cc.xwg.space.constants;

public class ConstantKeys {
    /** 加密 */
    public static final String KEY_ENCRYPTED = "encrypted";
    /** 时间 */
    public static final String KEY_TIME = "time";
    /** sha-512散列 */
    public static final String KEY_SHA = "sha-512";
    /** 返回码 */
    public static final String KEY_CODE = "code";
    /** 返回状态 */
    public static final String KEY_SUCCESS = "success";
    /** 返回数据 */
    public static final String KEY_DATA = "data";
}
