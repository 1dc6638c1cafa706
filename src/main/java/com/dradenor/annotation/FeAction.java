package com.dradenor.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a web action class with the name a page calls it by. com.dradenor.compiler.MainProcessor
 * maps each name to its class in a generated {@link WebActionContainer.IActionFinder}.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface FeAction {
    String name();
}
