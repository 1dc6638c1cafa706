/*
 * A Printer that passes tag, format and arguments on to SLog.d and always reports itself enabled.
 */
package com.dradenor.trace;

import com.dradenor.log.SLog;

class SLogPrinter implements Printer {
    @Override
    public void print(String tag, String content, Object... stringArray) {
        SLog.d(tag,content,stringArray);
    }

    @Override
    public boolean enable() {
        return true;
    }
}
