/*
 * Marks SKU string constants so FutureSkuDefine's static scan finds them at run time; skuType
 * defaults to 1, the value of FutureSkuDefine.MONTH.
 */
package com.dorridex.me.engine.billing.sku;

import android.support.annotation.Keep;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
@Keep
@interface SkuInfo {

    int expired() default 3;
    int[] entry();
    int skuType() default 1;
    String[] userType() default {"all"};
    String[] countries() default {"US"};

}
