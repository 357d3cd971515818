/*
 * Shows a menu dialog with back-to-game, logout and switch-account buttons, and forwards each
 * click to one OnClickBottomListener. The style and layout are resolved by name through MResource,
 * and the buttons are found and wired in onCreate. Clicks are ignored while no listener is set.
 */
package com.calberen.kysdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ky.com.usdk.tool.MResource;

public class FloatBallDialog extends Dialog {
	private Button backGameBn, logoutBn, switchAccountBn;
	/**
	 * This field is public and can be set directly or through the setter. It is checked for null
	 * on each click, so it may be set at any point before a click.
	 */
	public OnClickBottomListener onClickBottomListener;
	private View columnLineView;
	private Context mContext;

	public FloatBallDialog(Context context) {
		super(context, MResource.getIdByName(context, "style", "KyCustomDialog"));
		this.mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MResource.getIdByName(mContext, "layout", "float_ball_dialog_layout"));
		// Outside touches are ignored, so the dialog closes only when a listener dismisses it or
		// the back key cancels it.
		setCanceledOnTouchOutside(false);
		initView();
		initEvent();
	}

	private void initEvent() {
		backGameBn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onClickBottomListener != null) {
					onClickBottomListener.onBackGameClick();
				}
			}
		});

		logoutBn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onClickBottomListener != null) {
					onClickBottomListener.onLogoutClick();
				}
			}
		});

		switchAccountBn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onClickBottomListener != null) {
					onClickBottomListener.onSwitchAccountClick();
				}
			}
		});
	}

	@Override
	public void show() {
		super.show();
	}

	private void initView() {
		backGameBn = (Button)findViewById(MResource.getIdByName(mContext, "id", "back_game"));
		logoutBn = (Button)findViewById(MResource.getIdByName(mContext, "id", "logout"));
		switchAccountBn =(Button)findViewById(MResource.getIdByName(mContext, "id", "switch_account"));
		columnLineView = findViewById(MResource.getIdByName(mContext, "id", "column_line"));
	}

	/**
	 * Returns this so that the setter can be chained with show.
	 */
	public FloatBallDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
		this.onClickBottomListener = onClickBottomListener;
		return this;
	}

	public interface OnClickBottomListener {
		void onBackGameClick();

		void onLogoutClick();

		void onSwitchAccountClick();
	}

}
