/*
 * Base screen that registers every instance with ExitAppUtils on create and removes it on destroy,
 * and fixes the order of setup hooks that subclasses fill in. onCreate calls
 * setNeedControlPermission, then setContentView, then either checkPermission alone or findView
 * followed by init. When a subclass sets mIsNeedControlPermission, onCreate skips findView and
 * init.
 */
package com.gardavo.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {

    protected static final int FLAG_PULL_DOWN = 152;
    protected static final int FLAG_PULL_UP = 153;
    public String mPermissionCode;
    private long mStartTime = 0;

    public boolean mIsNeedControlPermission = false;
    public String mNoPermissionTitle = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Dropping the saved fragment state keeps the fragment manager from re-creating old
        // fragments when the activity is restored.
        if (savedInstanceState != null) {
            savedInstanceState.remove("android:support:fragments");
        }
        // Registering before super.onCreate puts this screen at the end of ExitAppUtils' list, so
        // getTopActivity returns it.
        ExitAppUtils.getInstance().addActivity(this);
        super.onCreate(savedInstanceState);
        // This hook must set mIsNeedControlPermission before the branch below reads it; the
        // default leaves it false.
        setNeedControlPermission();
        setContentView();
        if (mIsNeedControlPermission) {
            checkPermission();
        } else {
            findView();
            init();
        }
    }

    protected void setNeedControlPermission() {

    }

    /**
     * 权限检查
     */
    protected void checkPermission() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ExitAppUtils.getInstance().delActivity(this);
    }

    protected abstract void init();

    protected abstract void setContentView();

    protected void findView() {
    }

    protected void startActivity(Class<?> mClass) {
        Intent intent = new Intent(this, mClass);
        startActivity(intent);
    }

    public void startActivityForResult(Class<?> mClass, int requestCode) {
        Intent intent = new Intent(this, mClass);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // A null intent is silently ignored instead of being passed on; the Class overload above
        // also routes through here.
        if (intent != null) {
            super.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Stamps the time of each resume, overwriting the previous value.
        mStartTime = System.currentTimeMillis();
    }
}
