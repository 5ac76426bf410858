package com.sh.labor.book.base;

import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

/**
 * Activity that shows a stack of fragments in one container: addFragment pushes a page (kept on
 * the back stack), removeFragment and the back key pop it, and leaving the first page closes the
 * screen. Subclasses name the layout and its container.
 */
public abstract class BaseActivity1 extends FragmentActivity {

    protected abstract int getContentViewId();

    protected abstract int getFragmentContainerId();

    protected void addFragment(BaseFragment fragment) {
        if (fragment != null) {
            String tag = fragment.getClass().getSimpleName();
            getSupportFragmentManager().beginTransaction()
                    .replace(getFragmentContainerId(), fragment, tag)
                    .addToBackStack(tag)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Pops the top page, or closes the screen when only the first page is left.
     */
    protected void removeFragment() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode && getSupportFragmentManager().getBackStackEntryCount() == 1) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
