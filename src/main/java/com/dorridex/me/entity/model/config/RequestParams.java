/*
 * Marks the fields whose values getRequestParam collects. RUNTIME retention is what lets
 * isAnnotationPresent see it.
 */
package com.dorridex.me.entity.model.config;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(value = RetentionPolicy.RUNTIME)
@Target(value = ElementType.FIELD)
@interface RequestParams {

}
