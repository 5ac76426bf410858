/*
 * Module with no providers; it only fills a component's module list.
 */
package com.ralrerel.extend.magazine.dagger;

/**
 * 功能描述：Activity Module
 */
@dagger.Module
public class BaseActivityModule {

    public BaseActivityModule() {

    }

}
