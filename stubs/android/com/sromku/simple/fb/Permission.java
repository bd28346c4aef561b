/*
 * Stand-in for Simple Facebook's permissions: the Facebook sign-in service can't be had here.
 */
package com.sromku.simple.fb;

public enum Permission {
    PUBLIC_PROFILE,
    EMAIL
}
