/*
 * Stand-in for Simple Facebook, a plain stand-in of the Facebook sign-in service, which can't be
 * had here: login signs in at once with the configured permissions, and publish answers at once
 * with a new post id.
 */
package com.sromku.simple.fb;

import android.app.Activity;
import android.content.Intent;

import com.sromku.simple.fb.entities.Feed;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.sromku.simple.fb.listeners.OnPublishListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

public class SimpleFacebook {
    private static SimpleFacebookConfiguration sConfiguration;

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
        onPublishListener.onComplete(sConfiguration.mAppId + "_" + UUID.randomUUID());
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
