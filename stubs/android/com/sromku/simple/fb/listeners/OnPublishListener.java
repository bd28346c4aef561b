/*
 * Stand-in for Simple Facebook's publish listener: the Facebook sign-in service can't be had
 * here. onComplete gets the new post's id.
 */
package com.sromku.simple.fb.listeners;

public interface OnPublishListener {
    void onComplete(String postId);
}
