package com.sh.labor.book;

/**
 * Base of the older contact and message screens; they share BookBaseActivity's behaviour (toast
 * helper, crash broadcast, push lifecycle).
 */
public abstract class BaseActivity extends BookBaseActivity {
}
