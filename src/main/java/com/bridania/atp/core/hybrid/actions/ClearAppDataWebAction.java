/*
 * Shows a confirmation dialog and, on confirm, wipes the app's data through the cleaner. The web
 * callback is never invoked.
 */
package com.bridania.atp.core.hybrid.actions;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.bridania.atp.utils.AppCleaner;
import com.dradenor.annotation.FeAction;

import org.json.JSONObject;

import dialog.DialogHelper;
import dialog.MessageDialog;

/**
 * 弹出确认框，确认后清除app数据（包含用户数据）
 */
@FeAction(name = "clearCacheData")
public class ClearAppDataWebAction extends WebAction {
    @Override
    public void onAction(Activity activity, JSONObject jsonObject, HybridWebView.ActionCallback actionCallback) {
        // A missing or finishing activity cannot host a dialog, so the action stops here.
        if (activity == null || activity.isFinishing()){
            return;
        }

        DialogHelper dialogUtil = new DialogHelper();
        final MessageDialog mMessageDialog = dialogUtil.createMessageDialog(activity);
        mMessageDialog.setTitle("提示");
        mMessageDialog.setMessage("请注意，撤销后，您将退出登录且删除本地存储的数据。\n" +
                "如需继续使用快问AI，您必须重新同意用户隐私政策。您的收藏书等数据需要重新登录才可查看。请注意，部分记录在本地的数据不可恢复。");
        mMessageDialog.setLeftButtonText("仍要撤销");
        mMessageDialog.setRightButtonText("取消");
        // Outside touches and the back key are both disabled, so the user must pick one of the two
        // buttons.
        mMessageDialog.setCanceledOnTouchOutside(false);
        mMessageDialog.setCancelable(false);
        mMessageDialog.setButtonListener(new DialogHelper.DialogButtonListener() {
            @Override
            public void OnLeftButtonClick() {
                // The left button is the confirming one. It clears data without dismissing the
                // dialog here.
                AppCleaner.clearData();
            }

            @Override
            public void OnRightButtonClick() {
                dialogUtil.dismiss();
            }
        });
        mMessageDialog.show();
    }
}
