/*
 * Stand-in for Simple Facebook's profile: the Facebook sign-in service can't be had here. Only
 * the list of profile properties to ask for is kept.
 */
package com.sromku.simple.fb.entities;

import java.util.ArrayList;
import java.util.List;

public class Profile {

    public static class Properties {
        final List<String> mProperties = new ArrayList<>();

        public static class Builder {
            private final Properties mProperties = new Properties();

            public Builder add(String property) {
                mProperties.mProperties.add(property);
                return this;
            }

            public Properties build() {
                return mProperties;
            }
        }
    }
}
