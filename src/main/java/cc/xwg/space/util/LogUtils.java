/*
 * Logging entry points. Every console and error method has an empty body, so calls to them cost
 * only the evaluation of their arguments. saveLog is the only method that writes anything,
 * appending text to a local file. The constants are plain values for other code to read.
 */
package cc.xwg.space.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 输出帮助类
 * 日志输出已关闭，除保存日志文件外各输出方法均为空实现
 *
 */
public class LogUtils {

    public static final String TAG = "space";
    public static final String ERROR = "error";
    /* 空对象*/
    public static final String ISNULL = "isnull";
    public static final String IMAGE_NULL = "imageNull";
    public static final boolean ISTRACE = false;
    public static final boolean IS_HUAWEI = true;
    public static final int miniprogramType = 0;



    /**
     * 控制台输出
     *
     * @param msg
     */
    public static void sysout(String msg) {
    }

    /**
     * 调试输入
     *
     * @param msg
     */
    public static void debug(String msg) {
    }

    /**
     * 调试输出
     *
     * @param msg
     */
    public static void debug(String TAG, String msg) {
    }

    /**
     * 打印错误log日志
     *
     * @param msg
     */
    public static void error(String msg) {
    }

    /**
     * log输出方式
     * @param TAG
     * @param msg
     */

    public static void info(String TAG, String msg) {
    }
    /**
     * 打印错误log日志
     *
     * @param msg
     */
    public static void error(String TAG, String msg) {
    }

    /**
     * 打印服务器指定错误
     *
     * @param msg
     */
    public static void imageNull(String msg) {
    }

    public static <T> void isNull(String TAG, T msg) {
    }

    /**
     * 打印所有异常log日志
     *
     * @param e
     */
    public static void exception(Exception e) {
    }

    public static void exception(String msg, Exception e) {
        // Each line goes to error(String, String), which is empty, so this walks the stack trace
        // without producing output. msg is passed as the tag.
        LogUtils.error(msg, "异常:");
        LogUtils.error(msg, "Caused by:" + e.toString());
        StackTraceElement[] trace = e.getStackTrace();
        for (StackTraceElement traceElement : trace)
            LogUtils.error(msg, traceElement.toString());
    }

    /**
     * 打印所有异常log日志
     *
     * @param error
     */
    public static void exception(Error error) {
    }

    /**
     * 保存本地日志文件
     *
     * @param s
     * @throws IOException
     */
    public static void saveLog(String s) throws IOException {
        // A relative path resolves against the process working directory. FileOutputStream in
        // append mode would also create a missing file.
        File targetFile = new File("net.log");
        if (!targetFile.exists()) {
            targetFile.createNewFile();
        }
        // Each entry starts with a newline, so a new file begins with an empty line. getBytes()
        // uses the platform default charset.
        byte[] info = ("\n" + s).getBytes();
        FileOutputStream fos = new FileOutputStream(targetFile, true);
        fos.write(info);
        fos.close();
    }
}
