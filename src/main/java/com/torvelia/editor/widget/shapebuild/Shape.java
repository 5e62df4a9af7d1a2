/*
 * Runtime-retained annotation for fields that carries an int value, 0 when omitted, and can be
 * read through reflection.
 */
package com.torvelia.editor.widget.shapebuild;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Shape {
    int value() default 0;
}
