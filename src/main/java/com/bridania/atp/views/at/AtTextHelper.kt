package com.bridania.atp.views.at

import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.widget.EditText

/**
 * The "@" mentions of the comment input: a typed "@" is coloured while the role list is open, a
 * chosen role replaces it with one "@name " span, and that span is edited and sent as a whole.
 * Only one mention is kept in the text.
 */
object AtTextHelper {

    /** The colour span on a typed "@" that no role has been chosen for yet. */
    private class AtSymbolSpan(color: Int) : ForegroundColorSpan(color)

    fun hasAtUser(text: CharSequence?): Boolean = getAtUserSpan(text) != null

    fun getAtUserSpan(text: CharSequence?): AtUserForegroundColorSpan? {
        if (text !is Spanned) return null
        return text.getSpans(0, text.length, AtUserForegroundColorSpan::class.java).firstOrNull()
    }

    /** True when the edit typed a single "@" just before the cursor. */
    fun isAtInput(before: String, after: String, selectionEnd: Int): Boolean {
        if (after.length != before.length + 1) return false
        if (selectionEnd < 1 || selectionEnd > after.length) return false
        return after[selectionEnd - 1] == '@' &&
            after.removeRange(selectionEnd - 1, selectionEnd) == before
    }

    /** Colours the "@" just before the cursor. */
    fun highlightAtSymbol(editText: EditText?, watcher: TextWatcher?, color: Int) {
        val editable = editText?.text ?: return
        val end = editText.selectionEnd
        if (end < 1 || editable[end - 1] != '@') return
        editWithoutWatcher(editText, watcher) {
            clearAtSymbols(editable)
            editable.setSpan(AtSymbolSpan(color), end - 1, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    /** Takes the colour off every typed "@" that has no role. */
    fun resetAtSymbol(editText: EditText?, watcher: TextWatcher?) {
        val editable = editText?.text ?: return
        editWithoutWatcher(editText, watcher) { clearAtSymbols(editable) }
    }

    /**
     * Puts "@userName " at the cursor as one span, replacing the typed "@" before the cursor if
     * there is one.
     */
    fun insertAtUser(editText: EditText?, userName: String?, userId: String?, watcher: TextWatcher?, color: Int) {
        val editable = editText?.text ?: return
        if (userName.isNullOrEmpty()) return
        var start = editText.selectionStart.coerceAtLeast(0)
        val end = editText.selectionEnd.coerceAtLeast(start)
        if (start > 0 && editable[start - 1] == '@') start--
        val mention = "@$userName "
        editWithoutWatcher(editText, watcher) {
            clearAtSymbols(editable)
            editable.replace(start, end, mention)
            editable.setSpan(
                AtUserForegroundColorSpan(color, userId, userName),
                start,
                start + mention.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        editText.setSelection(start + mention.length)
    }

    /**
     * After an edit: a mention that the edit cut into is removed whole. Returns true when the text
     * holds a mention, so no second one can be picked.
     */
    fun processAtChange(
        editText: EditText?,
        watcher: TextWatcher?,
        beforeText: CharSequence?,
        afterText: CharSequence?,
        s: Editable?,
        beforeStart: Int,
        beforeEnd: Int
    ): Boolean {
        val editable = s ?: return false
        val deleted = (beforeText?.length ?: 0) > (afterText?.length ?: 0)
        if (deleted && beforeText is Spanned && editText != null) {
            val oldSpan = getAtUserSpan(beforeText)
            val span = getAtUserSpan(editable)
            if (oldSpan != null && span != null) {
                val spanStart = editable.getSpanStart(span)
                val spanEnd = editable.getSpanEnd(span)
                val fullLength = beforeText.getSpanEnd(oldSpan) - beforeText.getSpanStart(oldSpan)
                if (spanEnd - spanStart < fullLength) {
                    editWithoutWatcher(editText, watcher) {
                        editable.removeSpan(span)
                        editable.delete(spanStart, spanEnd)
                    }
                    editText.setSelection(spanStart.coerceAtMost(editable.length))
                }
            }
        }
        return hasAtUser(editable)
    }

    /** The text with the mention taken out. */
    fun stripAtUser(text: CharSequence?): CharSequence? {
        if (text == null) return null
        val span = getAtUserSpan(text) ?: return text
        val spanned = text as Spanned
        return SpannableStringBuilder(text).delete(spanned.getSpanStart(span), spanned.getSpanEnd(span))
    }

    private fun clearAtSymbols(editable: Editable) {
        editable.getSpans(0, editable.length, AtSymbolSpan::class.java).forEach { editable.removeSpan(it) }
    }

    private inline fun editWithoutWatcher(editText: EditText, watcher: TextWatcher?, edit: () -> Unit) {
        watcher?.let { editText.removeTextChangedListener(it) }
        try {
            edit()
        } finally {
            watcher?.let { editText.addTextChangedListener(it) }
        }
    }
}
