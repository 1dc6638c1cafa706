/*
 * Empty abstract base type with no members or behaviour.
 */
package com.syronix.common.web;

public abstract class WebClientBase {

}
