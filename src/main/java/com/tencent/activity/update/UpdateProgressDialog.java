/*
 * Implements the progress display as a full-width dialog that cannot be cancelled, with its views
 * built in code. It stacks a status title, a horizontal progress bar and a percentage label on a
 * rounded white background. show, dismiss and setOnDismissListener are inherited from Dialog, so
 * only the maximum, value and title are written here. When the value reaches the bar's maximum,
 * the title switches to a finished message and the dialog closes itself 200 ms later. That close
 * fires any registered dismiss listener.
 */
package com.tencent.activity.update;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class UpdateProgressDialog extends Dialog implements IProgress {

    private Context context;
    private ProgressBar mPb;
    private TextView mUpdateStateTv;
    private TextView mProgressTv;
    private LinearLayout mRoot;

    public UpdateProgressDialog(Context context) {
        super(context);
        // Must be assigned before setWindowStyle and initViews run, because both read this field.
        this.context = context;
        setWindowStyle();
        mRoot = new LinearLayout(context);
        mRoot.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        mRoot.setOrientation(LinearLayout.VERTICAL);
        mRoot.setGravity(Gravity.CENTER_HORIZONTAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setStroke(DisplayUtil.dip2px(context, 1), Color.parseColor("#19000000"));
        bg.setColor(Color.parseColor("#ffffffff"));
        bg.setCornerRadius(DisplayUtil.dip2px(context, 10));
        mRoot.setBackgroundDrawable(bg);
        // The root must be the content view before initViews runs, because initViews only appends
        // the title, bar and label to it in that order.
        setContentView(mRoot);
        initViews();
    }

    private void initViews(){
        mUpdateStateTv = new TextView(context);
        mUpdateStateTv.setText("正在更新版本，请稍候...");
        mUpdateStateTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mUpdateStateTv.setTextColor(Color.parseColor("#ff222222"));
        mUpdateStateTv.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        int margin = DisplayUtil.dip2px(context, 20);
        layoutParams2.setMargins(margin, margin, margin, margin);
        mRoot.addView(mUpdateStateTv,layoutParams2);

        // The horizontal style gives a determinate bar, and its maximum stays at the ProgressBar
        // default of 100 until setMax is called.
        mPb = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = DisplayUtil.dip2px(context, 20);
        layoutParams.rightMargin = DisplayUtil.dip2px(context, 20);
        mRoot.addView(mPb,layoutParams);

        mProgressTv = new TextView(context);
        mProgressTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mProgressTv.setGravity(Gravity.CENTER_HORIZONTAL);
        mProgressTv.setTextColor(Color.parseColor("#ffa7a7a7"));
        mProgressTv.setText("0%");
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams1.topMargin = DisplayUtil.dip2px(context, 10);
        layoutParams1.bottomMargin = DisplayUtil.dip2px(context, 30);
        mRoot.addView(mProgressTv,layoutParams1);
    }

    private void setWindowStyle() {
        // Not cancelable, so the back key and touches outside the dialog cannot close it while the
        // download runs.
        setCancelable(false);
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams localLayoutParams = this.getWindow().getAttributes();
        // Forces the width to fill the screen, but this takes effect only once the attributes are
        // written back to the window below.
        localLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Looks up the title divider by name at runtime, and the null check skips recolouring when
        // no such view is found.
        int dividerID = context.getResources().getIdentifier("android:id/titleDivider", null, null);
        View divider = findViewById(dividerID);
        if (divider != null)
            divider.setBackgroundColor(Color.TRANSPARENT);
        this.getWindow().setAttributes(localLayoutParams);
    }

    @Override
    public void setMax(int max) {
        mPb.setMax(max);
    }

    @Override
    public void setProgress(int progress) {
        // Updates the label and the bar together, so the text always shows the same integer the
        // bar holds.
        mProgressTv.setText(progress + "%");
        mPb.setProgress(progress);
        // Only an exact match counts as finished: with max 100, progress 100 triggers it but 99
        // does not.
        if(progress == mPb.getMax()){
            setStateTitle("已完成");
            // new Handler() binds to the calling thread's Looper, so this must run on a thread
            // that has one; the delay lets the finished state show briefly.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    UpdateProgressDialog.this.dismiss();
                }
            },200);
        }
    }

    @Override
    public void setStateTitle(String objState) {
        mUpdateStateTv.setText(objState);
    }
}
