package com.baidu.homework.common.ui.dialog.core;

import android.view.View;

/**
 * Restyles a dialog's views once they are built; contentView is the dialog's whole view.
 */
public class DialogModifier {
    public void customModify(AlertController controller, View contentView) {
    }
}
