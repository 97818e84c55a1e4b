/*
 * Reuses the comment screen as a caption editor. The text from the "text" extra is prefilled, or a
 * hint is shown when it is empty. A click returns the current text as the "data" extra with
 * RESULT_OK and closes the screen.
 */
package cc.xwg.space.ui.netalbum;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cc.xwg.space.ui.detail.CommentActivity;

public class EditImgTextActivity extends CommentActivity{
	@Override
	protected void findViews() {
		super.findViews();
		setTitleRightText("确定");
		tvTitleBack.setText("取消");
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		String msg=getIntent().getStringExtra("text");
		if(!TextUtils.isEmpty(msg)){
			setCommentMsg(msg);
		}else{
			etInput.setHint("照片是记忆的胶卷，文字是记忆的配音，添加文字说明，让我们把记忆变成一部美好的有声电影...");
		}
	}

	/**
	 * The clicked view is not checked, so every click routed to this listener returns the text.
	 */
	@Override
	public void onClick(View v) {
		String info=getCommentMsg();
		Intent intent=new Intent();
		intent.putExtra("data", info);
		setResult(RESULT_OK,intent);
		finish();
	}


}
