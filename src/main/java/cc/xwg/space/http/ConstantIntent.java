package cc.xwg.space.http;

/**
 * intent key
 */
public class ConstantIntent {
    // 注册成功
    public static final String REGISTER_SUCCESS = "register_success";
}
