/*
 * Stand-in for Simple Facebook's feed: the Facebook sign-in service can't be had here. It holds
 * the post that is handed to SimpleFacebook.publish.
 */
package com.sromku.simple.fb.entities;

public class Feed {
    String mMessage, mName, mCaption, mDescription, mLink;

    public static class Builder {
        private final Feed mFeed = new Feed();

        public Builder setMessage(String message) {
            mFeed.mMessage = message;
            return this;
        }

        public Builder setName(String name) {
            mFeed.mName = name;
            return this;
        }

        public Builder setCaption(String caption) {
            mFeed.mCaption = caption;
            return this;
        }

        public Builder setDescription(String description) {
            mFeed.mDescription = description;
            return this;
        }

        public Builder setLink(String link) {
            mFeed.mLink = link;
            return this;
        }

        public Feed build() {
            return mFeed;
        }
    }
}
