package cc.xwg.space.util.helper;

import org.android.agoo.mezu.MeizuPushReceiver;

/**
 * 继承于MeizuPushReceiver的receiver类
 */

public class MfrMzMessageReceiver extends MeizuPushReceiver {


}
