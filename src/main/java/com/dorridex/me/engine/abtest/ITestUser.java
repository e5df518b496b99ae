/*
 * Marks a constant field as an A/B group value for TestCenter.getUserList. Its flags choose the
 * pool the value joins (normal test, overdue or upgrade) and its time-window index, and odds sets
 * how many copies of it go into the random draw.
 */
package com.dorridex.me.engine.abtest;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface ITestUser {
    /**
     * 用户群体是否参与测试
     */
    boolean isTestUser() default true;

    /**
     * 是否为续费用户
     */
    boolean isOverdueUser() default false;

    /**
     * 是否为升级用户
     */
    boolean isUpGradeUser() default false;

    /**
     * 对应的时间段
     */
    int timePostion() default 0;

    /**
     * 离散度
     */
    int odds() default 1;

}
