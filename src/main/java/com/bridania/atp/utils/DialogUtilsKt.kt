/*
 * Builds and shows custom-layout MaterialDialogs: a single-confirm dialog, a dialog with a title,
 * a message and one or two buttons, and a dialog with a text field. The public Activity and
 * Fragment entry points skip dialogs for a finishing or detached host, then hand off to the create
 * functions. The create functions set the corner radius and width, inflate a layout and look up
 * fixed view ids. They give buttons and headings a faux-bold stroke, block back-press and
 * outside-touch cancelling, and show the dialog before returning it. Button taps run the caller's
 * callback and then dismiss, except the edit dialog's confirm button, which leaves closing to its
 * callback.
 */
package com.bridania.atp.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Paint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.afollestad.materialdialogs.MaterialDialog
import com.dradenor.camera.R
import display.DensityUtils

/**
 * Returns null instead of showing anything when the activity is finishing, so callers must handle
 * a null dialog.
 */
fun Activity.showPositiveDialog(
    positiveAction: () -> Unit
): MaterialDialog? {
    return if (isFinishing){
        null
    }else{
        createPositiveDialog(this,positiveAction)
    }
}

 /**
  * The dialog is already showing when returned. The confirm button is the only control here that
  * closes it, though callers can also dismiss the returned dialog.
  */
 @SuppressLint("MissingInflatedId")
 fun createPositiveDialog(
    context: Context,
     onPositiveClick: () -> Unit
 ): MaterialDialog {
    val materialDialog = MaterialDialog(context)
    materialDialog.cornerRadius(16.0F)
     materialDialog.maxWidth(2131166247)

    val view = LayoutInflater.from(context).inflate(R.layout.mistake_view_positive_dialog_layout, null)
    val confirmView = view.findViewById<TextView>(R.id.dia_confirm)

    // FILL_AND_STROKE with a 0.4dp stroke thickens the glyphs into a faux-bold. Converting dp to
    // pixels keeps the thickness consistent across screen densities.
    confirmView.paint?.apply {
        style = Paint.Style.FILL_AND_STROKE
    }
    confirmView.paint?.strokeWidth = DensityUtils.dp2px(context, 0.4f).toFloat()

    // The callback runs before dismiss, so it still sees the dialog showing. If it throws, dismiss
    // is skipped.
    confirmView.setOnClickListener() {
        onPositiveClick()
        materialDialog.dismiss()
    }
    // With both flags off, neither the back key nor a tap outside closes the dialog.
    materialDialog.cancelable(false)
    materialDialog.cancelOnTouchOutside(false)
    materialDialog.setContentView(view)
    materialDialog.show()
    return materialDialog
}

/**
 * Because the default title is non-empty, the titled layout is used unless the caller passes an
 * empty title. The empty default negative text hides the cancel button and its divider.
 */
fun Activity.showTwoButtonDialog(
    message: CharSequence,
    title: CharSequence = "温馨提示",
    positiveButtonText: String = "确定",
    positiveAction: () -> Unit = { },
    negativeButtonText: String = "",
    negativeAction: () -> Unit = { }
): MaterialDialog?  {
    return if (isFinishing){
        null
    }else{
        createTwoButtonDialog(this,title,message,positiveButtonText,positiveAction,negativeButtonText,negativeAction)
    }
}

/**
 * Unlike the Activity versions, this returns nothing, so the caller cannot dismiss the dialog
 * itself. It silently does nothing when the fragment has no activity or the activity is finishing.
 */
fun Fragment.showFragmentDialog(
    message: CharSequence,
    title: String,
    positiveButtonText: String,
    positiveAction: () -> Unit,
    negativeButtonText: String,
    negativeAction: () -> Unit) {

    val hostActivity = activity
    if(hostActivity != null && !hostActivity.isFinishing){
        createTwoButtonDialog(hostActivity,title,message,positiveButtonText,positiveAction,negativeButtonText,negativeAction)
    }
}

/**
 * The title picks the layout: an empty title inflates the single layout and never touches
 * dia_title. content_tv, dia_confirm and dia_cancel are looked up unconditionally, so both layouts
 * must contain them. button_divide is optional because of the safe call.
 */
@SuppressLint("MissingInflatedId")
private fun createTwoButtonDialog(
    context: Context,
    title: CharSequence,
    contentTitle: CharSequence,
    positiveButtonText: String,
    positiveAction: () -> Unit,
    negativeButtonText: String,
    negativeAction: () -> Unit
): MaterialDialog {
    val materialDialog = MaterialDialog(context)
    materialDialog.cornerRadius(16.0F)
    materialDialog.maxWidth(2131166247)


    // TextUtils.isEmpty counts both null and "" as empty.
    val hasTitle = !TextUtils.isEmpty(title)
    val layoutId = if (hasTitle){
        R.layout.mine_view_dual_dialog_layout
    }else{
        R.layout.mine_view_single_dialog_layout
    }

    val view = LayoutInflater.from(context).inflate(layoutId, null)
    if (hasTitle){
        val titleView = view.findViewById<TextView>(R.id.dia_title)
        titleView.paint?.apply {
            style = Paint.Style.FILL_AND_STROKE
        }
        titleView.paint?.strokeWidth = DensityUtils.dp2px(context, 0.4f).toFloat()

        titleView.text = title
    }
    val tvContentTitle = view.findViewById<TextView>(R.id.content_tv)
    // GONE rather than INVISIBLE, so an empty message takes no space in the layout.
    if (TextUtils.isEmpty(contentTitle)) {
        tvContentTitle.visibility = View.GONE
    } else {
        tvContentTitle.visibility = View.VISIBLE
        tvContentTitle.text = contentTitle
    }

    val positive = view.findViewById<TextView>(R.id.dia_confirm)
    positive.paint?.apply {
        style = Paint.Style.FILL_AND_STROKE
    }
    positive.paint?.strokeWidth = DensityUtils.dp2px(context, 0.4f).toFloat()

    positive.text = positiveButtonText
    positive?.setOnClickListener() {
        positiveAction()
        materialDialog.dismiss()
    }

    val negative = view.findViewById<TextView>(R.id.dia_cancel)
    negative.paint?.apply {
        style = Paint.Style.FILL_AND_STROKE
    }
    negative.paint?.strokeWidth = DensityUtils.dp2px(context, 0.4f).toFloat()

    // The listener is still attached below, but a GONE button cannot be tapped.
    if (TextUtils.isEmpty(negativeButtonText)) {
        negative.visibility = View.GONE
        view.findViewById<View>(R.id.button_divide)?.apply {
            visibility = View.GONE
        }
    } else {
        negative.visibility = View.VISIBLE
        negative.text = negativeButtonText
    }
    negative?.setOnClickListener {
        negativeAction()
        materialDialog.dismiss()
    }
    materialDialog.cancelable(false)
    materialDialog.cancelOnTouchOutside(false)
    materialDialog.setContentView(view)
    materialDialog.show()
    return materialDialog
}

 /**
  * The field is focused before editTextCallBack runs, so the callback can prefill or configure it
  * and the hint view before the dialog shows. The confirm tap does not dismiss: positiveAction
  * receives the hint view, the current text and the dialog, so it can validate input, show the
  * hint and dismiss when done.
  */
 @SuppressLint("MissingInflatedId")
 fun createEditTextDialog(
    context: Context,
    title: CharSequence,
    contentTitle: CharSequence,
    editTextCallBack: (hint:TextView,edit:EditText) -> Unit,
     positiveButtonText: String,
     positiveAction: (hint:TextView,inputText: String, dialog: MaterialDialog) -> Unit,
     negativeButtonText: String,
     negativeAction: () -> Unit
 ): MaterialDialog {
    val materialDialog = MaterialDialog(context)
    materialDialog.cornerRadius(16.0F)
     materialDialog.maxWidth(2131166247)

    val view = LayoutInflater.from(context).inflate(R.layout.mine_view_edittext_dialog_layout, null)
    // With an empty title, dia_title keeps whatever the layout inflated.
    if (!TextUtils.isEmpty(title)){
        val tvTitle = view.findViewById<TextView>(R.id.dia_title)
        tvTitle.paint?.apply {
            style = Paint.Style.FILL_AND_STROKE
        }
        tvTitle.paint?.strokeWidth = DensityUtils.dp2px(context, 0.4f).toFloat()

        tvTitle.text = title
    }
    val hintTv = view.findViewById<TextView>(R.id.hint_edit)
    // The hint starts hidden, and only the callbacks can reveal it.
    hintTv.visibility=View.GONE
    val editText = view.findViewById<EditText>(R.id.edit_text)
    val clearBtn = view.findViewById<ImageView>(R.id.clear)
    clearBtn.setOnClickListener {
        editText.setText("")
    }
    editText.requestFocus()
    editTextCallBack(hintTv,editText)

    val tvContentTitle = view.findViewById<TextView>(R.id.content_tv)
    // When there is no title, the message text gets the faux-bold stroke instead.
    if (TextUtils.isEmpty(title)) {
        tvContentTitle.paint?.apply {
            style = Paint.Style.FILL_AND_STROKE
        }
        tvContentTitle.paint?.strokeWidth = DensityUtils.dp2px(context, 0.4f).toFloat()
    }
    if (TextUtils.isEmpty(contentTitle)) {
        tvContentTitle.visibility = View.GONE
    } else {
        tvContentTitle.visibility = View.VISIBLE
        tvContentTitle.text = contentTitle
    }
    val positive = view.findViewById<TextView>(R.id.dia_confirm)
    positive.paint?.apply {
        style = Paint.Style.FILL_AND_STROKE
    }
    positive.paint?.strokeWidth = DensityUtils.dp2px(context, 0.4f).toFloat()

    positive.text = positiveButtonText
    positive.setOnClickListener() {
        positiveAction(hintTv,editText.text.toString(), materialDialog)
    }
    val negative = view.findViewById<TextView>(R.id.dia_cancel)
    negative.paint?.apply {
        style = Paint.Style.FILL_AND_STROKE
    }
    negative.paint?.strokeWidth = DensityUtils.dp2px(context, 0.4f).toFloat()

    if (TextUtils.isEmpty(negativeButtonText)) {
        negative.visibility = View.GONE
        view.findViewById<View>(R.id.button_divide)?.apply {
            visibility = View.GONE
        }
    } else {
        negative.visibility = View.VISIBLE
        negative.text = negativeButtonText
    }
    negative.setOnClickListener {
        negativeAction()
        materialDialog.dismiss()
    }
    materialDialog.cancelable(false)
    materialDialog.cancelOnTouchOutside(false)
    materialDialog.setContentView(view)
    materialDialog.show()
    return materialDialog
}


/**
 * Returns null when the activity is finishing. Otherwise the activity itself is passed as the
 * dialog's context.
 */
fun Activity.showEditTextDialog(
    context: Context,
    title: CharSequence,
    message: CharSequence,
    editTextCallBack: (hint:TextView,edit:EditText) -> Unit,
    positiveButtonText: String,
    positiveAction: (hint:TextView,inputText: String, dialog: MaterialDialog) -> Unit,
    negativeButtonText: String,
    negativeAction: () -> Unit
): MaterialDialog? {
    return if (isFinishing){
        null
    }else{
        createEditTextDialog(this, title, message, editTextCallBack, positiveButtonText, positiveAction, negativeButtonText, negativeAction)
    }
}
