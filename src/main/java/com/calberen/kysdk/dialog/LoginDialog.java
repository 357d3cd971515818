/*
 * Shows a login form with a title, a message, a username field, a disabled password field, an
 * optional image, an optional detail link and one or two buttons. The setters only store values,
 * and refreshView pushes them into the views in onCreate and again on every show. getmTvUsername
 * reads the live text of the username field. Button and link clicks are forwarded to the two
 * listener interfaces, and each click is skipped while its listener is null.
 */
package com.calberen.kysdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ky.com.usdk.tool.MResource;

public class LoginDialog extends Dialog {
	private Button negtiveBn, positiveBn;
	private String message, title, positive, negtive, username, checkdetails;
	private TextView messageTv, titleTv, checkdetailsTv;
	private EditText mEtUname, mEtpwd;
	private ImageView imageIv;
	/**
	 * -1 means no image; any other value is used as a drawable id and shown.
	 */
	private int imageResId = -1;
	private View columnLineView;
	/**
	 * When true, the negative button and the divider line are hidden.
	 */
	private boolean isSingle = false;

	public OnClickBottomListener onClickBottomListener;
	public OnClickCheckListener onClickCheckListener;

	private Context mContext;

	public LoginDialog(Context context) {
		super(context, MResource.getIdByName(context, "style", "KyCustomDialog"));
		this.mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MResource.getIdByName(mContext, "layout", "login_dialog_layout"));
		setCanceledOnTouchOutside(false);
		initView();
		refreshView();
		initEvent();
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

	private void refreshView() {
		// 如果用户自定了title
		if (!TextUtils.isEmpty(title)) {
			titleTv.setText(title);
			titleTv.setVisibility(View.VISIBLE);
		} else {
			titleTv.setVisibility(View.GONE);
		}

		// Because refreshView also runs on every show, showing the dialog again resets the field
		// to the stored username and drops any text typed since, unless the stored username is
		// empty.
		if (!TextUtils.isEmpty(username)) {
			mEtUname.setText(username);
		}

		if (!TextUtils.isEmpty(checkdetails)) {
			checkdetailsTv.setText(checkdetails);
			checkdetailsTv.setVisibility(View.VISIBLE);
		} else {
			checkdetailsTv.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(message)) {
			messageTv.setText(message);
		}

		if (!TextUtils.isEmpty(checkdetails)) {
			checkdetailsTv.setText(checkdetails);
		}

		// Buttons without a custom label fall back to the default texts.
		if (!TextUtils.isEmpty(positive)) {
			positiveBn.setText(positive);
		} else {
			positiveBn.setText("确定");
		}

		if (!TextUtils.isEmpty(negtive)) {
			negtiveBn.setText(negtive);
		} else {
			negtiveBn.setText("取消");
		}

		// For example, setImageResId(-1) hides the image, while a real drawable id shows it.
		if (imageResId != -1) {
			imageIv.setImageResource(imageResId);
			imageIv.setVisibility(View.VISIBLE);
		} else {
			imageIv.setVisibility(View.GONE);
		}

		if (isSingle) {
			columnLineView.setVisibility(View.GONE);
			negtiveBn.setVisibility(View.GONE);
		} else {
			negtiveBn.setVisibility(View.VISIBLE);
			columnLineView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void show() {
		// The call to super comes first because it triggers onCreate and view lookup on the first
		// show.
		super.show();
		refreshView();
	}

	private void initView() {
		negtiveBn = (Button) findViewById(MResource.getIdByName(mContext, "id", "negtive"));
		positiveBn = (Button) findViewById(MResource.getIdByName(mContext, "id", "positive"));
		titleTv = (TextView) findViewById(MResource.getIdByName(mContext, "id", "title"));
		checkdetailsTv = (TextView) findViewById(MResource.getIdByName(mContext, "id", "tv_checkdetails"));
		messageTv = (TextView) findViewById(MResource.getIdByName(mContext, "id", "message"));
		imageIv = (ImageView) findViewById(MResource.getIdByName(mContext, "id", "image"));
		columnLineView = findViewById(MResource.getIdByName(mContext, "id", "column_line"));
		mEtpwd = (EditText) findViewById(MResource.getIdByName(mContext, "id", "et_password"));
		mEtUname = (EditText) findViewById(MResource.getIdByName(mContext, "id", "et_user"));
		// The password field cannot be edited or focused by touch, so only the username is
		// entered.
		mEtpwd.setEnabled(false);
		mEtpwd.setFocusableInTouchMode(false);
	}

	public LoginDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
		this.onClickBottomListener = onClickBottomListener;
		return this;
	}

	public LoginDialog setOnClickCheckListener(OnClickCheckListener onClickCheckListener) {
		this.onClickCheckListener = onClickCheckListener;
		return this;
	}

	public String getCheckdetails() {
		return checkdetails;
	}

	public LoginDialog setCheckdetails(String checkdetails) {
		this.checkdetails = checkdetails;
		return this;
	}

	// 返回用户输入的账户名称
	public String getmTvUsername() {
		// The views are found in onCreate, so this is valid only after the dialog has been shown.
		// For example, "  bob " returns "bob", and input of only spaces returns "".
		if (mEtUname.getText() == null || mEtUname.getText().toString().trim().equals("")) {
			return "";
		} else {
			return mEtUname.getText().toString().trim();
		}
	}

	/**
	 * The name is only stored here and reaches the field at the next refreshView.
	 */
	public LoginDialog setmTvUsername(String username) {
		this.username = username;
		return this;
	}

	public String getMessage() {
		return message;
	}

	public LoginDialog setMessage(String message) {
		this.message = message;
		return this;
	}

	public String getTitle() {
		return title;
	}

	public LoginDialog setTitle(String title) {
		this.title = title;
		return this;
	}

	public String getPositive() {
		return positive;
	}

	public LoginDialog setPositive(String positive) {
		this.positive = positive;
		return this;
	}

	public String getNegtive() {
		return negtive;
	}

	public LoginDialog setNegtive(String negtive) {
		this.negtive = negtive;
		return this;
	}

	public int getImageResId() {
		return imageResId;
	}

	public boolean isSingle() {
		return isSingle;
	}

	public LoginDialog setSingle(boolean isSingle) {
		this.isSingle = isSingle;
		return this;
	}

	public LoginDialog setImageResId(int imageResId) {
		this.imageResId = imageResId;
		return this;
	}

	public interface OnClickBottomListener {
		void onPositiveClick();

		void onNegtiveClick();
	}

	public interface OnClickCheckListener {
		void onCheckClick();
	}

}
