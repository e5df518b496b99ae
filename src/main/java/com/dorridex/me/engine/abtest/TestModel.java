package com.dorridex.me.engine.abtest;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 定义AB测试的类
 */
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface TestModel {

    /**
     * 是否重建分组
     */
    boolean rebuild() default false;

    /**
     * 测试开始时间
     */
    String[] startTime();

    /**
     * 测试结束时间
     */
    String[] endTime();
}
