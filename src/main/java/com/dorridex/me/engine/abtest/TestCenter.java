/*
 * Assigns this install to an A/B group and answers which group it is in. On construction, the
 * windows in the class's TestModel annotation are checked against the current GMT+8 time. The
 * first window that holds the current time sets the window index, and a group is drawn at random
 * from the ITestUser-marked constants in TestDefine for that index; if that gives nothing, the
 * draw falls back to the overdue pool. The chosen value is kept in mUser and stored under "user"
 * in the "abtest" preferences, and later setters overwrite both. Feature code then asks isTestUser
 * or isTestUserIn.
 */
package com.dorridex.me.engine.abtest;

import android.text.TextUtils;

import com.dorridex.me.db.SharedPrefsHelper;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Each startTime entry pairs with the endTime entry at the same index, and init throws when the
 * two arrays differ in length or are empty.
 */
@TestModel(startTime = {"2018-11-24 00:00:00"},
        endTime = {"2019-12-24 23:59:00"})
public class TestCenter {

    private static final String SAVE_SP_KEY = "abtest";
    public static final String AUTO_USER = "auto";
    private static final int USER_NORMAL_TEST = 0;
    private static final int USER_OVERDUE = 1;
    private static final int USER_UPGRADE = 2;


    private static TestCenter sInstance;

    private String mUser;
    private String mEndTime;
    private String mStartTime;
    private boolean mRebuild;
    // Index of the window matched in init; getUserList keeps only groups whose timePostion equals
    // it, and it stays 0 when no window matched.
    private int mTimePosition;
    private SharedPrefsHelper mSp = SharedPrefsHelper.of(SAVE_SP_KEY);

    // Lazily creates one shared instance, but the constructor is public, and each new instance
    // runs init again.
    public static TestCenter getInstance() {
        if (sInstance == null) {
            sInstance = new TestCenter();
        }
        return sInstance;
    }

    public TestCenter() {
        init();
    }

    private void init() {
        if (!getClass().isAnnotationPresent(TestModel.class)) {
            throw new RuntimeException("the test info not exist");
        }
        TestModel model = getClass().getAnnotation(TestModel.class);
        mRebuild = model.rebuild();
        String[] startTimes = model.startTime();
        String[] endTimes = model.endTime();
        if (startTimes.length != endTimes.length || startTimes.length <= 0) {
            throw new RuntimeException("can not test time ");
        }
        String user = null;

        // Only the "auto" debug type draws or reuses a stored group; any other value is taken as
        // the group itself and stored.
        if (AUTO_USER.equals(DebugInfoList.sABTest_USER_TYPE)) {
            user = mSp.getString("user");
            // A group is drawn once and then kept across launches through the stored "user" value,
            // unless rebuild is set.
            if (mRebuild || TextUtils.isEmpty(user)) {
                if (mRebuild) {
                    mSp.edit().clear().apply();
                    mUser = null;
                    user = null;
                }
                // Windows are tried in order and the loop stops at the first one that holds the
                // current time, so an earlier window wins where windows overlap.
                for (int i = 0; i < endTimes.length; i++) {
                    mStartTime = startTimes[i];
                    mEndTime = endTimes[i];
                    if (isValid(mStartTime, mEndTime)) {
                        mTimePosition = i;
                        user = genUser(USER_NORMAL_TEST);
                        break;
                    }
                }
                // Reached when no window is open now or the normal pool was empty (genUser then
                // returns null); the overdue pool is then drawn with mTimePosition as set above.
                if (TextUtils.isEmpty(user)) {
                    user = genUser(USER_OVERDUE);
                }
                mSp.putStringAsync("user", user);
            }
        } else {
            user = DebugInfoList.sABTest_USER_TYPE;
            mSp.putStringAsync("user", user);
        }
        mUser = user;
    }

    // Moves the user into the upgrade pool; with TestDefine as shown and mTimePosition 0, that
    // pool holds only "w".
    public void setUpgradeUser() {
        mUser = genUser(USER_UPGRADE);
        mSp.putString2("user", mUser);
    }

    // Cycles a to b, b to c, c to t, t to w and w back to a, so "c" becomes "t"; any other value
    // is kept and simply stored again.
    public void changeUserType() {
        mUser = getInstance().getUser();
        if (getInstance().getUser().equals("a")) {
            mUser = "b";
        } else if (getInstance().getUser().equals("b")) {
            mUser = "c";
        } else if (getInstance().getUser().equals("c")) {
            mUser = "t";
        } else if (getInstance().getUser().equals("t")) {
            mUser = "w";
        } else if (getInstance().getUser().equals("w")) {
            mUser = "a";
        }
        mSp.putString2("user", mUser);
    }

    // Once the user is "w", calls are ignored, so this setter cannot replace the upgrade
    // assignment.
    public void setUserType(String userType) {
        if (!TestDefine.USER_W.equals(getUser())) {
            mUser = userType;
            mSp.putString2("user", mUser);
        }
    }

    /**
     * @param user user name
     * @return Judgement of used value for this user
     */
    public boolean isTestUser(String user) {
        // The debug switch makes every group check pass.
        if (DebugInfoList.sABTest_swicth) {
            return true;
        } else if (!TextUtils.isEmpty(user)) {
            return user.equals(getUser());
        } else {
            return false;
        }
    }


    /**
     * Test users determine the value for the specified list
     */
    public boolean isTestUserIn(String... users) {
        // True as soon as any listed value matches; an empty array or only null or empty values
        // give false.
        if (users == null) {
            return false;
        }
        for (String user : users) {
            if (isTestUser(user)) {
                return true;
            }
        }
        return false;
    }

    public String getUser() {
        if (TextUtils.isEmpty(mUser)) {
            // Java evaluates genUser before the lookup, so every call that reaches this line makes
            // a random draw, which becomes the default passed in.
            mUser = mSp.getStringOrDefault("user", genUser(USER_NORMAL_TEST));
        }
        return mUser;

    }

    // Returns null when the pool is empty, because list.get then throws and the exception is
    // caught.
    private String genUser(int userType) {
        List<Field> list = null;
        try {
            list = getUserList(userType);
            // Each field sits in the list once per unit of its odds, so odds act as weights: with
            // a, b and c at odds 1 the list is [a, b, c], and a random 0.7 gives 2.1, index 2,
            // "c".
            double pos = Math.random() * list.size();
            int position = (int) pos;
            Field field = list.get(position);
            // get(null) works because the fields are static; the constant's String value is the
            // group name.
            return field.get(null).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 获取测试用户表
     *
     * @param userType 用户类型
     */
    private List<Field> getUserList(int userType) {
        Field[] fields = TestDefine.class.getDeclaredFields();
        if (fields == null) {
            throw new RuntimeException("not find test user");
        }
        List<Field> list = new ArrayList<>();
        for (Field field : fields) {
            if (!field.isAnnotationPresent(ITestUser.class)) {
                continue;
            }
            ITestUser testUser = field.getAnnotation(ITestUser.class);
            boolean userOk = false;
            switch (userType) {
                case USER_NORMAL_TEST:
                    // The normal pool takes fields left at isTestUser true; the overdue and
                    // upgrade pools need isTestUser false plus their own flag, and all three need
                    // the matching window index.
                    userOk = testUser.isTestUser() && testUser.timePostion() == mTimePosition;
                    break;
                case USER_OVERDUE:
                    userOk = !testUser.isTestUser() && testUser.isOverdueUser() && testUser.timePostion() == mTimePosition;
                    break;
                case USER_UPGRADE:
                    userOk = !testUser.isTestUser() && testUser.isUpGradeUser() && testUser.timePostion() == mTimePosition;
                    break;
            }
            if (userOk) {
                // Odds of 0 or below add no copies, so that group is never drawn.
                for (int i = 0; i < testUser.odds(); i++) {
                    list.add(field);
                }
            }
        }
        return list;
    }

    /**
     * 测试时间点是否有效
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     */
    private boolean isValid(String startTime, String endTime) {
        //检测逻辑
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        try {
            Date startTimeParse = sdf.parse(startTime);
            // Formatting and re-parsing now with the same GMT+8 pattern drops milliseconds, so the
            // comparison is at whole seconds like the bounds.
            Date now = sdf.parse(sdf.format(new Date()));
            Date endTimeParse = sdf.parse(endTime);

            // Both ends are exclusive, so a time equal to startTime or endTime counts as outside;
            // a parse failure also gives false.
            if (now.before(endTimeParse) && now.after(startTimeParse)) {
                return true;
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return false;
    }
}
