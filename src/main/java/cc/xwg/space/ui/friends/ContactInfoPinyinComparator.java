/*
 * Orders contacts by the pinyin spelling of their names from StringUtil.converterToSpell, and as a
 * side effect stores that spelling, or "#" when it does not start with a Latin letter, in each
 * compared contact's pinyin field. Letter-led spellings sort ahead of "#" ones, and two "#"
 * contacts tie.
 */
package cc.xwg.space.ui.friends;

import android.content.Context;

import cc.xwg.space.bean.ContactInfo;
import cc.xwg.space.util.StringUtil;

import java.util.Comparator;
import java.util.Locale;

/**
 * 按拼音首字母排序，非字母开头的排在前面并记为 #
 */
public class ContactInfoPinyinComparator implements Comparator<ContactInfo> {
    
    Context context;
    /**
     * A spelling counts as letter-led only if its first character, lowercased with the English
     * locale, is one of these 26 letters, so "Li" passes and "1abc" becomes "#".
     */
    String strData = "abcdefghijklmnopqrstuvwxyz";
    
    public ContactInfoPinyinComparator() {
        
    }
    
    public ContactInfoPinyinComparator(Context context) {
        this.context = context;
    }
    
    @Override
    public int compare(ContactInfo left, ContactInfo right) {
        try {
            String contactSpell1 = StringUtil.converterToSpell(context,
                    left.getName());
            String contactSpell2 = StringUtil.converterToSpell(context,
                    right.getName());
            boolean contactSpell1IsEn = strData.contains(contactSpell1
                    .substring(0, 1).toLowerCase(Locale.ENGLISH));
            boolean contactSpell2IsEn = strData.contains(contactSpell2
                    .substring(0, 1).toLowerCase(Locale.ENGLISH));
            if (!contactSpell1IsEn) {
                left.setPinyin("#");
            } else {
                left.setPinyin(contactSpell1);
            }
            if (!contactSpell2IsEn) {
                right.setPinyin("#");
            } else {
                right.setPinyin(contactSpell2);
            }
            // Both sides being "#" compare as equal.
            if (!contactSpell1IsEn && !contactSpell2IsEn) {
                return 0;
            }
            if (!contactSpell2IsEn) { // right 为 #，left 排在前面
                return -1;
            }
            if (!contactSpell1IsEn) {
                return 1;
            }
            // When both are letter-led, the whole spellings are compared with String.compareTo, so
            // "li" sorts before "zhang".
            return contactSpell1.compareTo(contactSpell2);
            
        } catch (Exception e) {
            e.printStackTrace();
            // An empty spelling makes substring(0, 1) throw and lands here, so the left contact is
            // ordered first without either pinyin being set.
            return -1;
        }
    }
}
