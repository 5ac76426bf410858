/*
 * Scope annotation: bindings marked with it are kept once per component carrying it.
 */
package com.ralrerel.extend.magazine.dagger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface PerFragment {
}
