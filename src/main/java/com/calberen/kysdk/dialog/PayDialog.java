/*
 * Shows a payment prompt with a title, a payment text, an optional clickable details line and one
 * or two bottom buttons. Callers store texts and flags through chained setters, then call show.
 * onCreate loads the layout and theme by resource name, binds the views, fills them and attaches
 * click handlers. Each click is passed to whichever listener is set at that moment. show fills the
 * views again, so values changed between two shows appear on the next one.
 */
package com.calberen.kysdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ky.com.usdk.tool.MResource;

public class PayDialog extends Dialog {
    /**
     * Both listener fields are read only when a click happens, so they can be set or replaced
     * before or after show. A null listener makes that click do nothing.
     */
    public PayDialog.OnClickBottomListener onClickBottomListener;
    public PayDialog.OnClickCheckListener onClickCheckListener;

    private Button positiveBn;
    private Button negtiveBn;
    private TextView checkdetailsTv;
    private TextView titleTv;
    private TextView mTvPayParam;
    private View columnLineView;

    private Context mContext;
    private String checkdetails;
    private String payParam;
    private String title;
    private String message;
    private String positive;
    private String negtive;
    private int imageResId = -1;
    /**
     * When true, refreshView hides both the negative button and the column line, leaving only the
     * positive button.
     */
    private boolean isSingle = false;

    public PayDialog(Context context) {
        // The theme is looked up by the name "KyCustomDialog" through MResource when the dialog is
        // constructed.
        super(context, MResource.getIdByName(context, "style", "KyCustomDialog"));
        this.mContext = context;
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(MResource.getIdByName(mContext, "layout", "pay_dialog_layout"));
        // A touch outside the window does not cancel the dialog, so the user has to answer through
        // the buttons.
        this.setCanceledOnTouchOutside(false);
        // The order matters: initView binds the view fields that refreshView writes to and
        // initEvent attaches listeners to. Run before it, both would act on null fields.
        this.initView();
        this.refreshView();
        this.initEvent();
    }

    private void initEvent() {
        positiveBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onPositiveClick();
                }
            }
        });

        negtiveBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onNegtiveClick();
                }
            }
        });

        checkdetailsTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickCheckListener != null) {
                    onClickCheckListener.onCheckClick();
                }
            }
        });
    }

    /**
     * Copies the stored strings into the bound views. TextUtils.isEmpty treats null and "" the
     * same, so each optional text view is shown only with non-empty text and is otherwise GONE.
     * For example, a null title hides the title, and payParam "x" shows "x".
     */
    private void refreshView() {
        if (!TextUtils.isEmpty(this.title)) {
            this.titleTv.setText(this.title);
            this.titleTv.setVisibility(View.VISIBLE);
        } else {
            this.titleTv.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(this.payParam)) {
            mTvPayParam.setText(payParam);
            mTvPayParam.setVisibility(View.VISIBLE);
        } else {
            mTvPayParam.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(this.checkdetails)) {
            checkdetailsTv.setText(this.checkdetails);
            checkdetailsTv.setVisibility(View.VISIBLE);
        } else {
            this.checkdetailsTv.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(this.checkdetails)) {
            checkdetailsTv.setText(this.checkdetails);
        }

        // The buttons always get a label. A null or empty value falls back to a fixed default, so
        // clearing a label to "" brings the default back rather than leaving the old text.
        if (!TextUtils.isEmpty(this.positive)) {
            positiveBn.setText(this.positive);
        } else {
            positiveBn.setText("确定");
        }

        if (!TextUtils.isEmpty(this.negtive)) {
            negtiveBn.setText(this.negtive);
        } else {
            negtiveBn.setText("取消");
        }

        if (this.isSingle) {
            columnLineView.setVisibility(View.GONE);
            negtiveBn.setVisibility(View.GONE);
        } else {
            negtiveBn.setVisibility(View.VISIBLE);
            columnLineView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The first super.show runs onCreate, which binds and fills the views. Refreshing afterwards
     * picks up setters called since then, such as setTitle between two shows. refreshView needs
     * the bound views, so it must follow super.show.
     */
    public void show() {
        super.show();
        this.refreshView();
    }

    /**
     * Each view is found by its resource name through MResource, so the layout set in onCreate
     * must contain views with all six names. Otherwise findViewById yields null and refreshView
     * fails on it.
     */
    private void initView() {
        negtiveBn = (Button) this.findViewById(MResource.getIdByName(mContext, "id", "negtive"));
        positiveBn = (Button) this.findViewById(MResource.getIdByName(mContext, "id", "positive"));
        titleTv = (TextView) this.findViewById(MResource.getIdByName(mContext, "id", "title"));

        checkdetailsTv = (TextView) this.findViewById(MResource.getIdByName(mContext, "id", "tv_checkdetails"));
        columnLineView = this.findViewById(MResource.getIdByName(mContext, "id", "column_line"));
        mTvPayParam = (TextView) this.findViewById(MResource.getIdByName(mContext, "id", "tv_payParam"));
    }

    /**
     * Setters return this so calls can chain, e.g. new
     * PayDialog(ctx).setTitle(t).setSingle(true).show(). Only onCreate and show call refreshView,
     * so a text set while the dialog is showing appears only after the next show.
     */
    public PayDialog setOnClickBottomListener(PayDialog.OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    public PayDialog setOnClickCheckListener(PayDialog.OnClickCheckListener onClickCheckListener) {
        this.onClickCheckListener = onClickCheckListener;
        return this;
    }

    public String getCheckdetails() {
        return this.checkdetails;
    }

    public PayDialog setCheckdetails(String checkdetails) {
        this.checkdetails = checkdetails;
        return this;
    }

    public String getMessage() {
        return this.message;
    }

    public PayDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public String getTitle() {
        return this.title;
    }

    public PayDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public PayDialog setPayParam(String payParam) {
        this.payParam = payParam;
        return this;
    }

    public String getPayParam() {
        return payParam;
    }

    public String getPositive() {
        return this.positive;
    }

    public PayDialog setPositive(String positive) {
        this.positive = positive;
        return this;
    }

    public String getNegtive() {
        return this.negtive;
    }

    public PayDialog setNegtive(String negtive) {
        this.negtive = negtive;
        return this;
    }

    public int getImageResId() {
        return this.imageResId;
    }

    public boolean isSingle() {
        return this.isSingle;
    }

    public PayDialog setSingle(boolean isSingle) {
        this.isSingle = isSingle;
        return this;
    }

    public PayDialog setImageResId(int imageResId) {
        this.imageResId = imageResId;
        return this;
    }

    /**
     * Callbacks for the two bottom buttons; each fires once per click on its own button.
     */
    public interface OnClickBottomListener {

        void onPositiveClick();

        void onNegtiveClick();

    }

    /**
     * Fires when the details text is clicked. A GONE view takes no clicks, so this can happen only
     * while checkdetails is non-empty.
     */
    public interface OnClickCheckListener {

        void onCheckClick();

    }
}
