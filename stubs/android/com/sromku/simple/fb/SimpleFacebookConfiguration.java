/*
 * Stand-in for Simple Facebook's configuration: the Facebook sign-in service can't be had here.
 * It keeps the app id and the permissions that SimpleFacebook signs in with.
 */
package com.sromku.simple.fb;

public class SimpleFacebookConfiguration {
    String mAppId;
    Permission[] mPermissions;

    public static class Builder {
        private final SimpleFacebookConfiguration mConfiguration = new SimpleFacebookConfiguration();

        public Builder setAppId(String appId) {
            mConfiguration.mAppId = appId;
            return this;
        }

        public Builder setPermissions(Permission[] permissions) {
            mConfiguration.mPermissions = permissions;
            return this;
        }

        public SimpleFacebookConfiguration build() {
            return mConfiguration;
        }
    }
}
