/*
 * Abstract description of a failed resource load: its error code and text.
 */
package com.syronix.common.web;

public abstract class WebResourceError {

    public abstract CharSequence getDescription();

    public abstract int getErrorCode();

}
