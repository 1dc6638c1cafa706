/*
 * Shortens one- or two-line text and appends a blue link label that runs a callback.
 * setCollapsedText sets the full text, waits for the view to lay it out, and then swaps in what
 * createCollapsedText builds from that layout. createMoreSpan makes the trailing label clickable,
 * and LinkMovementMethod routes taps to it.
 */
package com.bridania.atp.views

import android.content.Context
import android.graphics.Color
import android.text.Spanned
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.doOnLayout

class ExpandableTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    companion object {
        // 省略
        private const val ELLIPSIS: String = " ... "
    }

    /**
     * Called from the label's click span. Each call to setCollapsedText replaces it.
     */
    var mMoreClick: (() -> Unit)? = null
    /**
     * 创建折叠文本
     * @param src 原文本
     * @return 折叠后的内容
     */
    private fun createCollapsedText(src: CharSequence): CharSequence {
        var cell = src
        var spannableStringBuilder: SpannableStringBuilder
        var tvContent: TextView = this
        // setCollapsedText calls this once the view has laid out src, so layout is set and
        // measures src.
        val mLayout= tvContent.layout
        val lineCount=mLayout.lineCount
        var  result= "查看完整释义>"
        // A single line is kept whole. The label moves to its own line when the text is wider than
        // 3/5 of the view, for example 700px in a 1000px view.
        if (lineCount==1){
        val mLineEndIndex=mLayout.getLineEnd(0)
        val textWidth = mLayout.getLineMax(0)
        if (mLineEndIndex>cell.length){
            return cell
        }
            if (textWidth>(tvContent.width *3/5)){
                result = "\n"+result
                spannableStringBuilder = SpannableStringBuilder(cell.subSequence(0, mLineEndIndex)).append(result)
            }else{
                spannableStringBuilder = SpannableStringBuilder(cell.subSequence(0, mLineEndIndex)).append(result)
            }
            return createMoreSpan(spannableStringBuilder,result)
        }else if (lineCount==2){
            val mLineEndIndex=mLayout.getLineEnd(0)
            val mLineEndIndex_=mLayout.getLineEnd(1)
            if (mLineEndIndex_>cell.length){
                return cell
            }
             // Keeps one and a half first lines, so a first line ending at 20 gives a cut at 30.
             var endIndex=mLineEndIndex+mLineEndIndex/2
            if (cell.contains("......")){
                // 已含省略号时只保留第一行
                endIndex=mLineEndIndex
                if (cell.length>endIndex){
                    cell=cell.subSequence(0,endIndex)
                }
                // The cut here is the first line's end, which the second line's end always
                // reaches, so " ... " always follows the first line.
                if (mLineEndIndex_ >=endIndex){
                    spannableStringBuilder = SpannableStringBuilder(cell).append(ELLIPSIS).append(result)
                    return createMoreSpan(spannableStringBuilder,result)
                }else{
                    spannableStringBuilder = SpannableStringBuilder(cell).append(result)
                }
                return createMoreSpan(spannableStringBuilder,result)
            }else{
                if (cell.length>endIndex){
                    cell=cell.subSequence(0,endIndex)
                }
                // Line ends 20 and 35 give 30 characters plus " ... ". Line ends 20 and 25 keep
                // all 25 characters with no ellipsis.
                if (mLineEndIndex_ >= endIndex) {
                    spannableStringBuilder = SpannableStringBuilder(cell).append(ELLIPSIS).append(result)
                    return createMoreSpan(spannableStringBuilder,result)
                } else {
                    spannableStringBuilder = SpannableStringBuilder(cell).append(result)
                }
                return createMoreSpan(spannableStringBuilder,result)

            }
        }
        // Zero lines or three or more lines come back unchanged, with no label or span.
        return cell
    }

    private fun createMoreSpan(mStrBuilder:SpannableStringBuilder, result:String):SpannableStringBuilder{
        val span:ClickableSpan =object :  ClickableSpan() {
            override fun onClick(widget: View) {
                mMoreClick?.invoke()
            }
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
                ds.color = Color.parseColor("#0075DB")
            }
        }
        // Covers the last result.length characters, which are the label, including its leading
        // newline when one was added.
        mStrBuilder.setSpan(span,mStrBuilder.length-result.length,mStrBuilder.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return mStrBuilder;
    }

    /**
     * 初始TextView,设置可点击扩展文本
     * @param text 原文本
     * @param moreClick  更多的点击事件
     */
    fun setCollapsedText(text: CharSequence,moreClick: () -> Unit) {
        mMoreClick = moreClick
        setText(text)
        // The first setText makes the layout measure the full text. The listener fires only once,
        // so the later setText does not trigger it again.
        doOnLayout { setText(createCollapsedText(text)) }
        // Without this the ClickableSpan receives no taps.
        movementMethod = LinkMovementMethod.getInstance()
    }
}
