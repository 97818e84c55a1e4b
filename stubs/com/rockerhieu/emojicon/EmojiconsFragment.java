// Stand-in for the emojicon library (not served): the emoji keyboard, its backspace listener and
// the helpers that put a picked emoji into an EditText or delete the character before the cursor.
package com.rockerhieu.emojicon;

import android.support.v4.app.Fragment;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.rockerhieu.emojicon.emoji.Emojicon;

public class EmojiconsFragment extends Fragment {

	public interface OnEmojiconBackspaceClickedListener {
		void onEmojiconBackspaceClicked(View v);
	}

	/** 在光标处插入表情（有选中文字时替换之）。 */
	public static void input(EditText editText, Emojicon emojicon) {
		if (editText == null || emojicon == null) {
			return;
		}
		Editable text = editText.getText();
		int start = editText.getSelectionStart();
		int end = editText.getSelectionEnd();
		if (start < 0) {
			editText.append(emojicon.getEmoji());
		} else {
			text.replace(Math.min(start, end), Math.max(start, end), emojicon.getEmoji(), 0,
					emojicon.getEmoji().length());
		}
	}

	/** 删除选中文字，无选中时删除光标前一个字符（表情按一个码点删）。 */
	public static void backspace(EditText editText) {
		// This stub edits the text directly, while the library's backspace dispatches a delete key
		// event to the EditText.
		if (editText == null) {
			return;
		}
		Editable text = editText.getText();
		int start = editText.getSelectionStart();
		int end = editText.getSelectionEnd();
		if (start < 0 || end < 0) {
			start = end = text.length();
		}
		int from = Math.min(start, end);
		int to = Math.max(start, end);
		if (from == to) {
			if (from == 0) {
				return;
			}
			from = Character.offsetByCodePoints(text, to, -1);
		}
		text.delete(from, to);
	}
}
