/*
 * Holds the group values; a, b and c form the normal test pool, t the overdue pool and w the
 * upgrade pool, all in window 0 with equal odds.
 */
package com.dorridex.me.engine.abtest;

public class TestDefine {
    @ITestUser
    public static final String USER_A = "a";

    @ITestUser
    public static final String USER_B = "b";

    @ITestUser
    public static final String USER_C = "c";

    @ITestUser(isTestUser = false, isOverdueUser = true)
    public static final String USER_T = "t";

    @ITestUser(isTestUser = false, isUpGradeUser = true)
    public static final String USER_W = "w";

    /**
     * Has no ITestUser mark, so it is never drawn.
     */
    public static final String USER_ALL = "all";

}
