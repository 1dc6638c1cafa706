/*
 * Builds and shows a picker UI in one of two modes, chosen by the subclass through isInlineMode.
 * Inline mode wraps the inflated layout in a bottom-sheet dialog. Overlay mode inflates a
 * full-size view and adds it to config.container, which defaults to the activity's decor view.
 * createView must run before show, findView or applyFocusable, because it creates contentView or
 * dialogView and rootView. config.isDividerVisible picks a BottomSheetDialog or a
 * CustomHeightBottomSheetDialog, and dismissDialog and showDialog read the same flag to reach the
 * sheet that createBottomSheet built.
 */
package app.picker.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.baidu.homework.common.ui.list.CustomRecyclerView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.syronix.design.R;
import com.syronix.design.dialog.widget.BottomSheetDialog;
import com.syronix.design.dialog.widget.BottomSheetScrollHelper;
import com.syronix.design.widget.CustomHeightBottomSheetDialog;

import app.date.DismissListener;
import ui.picker.PickerConfig;

public class BasePickerDialog {

    /**
     * Holds the content_container view that subclasses inflate their layout into, in both modes.
     */
    public ViewGroup rootView;
    public Context context;
    /**
     * Set only in overlay mode; it stays null in inline mode, which is how setTouchDismissEnabled
     * knows to do nothing there.
     */
    public ViewGroup dialogView;
    /**
     * Set only in inline mode, where it becomes the bottom sheet's content.
     */
    public ViewGroup contentView;
    public PickerConfig config;
    public View anchorView;
    public BottomSheetDialog defaultBottomSheet;
    public CustomHeightBottomSheetDialog customBottomSheet;
    /**
     * Set by onBackPressed in overlay mode; once true, later back presses return early.
     */
    public boolean dismissRequested;
    /**
     * Set by show so that isShowing reports true even before dialogView has a parent.
     */
    public boolean attached;

    public BasePickerDialog(Context context) {
        this.context = context;
    }

    // No dismiss listener is kept, so this always yields null.
    public static DismissListener getDismissListener(BasePickerDialog dialog) {
        return null;
    }

    /**
     * Does nothing while contentView is null, so it only builds a sheet when createView calls it
     * in inline mode. config.showGravity is passed as the cancelable flag. Only the custom sheet
     * gets the rounded background drawable.
     */
    public void createBottomSheet() {
        Drawable background = context.getResources().getDrawable(R.drawable.skin_common_alert_dialog_shape_t_round);
        if (contentView != null) {
            if (config.isDividerVisible) {
                defaultBottomSheet = new BottomSheetDialog(context);
                defaultBottomSheet.setContentView(contentView);
                defaultBottomSheet.setCancelable(config.showGravity);
                defaultBottomSheet.setCanceledOnTouchOutside(true);
                defaultBottomSheet.getBehavior().setState(BottomSheetBehavior.STATE_COLLAPSED);
                defaultBottomSheet.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        getDismissListener(BasePickerDialog.this);
                    }
                });
            } else {
                // The custom sheet takes its size from config.visibleItemCount and config.widthPx.
                customBottomSheet = new CustomHeightBottomSheetDialog(context, config.visibleItemCount, config.widthPx);
                customBottomSheet.setCancelable(config.showGravity);
                customBottomSheet.setContentView(contentView);
                customBottomSheet.getWindow().findViewById(com.google.android.material.R.id.design_bottom_sheet).setBackgroundDrawable(background);
                customBottomSheet.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        getDismissListener(BasePickerDialog.this);
                    }
                });
            }
        }
    }

    /**
     * In inline mode it dismisses the sheet. In overlay mode it only records the request in
     * dismissRequested and removes no view.
     */
    public void onBackPressed() {
        if (isInlineMode()) {
            dismissDialog();
            return;
        }
        if (dismissRequested) {
            return;
        }
        dismissRequested = true;
    }

    // Subclasses provide the display mode.
    public boolean isInlineMode() { throw null; }

    /**
     * The null checks let this run before a sheet exists, for example in overlay mode where
     * neither sheet is created.
     */
    public final void dismissDialog() {
        if (config.isDividerVisible) {
            if (defaultBottomSheet != null) defaultBottomSheet.dismiss();
        } else {
            if (customBottomSheet != null) customBottomSheet.dismiss();
        }
    }

    public View findView(int id) {
        return rootView.findViewById(id);
    }

    /**
     * In both branches lp pins rootView to the bottom with full width and wrapped height.
     */
    public void createView() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        LayoutInflater inflater = LayoutInflater.from(context);
        if (isInlineMode()) {
            // Inflated without a parent because the bottom sheet supplies the window.
            contentView = (ViewGroup) inflater.inflate(R.layout.common_ui_base_picker_view, null, false);
            rootView = (ViewGroup) contentView.findViewById(R.id.content_container);
            rootView.setLayoutParams(lp);
            createBottomSheet();
        } else {
            if (config.container == null) {
                // Requires the context to be an Activity when no container is configured;
                // otherwise the cast fails.
                config.container = (ViewGroup) ((Activity) context).getWindow().getDecorView();
            }
            // Passing the container only supplies layout params; attachToRoot is false, so the
            // view is added later by show.
            dialogView = (ViewGroup) inflater.inflate(R.layout.common_ui_base_picker_view, config.container, false);
            dialogView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // A value of -1 keeps the layout's own background.
            if (config.centerTextColor != -1) {
                dialogView.setBackgroundColor(config.centerTextColor);
            }
            rootView = (ViewGroup) dialogView.findViewById(R.id.content_container);
            rootView.setLayoutParams(lp);
        }
        // Makes the view that receives the back key focusable and attaches keyListener to it.
        applyFocusable(true);
    }

    public boolean isShowing() {
        if (isInlineMode()) return false;
        // In inline mode this returns false, so keyListener does not consume the back key there.
        return dialogView.getParent() != null || attached;
    }

    /**
     * Relies on config.container, which createView fills in overlay mode.
     */
    public final void addViewToDecor(View layout) {
        config.container.addView(layout);
    }

    /**
     * Only the custom sheet is updated; it does nothing before that sheet exists.
     */
    public void updateCancelable() {
        if (customBottomSheet != null) customBottomSheet.setCancelable(config.showGravity);
    }

    public void applyFocusable(boolean focusable) {
        View targetView = isInlineMode() ? contentView : dialogView;
        targetView.setFocusable(focusable);
        targetView.setFocusableInTouchMode(focusable);
        if (focusable) {
            targetView.setOnKeyListener(keyListener);
        } else {
            targetView.setOnKeyListener(null);
        }
    }

    /**
     * Returns false, so the touch event goes on to other handlers after onBackPressed runs.
     */
    public final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                onBackPressed();
            }
            return false;
        }
    };

    /**
     * Only acts in overlay mode, since dialogView is null inline. Returns this for chaining.
     */
    public BasePickerDialog setTouchDismissEnabled(boolean enabled) {
        if (dialogView != null) {
            View outmostContainer = dialogView.findViewById(R.id.outmost_container);
            if (enabled) {
                outmostContainer.setOnTouchListener(touchListener);
            } else {
                outmostContainer.setOnTouchListener(null);
            }
        }
        return this;
    }

    public View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only the down event of the back key is handled, so a press runs onBackPressed once
            // and not again on key-up.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (isShowing()) {
                    onBackPressed();
                    return true;
                }
            }
            return false;
        }
    };

    /**
     * In overlay mode a second call returns early while isShowing is true, so the view is not
     * added twice.
     */
    public void show() {
        if (isInlineMode()) {
            showDialog();
            return;
        }

        if (isShowing()) {
            return;
        }
        attached = true;
        addViewToDecor(dialogView);
        // Focus lets keyListener, set by applyFocusable, receive the back key.
        dialogView.requestFocus();
    }

    public final void showDialog() {
        if (config.isDividerVisible) {
            if (defaultBottomSheet != null) {
                defaultBottomSheet.show();
                // After the default sheet is shown, a BottomSheetScrollHelper is bound to the
                // coordinator and the sheet's behavior. The province, city and district lists are
                // registered with it before attach. Each call builds a new helper.
                CoordinatorLayout provinceLayout = (CoordinatorLayout) contentView.findViewById(R.id.coordinator);
                BottomSheetScrollHelper listener = new BottomSheetScrollHelper(provinceLayout, defaultBottomSheet.getBehavior(), defaultBottomSheet.getBottomSheet());
                CustomRecyclerView provinceView = (CustomRecyclerView) contentView.findViewById(R.id.province_listview);
                CustomRecyclerView cityView = (CustomRecyclerView) contentView.findViewById(R.id.city_listview);
                CustomRecyclerView districtView = (CustomRecyclerView) contentView.findViewById(R.id.district_listview);
                listener.addScrollView(provinceView);
                listener.addScrollView(cityView);
                listener.addScrollView(districtView);
                listener.attach();
            }
        } else {
            if (customBottomSheet != null) customBottomSheet.show();
        }
    }
}
