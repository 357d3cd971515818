/*
 * Shows an update prompt with a title, tips text, a download button, a cancel button and a close
 * text. The download button dismisses the dialog and starts a background download of updateUrl
 * through UpdateNew_background_Version. Cancel and close both show a toast. When the update is
 * forced, they wait two seconds on a new thread, dismiss and end the process; otherwise they just
 * dismiss. Values come from the five-argument constructor or from show(String, String, boolean,
 * String), and onCreate copies them into the views.
 */
package com.ky.com.usdk.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ky.com.usdk.UsdkManager;
import com.ky.com.usdk.tool.MResource;
import com.ky.com.usdk.update.UpdateNew_background_Version;

public class UpdateTipsDialog extends Dialog implements View.OnClickListener {
    private String tipsMsg;
    private String titleMsg;
    private Button btnUse;
    private Button btnUsCancel;
    private TextView tvTips;
    private TextView tvClose;
    private TextView tvTitle;
    private Context context;
    private boolean isForced;
    private String updateUrl;
    public static UpdateTipsDialog instance;
    private Handler updateGameHandler;
    public UpdateTipsDialog(Context context, String title, String tips, boolean isForced, String updateUrl) {
        super(context);
        this.context = context;
        this.tipsMsg = tips;
        this.titleMsg = title;
        this.isForced = isForced;
        this.updateUrl = updateUrl;
        updateGameHandler = new Handler();
    }

    public UpdateTipsDialog(Context context) {
        super(context);
        this.context = context;
        updateGameHandler = new Handler();
    }

    public void show(String title, String tips, boolean isForced, String updateUrl){
        this.tipsMsg = tips;
        this.titleMsg = title;
        this.isForced = isForced;
        this.updateUrl = updateUrl;
        // The views exist only after the first onCreate, which sets all of them together, so
        // checking tvTitle covers tvTips too; before then the fields carry the values for
        // onCreate.
        if (tvTitle != null) {
            tvTitle.setText(title);
            tvTips.setText(tips);
        }
        show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        View root = View.inflate(context, MResource.getIdByName(context, "layout", "layout_tips_dialog_yfjh"), null);

        tvClose = (TextView) root.findViewById(MResource.getIdByName(context,"id","tv_dialog_close_yfjh"));
        btnUse  = (Button) root.findViewById(MResource.getIdByName(context,"id","btn_use_yfjh"));
        btnUsCancel = (Button) root.findViewById(MResource.getIdByName(context,"id","btn_use_yfjh_cancel"));
        tvTips = (TextView) root.findViewById(MResource.getIdByName(context,"id","tv_dialog_tip_yfjh"));
        tvTitle = (TextView) root.findViewById(MResource.getIdByName(context,"id","tv_dialog_title_yfjh"));

        tvTitle.setText(titleMsg);
        tvTips.setText(tipsMsg);
        btnUse.setOnClickListener(this);
        btnUsCancel.setOnClickListener(this);
        tvClose.setOnClickListener(this);
        setCanceledOnTouchOutside(false);
        // With cancel and outside touches off, only the three controls can close the dialog, so a
        // forced update cannot be skipped with the back key.
        setCancelable(false);
        setContentView(root);

    }
    @Override
    public void onClick(View v) {
        // Ids are resolved by name on each click and compared with the clicked view's id.
        if(v.getId() == MResource.getIdByName(context, "id", "tv_dialog_close_yfjh")){
            Toast.makeText(context,"请下载更新版本！",Toast.LENGTH_LONG).show();
            // When forced, the process ends about 2000 ms after the tap, so the toast is on screen
            // before exit.
            if(isForced){
                new Thread() {
                    public void run() {
                        super.run();
                        try {
                            Thread.sleep(2000);
                            dismiss();
                            System.exit(0);
                            UsdkManager.manager().activity.finish();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            } else{
                dismiss();
            }

        }else if(v.getId() == MResource.getIdByName(context, "id", "btn_use_yfjh_cancel")){
            Toast.makeText(context,"请下载更新版本！",Toast.LENGTH_LONG).show();
            if(isForced){
                new Thread() {
                    public void run() {
                        super.run();
                        try {
                            Thread.sleep(2000);
                            dismiss();
                            System.exit(0);
                            UsdkManager.manager().activity.finish();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            } else{
                dismiss();
            }

        } else if(v.getId() == MResource.getIdByName(context, "id", "btn_use_yfjh")){
            // The dialog closes first, then a new downloader is created for this tap with
            // updateUrl from the constructor or the last show call.
            dismiss();
            Toast.makeText(context,"开始后台下载更新...",Toast.LENGTH_SHORT).show();
            new UpdateNew_background_Version(context).download(updateUrl);
        }

    }
}
