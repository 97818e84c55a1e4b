/*
 * Routes SDK messages to registered plugins, passing each message only to plugins whose
 * returnRequiredMsgIds result contains its id. Matching plugins are called directly on the
 * sender's thread when the id is 1 or the plugin was registered as synchronous. Otherwise the
 * message is wrapped in a PluginMessage and posted to a background HandlerThread, which unwraps it
 * and calls the plugin there. Registration, removal and sending all synchronize on the single
 * shared instance, so the plugins and syncPlugins lists are never changed during a dispatch loop.
 */
package com.ut.mini.plugin;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.LinkedList;
import java.util.List;

/**
 * SDK分发plugin消息的类,对调用者屏蔽实现细节
 */
public class PluginDispatcher {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static PluginDispatcher instance = new PluginDispatcher(); // 单例

    // 异步消息处理handler和thread
    private HandlerThread handlerThread = null;
    private Handler handler = null;

    // 缓存需要同步调用的插件
    private List<UTMCPlugin> syncPlugins = new LinkedList<UTMCPlugin>();

    // 所有插件的缓存
    private List<UTMCPlugin> plugins = new LinkedList<UTMCPlugin>();

    private PluginDispatcher() {

    }

    public static PluginDispatcher getInstance() {
        return instance;
    }

    /**
     * 初始化工作线程
     */
    private void initHandlerThread() {
        handlerThread = new HandlerThread("UT-PLUGIN-ASYNC");
        handlerThread.start();
        // The handler runs on the background thread's looper. It only acts on what == 1, the tag
        // sendMsgToPlugins puts on queued messages. A throwing plugin is silently ignored, so the
        // thread keeps handling later messages.
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    if (msg.obj instanceof PluginMessage) {
                        PluginMessage pMsg = (PluginMessage) (msg.obj);
                        UTMCPlugin plugin1 = pMsg.getPlugin();
                        int id = pMsg.getMsgId();
                        Object obj2 = pMsg.getObj();
                        if (plugin1 != null) {
                            try {
                                plugin1.onPluginMsgArrivedFromSDK(id, obj2);
                            } catch (Throwable e) {
                            }
                        }
                    }
                }
            }
        };
    }

    /**
     * 注册plugin,插件调用
     * 
     * @param isAsync 异步/同步调用plugin接口
     */
    synchronized public void registerPlugin(UTMCPlugin plugin, boolean isAsync) {
        // Null and already registered plugins are ignored. The early return keeps syncPlugins from
        // holding anything that is not also in plugins.
        if (plugin != null && !plugins.contains(plugin)) {
            plugins.add(plugin);
        } else {
            return;
        }
        // Synchronous plugins are also kept in syncPlugins, which isSyncPlugin checks at dispatch
        // time.
        if (!isAsync) {
            syncPlugins.add(plugin);
        }
    }

    /**
     * 取消注册plugin
     */
    synchronized public void unregisterPlugin(UTMCPlugin plugin) {
        if (plugin != null && plugins.contains(plugin)) {
            plugins.remove(plugin);
        }
        // Removing from both lists means a plugin that is registered again as async is no longer
        // treated as synchronous.
        if (syncPlugins != null && syncPlugins.contains(plugin)) {
            syncPlugins.remove(plugin);
        }
    }

    /**
     * 检查msgId是否需要发送
     */
    private boolean containsMsgId(int msgId, int[] array) {
        boolean contains = false;
        if (array != null) {
            // The loop does not stop at the first match. A null array gives false.
            for (int i : array) {
                if (i == msgId) {
                    contains = true;
                }
            }
        }
        return contains;
    }

    /**
     * SDK 向plugin发送消息.消息ID为1的消息以及同步注册的插件同步执行,其余消息异步发送到handler thread中执行.
     * 返回值(boolean)用于标识消息是否被发送给了plugin.
     */
    synchronized public boolean sendMsgToPlugins(int msgId, Object obj) {
        // The worker thread is created on the first send, and only once because this method is
        // synchronized.
        if (handler == null) {
            initHandlerThread();
        }
        boolean ret = false;
        int totalCount = plugins.size();
        if (totalCount > 0) {
            for (UTMCPlugin plugin : plugins) {
                int[] pluginMsgIds = plugin.returnRequiredMsgIds();
                if (pluginMsgIds != null && containsMsgId(msgId, pluginMsgIds)) {
                    // Id 1 is always delivered synchronously, even to plugins registered as async.
                    if ((msgId == 1)
                            || isSyncPlugin(plugin)) {
                        try {
                            plugin.onPluginMsgArrivedFromSDK(msgId, obj);
                        } catch (Throwable t) {
                            t.printStackTrace();
                            // A plugin that throws does not set ret. For example, if two sync
                            // plugins match and the first throws, ret still becomes true through
                            // the second.
                            continue;
                        }
                        ret = true;
                    } else {
                        PluginMessage pMsg = new PluginMessage();
                        pMsg.setMsgId(msgId);
                        pMsg.setObj(obj);
                        pMsg.setPlugin(plugin);
                        Message msg = Message.obtain();
                        msg.what = 1;
                        msg.obj = pMsg;
                        // A queued message counts as sent, even though the plugin has not handled
                        // it yet.
                        handler.sendMessage(msg);
                        ret = true;
                    }
                }
            }
        }
        return ret;
    }

    private boolean isSyncPlugin(UTMCPlugin plugin) {
        // Membership uses the list's contains, so it depends on the plugin's equals.
        return syncPlugins == null ? false : syncPlugins.contains(plugin);
    }

    /**
     * 用于异步回调消息发送的类似message
     */
    private static class PluginMessage {
        private int msgId = 0;
        private Object obj = null;
        private UTMCPlugin plugin = null;

        public int getMsgId() {
            return msgId;
        }

        public void setMsgId(int msgId) {
            this.msgId = msgId;
        }

        public Object getObj() {
            return obj;
        }

        public void setObj(Object obj) {
            this.obj = obj;
        }

        public UTMCPlugin getPlugin() {
            return plugin;
        }

        public void setPlugin(UTMCPlugin plugin) {
            this.plugin = plugin;
        }
    }

}
