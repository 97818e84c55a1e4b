/*
 * Orders CommunityFriendBean or CompaignMemberInfo items by the spelling
 * StringUtil.converterToSpell gives for their names. As a side effect, it writes each compared
 * item's pinyin field: the spelling when its first character is a letter a-z, otherwise "#". Items
 * whose spelling starts with a non-letter sort after all others. Items that start with a letter
 * compare by String.compareTo on the spelling.
 */
package cc.xwg.space.util;

import android.content.Context;

import cc.xwg.space.bean.CommunityFriendBean;
import cc.xwg.space.bean.CompaignMemberInfo;

import java.util.Comparator;
import java.util.Locale;

/**
 * @function 社区好友按照name中文对比排序 获取中文拼音
 */


public class PinyinComparator implements Comparator<Object> {

    /**
     * The letters allowed as a leading character. The first character is lower-cased with the
     * English locale before the lookup, so "A" and "a" both count.
     */
    String strData = "abcdefghijklmnopqrstuvwxyz";
    private Context context;

    public PinyinComparator(Context context) {
        this.context = context;
    }

    @Override
    public int compare(Object o1, Object o2) {
        try {
            // Only o1's type picks the branch, and o2 is cast to the same type. Mixing the two
            // bean types throws ClassCastException, which the catch turns into -1.
            if (o1 instanceof CommunityFriendBean) {
                String name1 = StringUtil.converterToSpell(context, ((CommunityFriendBean) o1).getName());
                String name2 = StringUtil.converterToSpell(context, ((CommunityFriendBean) o2).getName());


                boolean mFlag1 = false;
                boolean mFlag2 = false;
                // substring(0, 1) throws on an empty spelling, and the catch then returns -1 for
                // that pair.
                mFlag1 = strData.contains(name1.substring(0, 1).toLowerCase(Locale.ENGLISH));
                mFlag2 = strData.contains(name2.substring(0, 1).toLowerCase(Locale.ENGLISH));

                if (!mFlag1) {
                    ((CommunityFriendBean) o1).setPinyin("#");
                } else {
                    ((CommunityFriendBean) o1).setPinyin(name1);
                }

                if (!mFlag2) {
                    ((CommunityFriendBean) o2).setPinyin("#");
                } else {
                    ((CommunityFriendBean) o2).setPinyin(name2);
                }


                // Names starting with "#" sort last; two such names compare as equal.
                if (!mFlag1 && !mFlag2) {
                    return 0;
                } else if (!mFlag2) { //name2是特殊字符
                    return -1;
                } else if (!mFlag1) { //name1是特殊字符
                    return 1;
                } else { //都是普通字符比较其拼音
                    // String.compareTo is case-sensitive over the whole spelling; "li" against
                    // "wang" is negative, so li comes first.
                    return name1.compareTo(name2);
                }
            } else if (o1 instanceof CompaignMemberInfo) {
                String name1 = StringUtil.converterToSpell(context, ((CompaignMemberInfo) o1).getName());
                String name2 = StringUtil.converterToSpell(context, ((CompaignMemberInfo) o2).getName());


                boolean mFlag1 = false;
                boolean mFlag2 = false;


                mFlag1 = strData.contains(name1.substring(0, 1).toLowerCase(Locale.ENGLISH));
                mFlag2 = strData.contains(name2.substring(0, 1).toLowerCase(Locale.ENGLISH));

                if (!mFlag1) {
                    ((CompaignMemberInfo) o1).setPinyin("#");
                } else {
                    ((CompaignMemberInfo) o1).setPinyin(name1);
                }

                if (!mFlag2) {
                    ((CompaignMemberInfo) o2).setPinyin("#");
                } else {
                    ((CompaignMemberInfo) o2).setPinyin(name2);
                }


                if (!mFlag1 && !mFlag2) {
                    return 0;
                } else if (!mFlag2) { //name2是特殊字符
                    return -1;
                } else if (!mFlag1) { //name1是特殊字符
                    return 1;
                } else { //都是普通字符比较其拼音
                    return name1.compareTo(name2);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached for any other type or after an exception; -1 places o1 first.
        return -1;
    }

}
