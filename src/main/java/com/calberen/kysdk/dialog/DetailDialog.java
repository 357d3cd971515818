/*
 * Shows a dialog with a title, a detail text and a close button, using a style and layout looked
 * up by name through MResource. The setters only store strings, and refreshView applies them in
 * onCreate and again on every show. An empty title hides its view, while an empty detail leaves
 * the view as the layout defines it.
 */
package com.calberen.kysdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ky.com.usdk.tool.MResource;

public class DetailDialog extends Dialog {
	
	private String title,detail;

    private ImageButton mClose;
    private TextView titleTv,detailTv;

	private Context mContext;

	public DetailDialog(Context context) {
		super(context, MResource.getIdByName(context, "style", "KyCustomDialog"));
		this.mContext=context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MResource.getIdByName(mContext, "layout", "pay_detail_dialog_layout"));
		// Touching outside does nothing, so the close button is the dialog's own way to dismiss
		// it.
		setCanceledOnTouchOutside(false);
		initView();
		refreshView();
		initEvent();
	}
	
	private void initEvent() {
		mClose.setOnClickListener( new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();				
			}
		} );
	}

	private void refreshView() {
		if (!TextUtils.isEmpty(title)) {
			titleTv.setText(title);
			titleTv.setVisibility(View.VISIBLE);
		} else {
			titleTv.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(detail)) {
			detailTv.setText(detail);
			detailTv.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void show() {
		super.show();
		refreshView();
	}

	private void initView() {
		titleTv = (TextView)findViewById(MResource.getIdByName(mContext, "id", "title"));
		mClose = (ImageButton) findViewById(MResource.getIdByName(mContext, "id", "close"));
		detailTv = (TextView)findViewById(MResource.getIdByName(mContext, "id", "detail"));
	}

	public String getDetail() {
		return detail;
	}

	public DetailDialog setDetail(String detail) {
		this.detail = detail;
		return this;
	}

	public String getTitle() {
		return title;
	}
	
	public DetailDialog setTitle(String title) {
		this.title = title;
		return this;
	}	
	
}
