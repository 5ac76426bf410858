/*
 * Keeps the signed-in account in memory and mirrors it into two SharedPreferences stores: a
 * private file for the logged-in flag, account, id and token, and the store returned by
 * DataHelper.getSpForData for the JSON user profile and last login time. The constructor loads
 * both stores once; loggedIn, updateUserInfo and loggedOut change the fields and write them back
 * with asynchronous apply. Registered observers are told of profile updates and of status-code
 * changes, while the status code itself is held only in memory.
 */
package com.ralrerel.extend.magazine.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralrerel.extend.magazine.bean.UserInfo;
import com.google.gson.Gson;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 账号状态信息帮助类
 */
public class AccountInfoHelper {
    /**
     * Status codes accepted by updateUserStatus; any other value is ignored.
     */
    public static final int NORMAL = 1;
    public static final int INVALID_TOKEN = 3;//无效token
    public static final int INACTIVE = 204;

    private final SharedPreferences mSharedPrefs;
    private final SharedPreferences mPreferences;

    private static final String SP_ACCOUNT = "account";
    private static final String SP_LOGGED_IN = "logged_in";
    private static final String SHARED_PREFS_NAME = "cbp_book_extend_account_info";
    private static final String SP_USER_ID = "user_id";
    private static final String SP_TOKEN = "user_token";
    private static final String SP_USER_INFO = "user_info";
    private static final String SP_LAST_LOGIN_TIME = "sp_last_login_time";
    private static final String SP_VERIFY_STATUS = "verify_status";

    /**
     * Thirty days in milliseconds: 30 × 24 × 60 × 60 × 1000 = 2,592,000,000, beyond int range, so
     * the 30L literal keeps the product in long arithmetic.
     */
    private static final long THIRTY_DAY_MILLS = 30L * 24 * 60 * 60 * 1000;

    private String mAccount;
    private int mUserId;
    private boolean mLoggedIn;
    private String mToken;
    private int mVerifyStatus;
    private boolean mLoginOver30Days;
    private UserInfo mUserInfo;

    /**
     * Copy-on-write list, so an observer may register or unregister from inside a callback without
     * breaking the loop over it.
     */
    private final Collection<UserUpdateObserver> mUserObserver = new CopyOnWriteArrayList<>();

    /**
     * Starts at 0, which matches no accepted code, so the first accepted status always notifies
     * observers.
     */
    private int mUserStatus;

    public interface UserUpdateObserver {
        void onUserUpdate(UserInfo userInfo);

        void onUserStatusUpdate(int status);
    }

    public AccountInfoHelper(Context context) {
        mSharedPrefs = context.getSharedPreferences(SHARED_PREFS_NAME,
                Context.MODE_PRIVATE);
        mPreferences = DataHelper.getSpForData(context);
        loadInfo();
    }

    private void loadInfo() {
        mAccount = mSharedPrefs.getString(SP_ACCOUNT, "");
        mLoggedIn = mSharedPrefs.getBoolean(SP_LOGGED_IN, false);
        mUserId = mSharedPrefs.getInt(SP_USER_ID, 0);
        mToken = mSharedPrefs.getString(SP_TOKEN, "");
        mVerifyStatus = mSharedPrefs.getInt(SP_VERIFY_STATUS, -1);
        long mLastLoginTime = mPreferences.getLong(SP_LAST_LOGIN_TIME, 0);
        // A missing profile is parsed from "{}" into a UserInfo with default fields rather than
        // null.
        String userInfoStr = mPreferences.getString(SP_USER_INFO, "{}");
        mUserInfo = new Gson().fromJson(userInfoStr, UserInfo.class);
        // With no saved login time the default 0 makes the difference the whole current epoch
        // time, so the flag is true.
        mLoginOver30Days = (System.currentTimeMillis() - mLastLoginTime)
                >= THIRTY_DAY_MILLS;
    }

    /**
     * Account name and id are read from userInfo, so it must not be null; both stores are then
     * written.
     */
    public void loggedIn(String token, UserInfo userInfo) {
        mUserInfo = userInfo;
        mLoggedIn = true;
        mAccount = mUserInfo.getUsername();
        mUserId = mUserInfo.getId();
        mToken = token;
        saveInfo();
    }

    public void updateUserStatus(int status) {
        switch (status) {
            case NORMAL:
            case INVALID_TOKEN:
            case INACTIVE:
                setStatus(status);
                break;
        }
    }

    public int getUserStatusCode() {
        return mUserStatus;
    }

    /**
     * Observers hear only real changes: setting the same status twice in a row notifies once.
     */
    private void setStatus(int status) {
        if (mUserStatus != status) {
            for (UserUpdateObserver uuo : mUserObserver) {
                uuo.onUserStatusUpdate(status);
            }
        }
        mUserStatus = status;
    }

    /**
     * Null and already registered observers are ignored.
     */
    public void registerUserUpdateObserver(UserUpdateObserver observer) {
        if (!mUserObserver.contains(observer) && observer != null) {
            mUserObserver.add(observer);
        }
    }

    public void unregisterUpdateObserver(UserUpdateObserver observer) {
        mUserObserver.remove(observer);
    }

    /**
     * Observers are told before the fields change, so during the callback getUserInfo still
     * returns the old profile; the current token is kept.
     */
    public void updateUserInfo(UserInfo userInfo) {
        if (userInfo != null) {
            // 通知外部观察者,用户信息被更新
            for (UserUpdateObserver uuo : mUserObserver) {
                uuo.onUserUpdate(userInfo);
            }
            loggedIn(mToken, userInfo);
            saveInfo();
        }
    }

    /**
     * Clears the session fields but keeps mUserInfo, which saveInfo writes back; putting null
     * strings removes those keys, so a later load reads "" for account and token.
     */
    public void loggedOut() {
        mAccount = null;
        mUserId = 0;
        mLoggedIn = false;
        mToken = null;
        saveInfo();
    }

    /**
     * Writes only to preferences; isLoginOver30Days keeps the value computed at construction until
     * a new instance loads.
     */
    public void saveLoginTime() {
        mPreferences.edit().putLong(SP_LAST_LOGIN_TIME,
                System.currentTimeMillis()).apply();
    }

    public boolean isLoggedIn() {
        return mLoggedIn;
    }

    public boolean isLoginOver30Days() {
        return mLoginOver30Days;
    }

    public String getAccount() {
        return mAccount;
    }

    public int getUid() {
        return mUserId;
    }

    public String getToken() {
        return mToken;
    }

    public UserInfo getUserInfo() {
        return mUserInfo;
    }

    /**
     * The profile goes to the data store and the session fields to the private file, as two
     * separate apply calls.
     */
    private void saveInfo() {
        mPreferences.edit().putString(SP_USER_INFO, new Gson().toJson(mUserInfo))
                .apply();
        mSharedPrefs.edit().putBoolean(SP_LOGGED_IN, mLoggedIn)
                .putString(SP_ACCOUNT, mAccount)
                .putInt(SP_USER_ID, mUserId)
                .putString(SP_TOKEN, mToken)
                .apply();
    }
}
