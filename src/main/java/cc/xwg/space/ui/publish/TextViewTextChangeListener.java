/*
 * Keeps a "(typed/max)" counter label in step with an edit box as its text changes.
 */
package cc.xwg.space.ui.publish;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

/**
 * 输入框字数提示：输入变化时在 tvNum 上显示 "(已输入字数/maxNum)"，如 "(3/30)"。
 * 长度的上限由输入框自己的 LengthFilter 控制，这里只显示。
 */
public class TextViewTextChangeListener implements TextWatcher {
	private TextView tvNum;
	private int maxNum;

	public TextViewTextChangeListener(TextView tvNum, int maxNum) {
		this.tvNum = tvNum;
		this.maxNum = maxNum;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (tvNum != null) {
			// The length counts every character, spaces included, so "hi there" with maxNum 30
			// shows "(8/30)"; with a null label nothing happens.
			tvNum.setText("(" + s.length() + "/" + maxNum + ")");
		}
	}
}
