/*
 * Builds an update prompt: the constructor inflates a layout into this LinearLayout, fills the
 * title and description from the update status, then routes clicks on the close image and progress
 * bar to one handler. That handler passes them by view id to an UpdateCallBack set later, while
 * setProgress and setCloseImageVisible let the caller drive the bar and the close button.
 */
package com.bridania.atp.views.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.homework.common.utils.ImageUrlUtil;
import com.bridania.atp.views.DownloadProgressBar;
import com.dradenor.api.entity.CheckAppUpdateStatus;
import com.dradenor.camera.R;

public class UpdateDialogView extends LinearLayout implements View.OnClickListener {
    private ImageView mCloseImage;
    private DownloadProgressBar mProgressBar;
    private TextView mTitleView;
    private TextView mDescView;
    private UpdateCallBack mIUpdateCallBack;

    /**
     * initView must run before initListener, because the listeners attach to views found during
     * inflation.
     */
    public UpdateDialogView(Context context, CheckAppUpdateStatus appUpdateObj) {
        super(context);
        initView(appUpdateObj);
        initListener();
    }

    private void initListener() {
        mCloseImage.setOnClickListener(this);
        mProgressBar.setOnClickListener(this);
    }


    private void initView(CheckAppUpdateStatus appUpdateObj) {
        View.inflate(getContext(), R.layout.mallsearch_view_layout_update_dialog, this);
        mCloseImage = (ImageView) findViewById(R.id.close_image);
        mProgressBar = (DownloadProgressBar) findViewById(com.alrato.csj.R.id.progress_bar);
        mTitleView = (TextView) findViewById(R.id.title_content);
        mDescView = (TextView) findViewById(R.id.desc_content);

        // Each text is set only when ImageUrlUtil.isEmpty says it is non-empty; otherwise the
        // TextView keeps its layout text.
        if(!ImageUrlUtil.isEmpty(appUpdateObj.tipTitle)){
            mTitleView.setText(appUpdateObj.tipTitle);
        }
        if(!ImageUrlUtil.isEmpty(appUpdateObj.tipContent)){
            mDescView.setText(appUpdateObj.tipContent);
        }

    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive before setUpdateCallBack, or after it is set to null, are ignored.
        if(mIUpdateCallBack == null){
            return;
        }

        int id = v.getId();
        // The progress bar id comes from a different R class than the close image id, matching how
        // each view was looked up in initView.
        if (id == com.alrato.csj.R.id.progress_bar) {
            mIUpdateCallBack.onProgressClick();
        } else if (id == R.id.close_image) {
            mIUpdateCallBack.onCloseClick();
        }
    }

    public void setCloseImageVisible(int visible) {
        mCloseImage.setVisibility(visible);
    }

    public void setProgress(int progress) {
        mProgressBar.setProgress(progress);
    }

    public void setUpdateCallBack(UpdateCallBack callBack) {
        mIUpdateCallBack = callBack;
    }


    public interface UpdateCallBack {
        void onCloseClick();

        void onProgressClick();
    }
}
