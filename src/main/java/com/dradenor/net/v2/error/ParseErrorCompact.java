package com.dradenor.net.v2.error;

import java.io.IOException;

/** The reply could not be parsed. */
public class ParseErrorCompact extends IOException {
    public ParseErrorCompact(Throwable cause) {
        super(cause);
    }
}
