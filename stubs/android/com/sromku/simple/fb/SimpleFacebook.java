/*
 * Stand-in for Simple Facebook, a plain stand-in of the Facebook sign-in service, which can't be
 * had here: login signs in at once with the configured permissions, and publish posts the feed
 * on this stand-in's own wall and answers with the new post's id.
 */
package com.sromku.simple.fb;

import android.app.Activity;
import android.content.Intent;

import com.sromku.simple.fb.entities.Feed;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.sromku.simple.fb.listeners.OnPublishListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class SimpleFacebook {
    private static SimpleFacebookConfiguration sConfiguration;
    private static final List<Feed> sWall = new ArrayList<>();

    public static void setConfiguration(SimpleFacebookConfiguration configuration) {
        sConfiguration = configuration;
    }

    public static SimpleFacebook getInstance(Activity activity) {
        return new SimpleFacebook();
    }

    public void login(OnLoginListener onLoginListener) {
        String accessToken = sConfiguration.mAppId + "|" + UUID.randomUUID();
        onLoginListener.onLogin(accessToken, Arrays.asList(sConfiguration.mPermissions), new ArrayList<Permission>());
    }

    public void publish(Feed feed, boolean withDialog, OnPublishListener onPublishListener) {
        int postNumber;
        synchronized (sWall) {
            sWall.add(feed);
            postNumber = sWall.size();
        }
        onPublishListener.onComplete(sConfiguration.mAppId + "_" + postNumber);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
