/*
 * Marks a JavaScript prompt result as a specialised JsResult.
 */
package com.syronix.common.web;

public interface JsPromptResult extends JsResult{

}
