/*
 * Builds a themed dialog where the user edits a list of tags in a RecyclerView and gets them back
 * as a JSON array string through OKListenter.okClick. The Builder's chained setters gather options
 * and an initial tag list. create() turns each tag into a CommunicateTagBean and gives the list to
 * a CommunicateTagAdapter. It then wires the add, delete-mode, clear, confirm and cancel actions,
 * all of which work through that one adapter. create() stores the new dialog in the static dialog
 * field, while its handlers capture the same instance as current, so each handler dismisses its
 * own dialog. Back-press handling follows the cancelable flag recorded by setCancelable.
 */
package cc.xwg.space.ui.communicate;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.bean.CommunicateTagBean;
import cc.xwg.space.listener.OKListenter;
import cc.xwg.space.util.CommonDialogNew2;
import cc.xwg.space.util.LogUtils;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.widget.MyRecyclerHeightView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.List;

public class CommonTagDialog extends Dialog {
    /**
     * This field is overwritten by every create() and cleared by the button handlers. Handlers
     * dismiss the dialog that owns the button and clear this field only if it still refers to it.
     */
    public static CommonTagDialog dialog;

    /**
     * Mirrors the cancelable flag so onBackPressed can check it. It starts true, matching Dialog's
     * own default.
     */
    private boolean backCancelable = true;

    /**
     * Overridden so that every change, including the one create() makes from isCanBack, also
     * updates backCancelable.
     */
    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
        backCancelable = flag;
    }

    public CommonTagDialog(Context context, int theme) {
        super(context, theme);
    }

    public CommonTagDialog(Context context) {
        super(context);
    }

    /**
     * Helper class for creating a custom dialog
     */
    public static class Builder {

        private Context context;
        private String content;
        private String okContent;
        private String cancelcontent;
        private String title;
        /**
         * True shows the two-button row with cancel; false shows only the dialog_single row with
         * confirm2.
         */
        private boolean isCouple = true;
        private boolean isOutTouchDismiss = true;
        private boolean isCanBack = true;
        private OKListenter okListenter;
        /**
         * Initial tags; null gives an empty list. Each string becomes one bean, so duplicates and
         * empty strings show up as separate rows.
         */
        private List<String> tags;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setOutTouchDismiss(boolean isOutTouchDismiss) {
            this.isOutTouchDismiss = isOutTouchDismiss;
            return this;
        }

        public Builder setIsCouple(boolean isCouple) {
            this.isCouple = isCouple;
            return this;
        }

        public Builder setIsCanBack(boolean isCanBack) {
            this.isCanBack = isCanBack;
            return this;
        }

        public Builder setOKContent(String okContent) {
            this.okContent = okContent;
            return this;
        }

        public Builder setCancelContent(String cancelcontent) {
            this.cancelcontent = cancelcontent;
            return this;
        }

        public Builder setTags(List<String> tags) {
            this.tags = tags;
            return this;
        }

        public Builder setOnOKListener(OKListenter listener) {
            this.okListenter = listener;
            return this;
        }

        /**
         * Each call replaces the static field with a fresh dialog. An exception during setup is
         * only printed, and the dialog is still returned.
         */
        public CommonTagDialog create() {
            // instantiate the dialog with the custom Theme
            dialog = new CommonTagDialog(context, R.style.Dialog);
            // Pins the instance created here. Handlers use it instead of the static field, which
            // another create() may have replaced by click time.
            final CommonTagDialog current = dialog;
            try {

                View layout = LayoutInflater.from(context).inflate(R.layout
                        .common_dialog_communicate_tag, null);

                LinearLayout dialog_couple = (LinearLayout) layout.findViewById(R.id
                        .dialog_couple);
                LinearLayout dialog_single = (LinearLayout) layout.findViewById(R.id
                        .dialog_single);
                android.widget.Button dialog_confirm = (android.widget.Button) layout.findViewById(R.id
                        .dialog_confirm);
                android.widget.Button dialog_confirm2 = (android.widget.Button) layout.findViewById(R.id
                        .dialog_confirm2);
                android.widget.Button dialog_cancel = (android.widget.Button) layout.findViewById(R.id
                        .dialog_cancel);
                final TextView tv_add = (TextView) layout.findViewById(R.id
                        .tv_add);
                final TextView tv_delete = (TextView) layout.findViewById(R.id
                        .tv_delete);
                TextView tv_clear = (TextView) layout.findViewById(R.id
                        .tv_clear);
                MyRecyclerHeightView listview_tag = (MyRecyclerHeightView) layout.findViewById(R.id
                        .listview_tag);
                // From here on, every edit below, and the confirm serialization, goes through
                // tagAdapter rather than this local name.
                final ArrayList<CommunicateTagBean> tagBeans = new ArrayList<>();

                if (tags != null) {
                    for (String tag :
                            tags) {
                        CommunicateTagBean tagBean = new CommunicateTagBean();
                        tagBean.content = tag;
                        tagBeans.add(tagBean);
                    }
                }
                final CommunicateTagAdapter tagAdapter = new CommunicateTagAdapter(context, tagBeans);
                listview_tag.setLayoutManager(new LinearLayoutManager(context));
                listview_tag.setAdapter(tagAdapter);
                if (isCouple) {
                    dialog_couple.setVisibility(View.VISIBLE);
                    dialog_single.setVisibility(View.GONE);
                    dialog_cancel.setVisibility(View.VISIBLE);
                } else {
                    dialog_single.setVisibility(View.VISIBLE);
                    dialog_couple.setVisibility(View.GONE);
                    dialog_cancel.setVisibility(View.GONE);
                }

                final TextView tvTitle = ((TextView) layout.findViewById(R.id.dialog_title));
                if (!StringUtil.isEmpty(title)) {
                    tvTitle.setVisibility(View.VISIBLE);
                    tvTitle.setText(title);
                } else {
                    tvTitle.setVisibility(View.GONE);
                }
                final TextView tvContent = ((TextView) layout.findViewById(R.id.dialog_content));
                tvContent.setText(content);
                // Line count exists only after layout, so this runs later and overrides the
                // length-based gravity set below. A message that wraps to two or more lines is
                // left-aligned; a single-line one is centered both ways.
                tvContent.post(new Runnable() {
                    @Override
                    public void run() {
                        if (tvContent.getLineCount() > 1) { // 超过一行(左对齐)
                            tvContent.setGravity(Gravity.LEFT);
                        } else { // 未超过一行(居中)
                            tvContent.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                        }
                    }
                });

                if (!StringUtil.isEmpty(okContent)) {
                    dialog_confirm.setText(okContent);
                    dialog_confirm2.setText(okContent);
                }
                if (!StringUtil.isEmpty(cancelcontent)) {
                    dialog_cancel.setText(cancelcontent);
                }

                // Provisional gravity: under 12 characters is centered, 12 or more is vertically
                // centered only.
                if (!StringUtil.isEmpty(content)) {
                    if (content.length() < 12) {
                        tvContent.setGravity(Gravity.CENTER);
                    } else {
                        tvContent.setGravity(Gravity.CENTER_VERTICAL);
                    }
                }

                // 设置标签 添加
                tv_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        try {
                            // Appends a bean with no content. Unless it is filled in, confirm
                            // drops it.
                            CommunicateTagBean tagBean = new CommunicateTagBean();
                            tagAdapter.addData(tagBean);
                            tagAdapter.notifyDataSetChanged();
                            // Scrolls to the last index. For example, with 3 tags before the add
                            // there are 4 rows, so it scrolls to position 3.
                            if (tagAdapter.getList() != null && tagAdapter.getList().size() > 0) {
                                listview_tag.smoothScrollToPosition(tagAdapter.getList().size() - 1);// 定位到指定位置
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                });
                // 设置标签 删除
                tv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only toggles the adapter's delete mode, and a redraw is needed for that
                        // to take effect. With an empty list it shows a toast instead.
                        if (tagAdapter.getList() != null && tagAdapter.getList().size() > 0) {
                            tagAdapter.setCanDelete(!tagAdapter.isCanDelete());
                            tagAdapter.notifyDataSetChanged();
                        } else {
                            SpaceUtils.showToast(context, "暂无可删除的内容");
                        }
                    }
                });
                // 设置标签 清空
                tv_clear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clearing first asks for confirmation in a CommonDialogNew2. On confirm
                        // it empties the adapter's list in place and refreshes the view.
                        new CommonDialogNew2.Builder(context)
                                .setContent("确定清空?")
                                .setIsCouple(true)
                                .setOnConfirmListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (tagAdapter.getList() != null && tagAdapter.getList().size() > 0) {
                                            tagAdapter.getList().clear();
                                            tagAdapter.notifyDataSetChanged();
                                            SpaceUtils.showToast(context, "已清空");
                                        } else {
                                            SpaceUtils.showToast(context, "暂无可清空的内容");
                                        }
                                    }
                                })
                                .create()
                                .show();
                    }
                });

                // 确定
                dialog_confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // This confirm dismisses before building the result; confirm2 below builds
                        // and reports first, then dismisses.
                        current.dismiss();
                        // The static field is cleared only if no later create() has replaced it.
                        if (dialog == current) {
                            dialog = null;
                        }

                        // Stays empty if serialization throws, so the listener can receive ""
                        // instead of "[]".
                        String str_tag = "";
                        try {
                            if (tagAdapter != null && tagAdapter.getList() != null && tagAdapter.getList().size() > 0) {
                                List<String> list = new ArrayList<>();
                                for (CommunicateTagBean bean :
                                        tagAdapter.getList()) {
                                    // Skips null beans and beans with null or empty content, so
                                    // tags ["a", "", "b"] produce ["a","b"]. If every bean is
                                    // empty, the result is "[]".
                                    if (bean != null && !StringUtil.isEmpty(bean.content)) {
                                        list.add(bean.content);
                                    }
                                }
                                // 转json
                                String json2 = new Gson().toJson(list);
                                JsonArray json3 = new Gson().fromJson(json2, JsonArray.class);
                                str_tag = json3.toString();
                            } else {
                                // An empty adapter list reports "[]".
                                str_tag = "[]";
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Only this confirm path logs the serialized tags.
                        LogUtils.error("cc33 str_tag:"+str_tag);
                        if (okListenter != null) {
                            okListenter.okClick(str_tag);
                        }
                    }
                });
                dialog_confirm2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Same serialization as the two-button confirm, including the "" result on
                        // an exception.
                        String str_tag = "";
                        try {
                            if (tagAdapter != null && tagAdapter.getList() != null && tagAdapter.getList().size() > 0) {
                                List<String> list = new ArrayList<>();
                                for (CommunicateTagBean bean :
                                        tagAdapter.getList()) {
                                    if (bean != null && !StringUtil.isEmpty(bean.content)) {
                                        list.add(bean.content);
                                    }
                                }
                                // 转json
                                String json2 = new Gson().toJson(list);
                                JsonArray json3 = new Gson().fromJson(json2, JsonArray.class);
                                str_tag = json3.toString();
                            } else {
                                str_tag = "[]";
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The listener is called while this dialog is still showing; dismissal
                        // follows.
                        if (okListenter != null) {
                            okListenter.okClick(str_tag);
                        }
                        current.dismiss();
                        if (dialog == current) {
                            dialog = null;
                        }

                    }
                });
                // 取消
                dialog_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (okListenter != null) {
                            okListenter.cancelClick();
                        }
                        // The owning dialog is dismissed even if the static field has been cleared.
                        current.dismiss();
                        if (dialog == current) {
                            dialog = null;
                        }
                    }
                });

                // setCancelable goes through the override above, so backCancelable matches
                // isCanBack.
                dialog.setCanceledOnTouchOutside(isOutTouchDismiss);
                dialog.setCancelable(isCanBack);

                dialog.setContentView(layout);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return dialog;
        }

        /**
         * Shorthand for create() followed by show(); returns the same instance as current.
         */
        public CommonTagDialog show() {
            CommonTagDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() already cancels a cancelable dialog. The extra dismiss() is gated
        // by the same flag, so with isCanBack false a back press leaves the dialog open.
        super.onBackPressed();
        if (backCancelable) {
            dismiss();
        }
    }

}
