/*
 * Stand-in for the Twilio Voice SDK (com.twilio:voice-android): the real SDK needs its native
 * WebRTC library, which the JVM cannot load. Only the members the app calls exist.
 */
package com.twilio.voice;

import java.util.Map;

public class ConnectOptions {
    private final String accessToken;

    private ConnectOptions(Builder builder) {
        this.accessToken = builder.accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public static class Builder {
        private final String accessToken;

        public Builder(String accessToken) {
            this.accessToken = accessToken;
        }

        /** The parameters go to the voice server's call handler, which the stand-in does not have. */
        public Builder params(Map<String, String> params) {
            return this;
        }

        public ConnectOptions build() {
            return new ConnectOptions(this);
        }
    }
}
