/*
 * Abstract broadcast receiver for the invite-success action: it reads the invited contact, mobile
 * number and relation type from the intent extras under the key constants below and hands them to
 * inviteSuccess, which each subclass implements. A sender must use these same keys for the values
 * to arrive.
 */
package cc.xwg.space.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cc.xwg.space.bean.ContactInfo;

import java.io.Serializable;

/**
 *         接收邀请up登录成功的receiver
 */
public abstract class InviteSuccessReceiver extends BroadcastReceiver{

    public static final String ACTION_INVITE_SUCCESS = "cc.xwg.show.action_invite_success";
    public static final String KEY_CONTACTINFO_INVITE_SUCCESS = "key_contactinfo";
    public static final String KEY_MOBILE = "key_mobile";
    public static final String KEY_RELATION_TYPE = "key_relation_type";

    /**
     * Relation codes carried under KEY_RELATION_TYPE; 99 is also the fallback when the extra is
     * absent.
     */
    public static final int RELATION_TYPE_FATHER = 1; //爸爸
    public static final int RELATION_TYPE_MOTHER = 2; //妈妈
    public static final int RELATION_TYPE_YEYE = 3; //爷爷
    public static final int RELATION_TYPE_NAINAI = 4; //奶奶
    public static final int RELATION_TYPE_WAIGONG = 5; //外公
    public static final int RELATION_TYPE_WAIPO = 6; //外婆
    public static final int RELATION_TYPE_OTHER = 99; //其他


    /**
     * These fields live as long as the receiver instance, so info keeps its earlier value when a
     * later broadcast carries no ContactInfo extra.
     */
    private ContactInfo info = null;
    private String mobile = null;
    private int relationType = RELATION_TYPE_OTHER;

    public InviteSuccessReceiver(){}

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if(action != null){
            // Any other action is ignored, even if the receiver was registered for more actions.
            if(action.equals(ACTION_INVITE_SUCCESS)){
                Serializable inviteInfo = intent.getSerializableExtra(KEY_CONTACTINFO_INVITE_SUCCESS);
                // An extra of another type leaves info unchanged instead of failing the cast.
                if(inviteInfo != null && inviteInfo instanceof ContactInfo){
                    info = (ContactInfo)inviteInfo;
                }
                mobile = intent.getStringExtra(KEY_MOBILE);
                // A missing relation type defaults to 99, and a missing mobile number gives null.
                relationType = intent.getIntExtra(KEY_RELATION_TYPE,RELATION_TYPE_OTHER);
                inviteSuccess(info,mobile,relationType);
            }
        }
    }


    public abstract void inviteSuccess(ContactInfo info,String mobile,int relationType);
}
