package com.lanrato.riversdk.data.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marks a class whose calls the SDK logs.
 */
@Target(ElementType.TYPE)
public @interface RiverLogger {
}
