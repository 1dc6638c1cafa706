/*
 * Callers feed processLine one line at a time, and data, id and event fields build up in the
 * parser's state. A null or empty line triggers dispatch, which emits the event, clears the data
 * and resets the type to message. lastEventId is kept across events.
 */
package com.net.action

import java.util.regex.Pattern

/**
 * Parses the lines of a server-sent events stream and reports each complete event to the listener.
 */
class SseEventParser(val listener: EventListener?) {

    interface EventListener {
        fun onEvent(lastEventId: String, eventType: String, data: String)
    }

    companion object {
        @JvmField
        val digitPattern: Pattern = Pattern.compile("^[\\d]+$")
    }

    var lastEventId: String? = null

    val dataBuffer = StringBuilder()
    var eventType = "message"

    fun dispatch() {
        if (dataBuffer.length == 0) {
            return
        }
        var data = dataBuffer.toString()
        // Each data line appends a newline, so only the last one is dropped. For example, data
        // lines "a" and "b" emit "a", a newline, then "b".
        if (data.endsWith("\n")) {
            data = data.substring(0, data.length - 1)
        }
        listener?.onEvent(lastEventId ?: "", eventType, data)
        dataBuffer.setLength(0)
        eventType = "message"
    }

    fun processField(field: String, value: String) {
        when {
            "data" == field -> {
                dataBuffer.append(value).append('\n')
            }

            "id" == field -> {
                lastEventId = value
            }

            "event" == field -> {
                eventType = value
            }

            "retry" == field && digitPattern.matcher(value).matches() -> {
                value.toLong()
            }
        }
    }

    fun processLine(line: String?) {
        if (line.isNullOrEmpty()) {
            dispatch()
            return
        }

        val colonIndex = line.indexOf(':')
        // A leading colon marks a comment line, which is ignored.
        if (colonIndex == 0) {
            return
        }

        if (colonIndex == -1) {
            // With no colon, the whole line is the field name with an empty value, so a bare data
            // line appends an empty line to the data.
            processField(line, "")
            return
        }

        val field = line.substring(0, colonIndex)
        var value = ""
        if (colonIndex + 1 < line.length) {
            // Only one space after the colon is dropped: "data:  x" yields the value " x".
            value = line.substring(if (line[colonIndex + 1] == ' ') colonIndex + 2 else colonIndex + 1)
        }
        processField(field, value)
    }
}
