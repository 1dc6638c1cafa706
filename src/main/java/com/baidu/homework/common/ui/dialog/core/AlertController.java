/*
 * Builds an alert dialog's view tree on demand from fields that AlertDialog fills before it is
 * created. The tree is a vertical white panel with rounded corners holding a title row, a content
 * area and a two-button row. createView reads the fields only while building, so later changes to
 * them do not reach views already built. Each part hides itself when its text is missing. Buttons
 * route clicks to their listener or dismiss the dialog, and an optional modifier gets the finished
 * panel last.
 */
package com.baidu.homework.common.ui.dialog.core;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.homework.common.ui.dialog.widget.CustomDialogButton;
import com.bridania.atp.R;

import display.DensityUtils;

/**
 * Builds the views of an {@link AlertDialog}: a title, a message or a custom view, and up to two
 * buttons (button1 on the left is the negative one, button2 on the right the positive one).
 * A {@link DialogModifier} may restyle them afterwards.
 */
public class AlertController {

    private final Context context;
    private final DialogInterface dialog;

    /**
     * Package-private fields set by AlertDialog's setters. A null or empty title or message hides
     * its part, and a null button text hides that button.
     */
    CharSequence title;
    CharSequence message;
    View customView;
    CharSequence negativeText;
    CharSequence positiveText;
    DialogInterface.OnClickListener negativeListener;
    DialogInterface.OnClickListener positiveListener;
    DialogModifier modifier;
    /**
     * Side margins in pixels, put on the panel's layout params. They are zero unless
     * AlertDialog.setMargins is called.
     */
    int leftMargin;
    int rightMargin;

    AlertController(Context context, DialogInterface dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    public Context getContext() {
        return context;
    }

    public DialogInterface getDialog() {
        return dialog;
    }

    View createView() {
        LinearLayout panel = new LinearLayout(context);
        panel.setId(R.id.iknow_alert_dialog_panel_wrapper);
        panel.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(DensityUtils.dp2px(context, 12f));
        panel.setBackground(background);
        // One 20dp padding serves every section. The message area uses half of it on top (10dp),
        // so the message sits closer to the title.
        int padding = DensityUtils.dp2px(context, 20f);

        RelativeLayout titleTemplate = new RelativeLayout(context);
        titleTemplate.setId(R.id.iknow_alert_dialog_title_template);
        titleTemplate.setPadding(padding, padding, padding, 0);
        TextView titleText = new TextView(context);
        titleText.setId(R.id.iknow_alert_dialog_title_text);
        titleText.setTextSize(17f);
        titleText.setTextColor(Color.BLACK);
        titleText.setGravity(Gravity.CENTER);
        titleText.setText(title);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleTemplate.addView(titleText, titleParams);
        // The right icon starts hidden. A modifier can find it by its id in the panel and show it.
        ImageView rightIcon = new ImageView(context);
        rightIcon.setId(R.id.iknow_alert_dialog_title_right_icon);
        rightIcon.setVisibility(View.GONE);
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        iconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        titleTemplate.addView(rightIcon, iconParams);
        // A null or empty title hides the whole title row, icon included.
        titleTemplate.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        panel.addView(titleTemplate);

        RelativeLayout contentPanel = new RelativeLayout(context);
        contentPanel.setId(R.id.iknow_alert_dialog_content_scroll_view_panel);
        // A custom view replaces the message. It gets no padding and no visibility check, and any
        // message that was set is ignored.
        if (customView != null) {
            contentPanel.addView(customView);
        } else {
            contentPanel.setPadding(padding, padding / 2, padding, padding);
            ScrollView scrollView = new ScrollView(context);
            TextView messageText = new TextView(context);
            messageText.setId(R.id.iknow_alert_dialog_content_message);
            messageText.setTextSize(15f);
            messageText.setGravity(Gravity.CENTER);
            messageText.setText(message);
            scrollView.addView(messageText);
            contentPanel.addView(scrollView);
            // Hides the message area when the message is null or empty, so a dialog with only a
            // title and buttons leaves no padded gap.
            contentPanel.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        }
        panel.addView(contentPanel);

        LinearLayout buttonPanel = new LinearLayout(context);
        buttonPanel.setId(R.id.iknow_alert_dialog_button_panel);
        buttonPanel.setOrientation(LinearLayout.HORIZONTAL);
        // Both buttons have zero width and weight 1, so they split the row equally. When one is
        // GONE, the other fills the row.
        buttonPanel.addView(button(R.id.iknow_alert_dialog_button1, negativeText, negativeListener,
                DialogInterface.BUTTON_NEGATIVE), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        buttonPanel.addView(button(R.id.iknow_alert_dialog_button2, positiveText, positiveListener,
                DialogInterface.BUTTON_POSITIVE), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        // The row hides only when both texts are null. An empty string still shows a blank button.
        buttonPanel.setVisibility(negativeText == null && positiveText == null ? View.GONE : View.VISIBLE);
        panel.addView(buttonPanel);

        LinearLayout.LayoutParams panelParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        panelParams.leftMargin = leftMargin;
        panelParams.rightMargin = rightMargin;
        panel.setLayoutParams(panelParams);
        // The modifier runs after every view and layout param is set, so anything it changes
        // overrides these defaults.
        if (modifier != null) {
            modifier.customModify(this, panel);
        }
        return panel;
    }

    /**
     * which is the DialogInterface button constant handed to the listener, so one listener can
     * tell the two buttons apart.
     */
    private CustomDialogButton button(int id, CharSequence text, final DialogInterface.OnClickListener listener,
                                      final int which) {
        CustomDialogButton button = new CustomDialogButton(context);
        button.setId(id);
        button.setText(text);
        button.setVisibility(text == null ? View.GONE : View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener a click just dismisses the dialog. With one, the listener
                // must dismiss the dialog itself if it should close.
                if (listener != null) {
                    listener.onClick(dialog, which);
                } else {
                    dialog.dismiss();
                }
            }
        });
        return button;
    }
}
