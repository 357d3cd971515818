/*
 * A title-less dialog that back and outside touches cannot close, with its layout and views looked
 * up by resource name when it is created. show(String) stores the text; onCreate applies any text
 * stored before the views existed.
 */
package com.ky.com.usdk.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ky.com.usdk.tool.MResource;

public class CommonTipsDialog extends Dialog{

    private String titleMsg;
    private String contentMsg;
    private TextView tvTipsContent ;
    public Button btnGoin;
    public Button btnCancel;
    private Context context;
    public boolean flag = false;

    public CommonTipsDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        View root = View.inflate(context, MResource.getIdByName(context, "layout", "layout_common_tips_dialog_yfjh"), null);

        tvTipsContent = (TextView) root.findViewById(MResource.getIdByName(context,"id","tv_tips_content_yfjh"));
        btnGoin  = (Button) root.findViewById(MResource.getIdByName(context,"id","btn_tips_goin_yfjh"));
        btnCancel = (Button) root.findViewById(MResource.getIdByName(context,"id","btn_tips_cancel_yfjh"));

        // onCreate runs on the first show(), so text passed to show(String) before then lands
        // here.
        tvTipsContent.setText(contentMsg);

        setCanceledOnTouchOutside(false);
        // btnGoin and btnCancel get no listeners here; they are public so callers can attach them.
        setCancelable(false);
        setContentView(root);
    }

    public void show(String content){
        contentMsg = content;
        // Before the first show the TextView is still null, so the text is kept only in contentMsg
        // until onCreate.
        if (tvTipsContent != null) tvTipsContent.setText(content);
        show();
    }
}
