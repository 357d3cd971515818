/*
 * Hosts the SDK activity and ties the floating view to its lifecycle: it attaches in onStart,
 * detaches in onStop, and is removed entirely in onDestroy.
 */
package com.calberen.kysdk;

import android.os.Bundle;

import com.imuxuan.floatingview.FloatingView;
import com.ky.com.usdk.UsdkActivity;

public class KySDKAgentActivity extends UsdkActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		FloatingView.get().attach(getContext());
	}
	
	@Override
	public void onStop() {
		super.onStop();
		FloatingView.get().detach(getContext());
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		FloatingView.get().remove();
	}

}
