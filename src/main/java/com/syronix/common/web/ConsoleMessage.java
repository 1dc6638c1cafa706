package com.syronix.common.web;

public class ConsoleMessage {
    /**
     * Constant names match android.webkit.ConsoleMessage.MessageLevel.
     */
    public enum MessageLevel {
        /**
         * Provide a tip from developer
         *
         */
        TIP,
        /**
         * Provide an informational message.
         *
         */
        LOG,

        /**
         * Provide a warning message
         *
         */
        WARNING,

        /**
         * Provide an error message
         */
        ERROR,

        /**
         * Provide a debug message
         */
        DEBUG,
    }

    /**
     * Gets the message text
     *
     * @return the message text
     */
    public String getMessage() {
        throw null;
    }

    /**
     * Gets the line number at which of the error source that caused this message
     *
     * @return the line number
     */
    public int getLineNumber() {
        throw null;
    }

    /**
     * Gets the error source that caused this message
     *
     * @return the error source identifier
     */
    public String getSourceId() {
        throw null;
    }

    /**
     * Gets the message level, one of TIP, LOG, WARNING, ERROR, DEBUG
     *
     * @return the level of the message
     */
    public MessageLevel getMessageLevel() {
        throw null;
    }

}
