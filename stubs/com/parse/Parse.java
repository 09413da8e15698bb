package com.parse;

import android.content.Context;

/**
 * Stand-in for the Parse Android SDK entry point (the app's Parse server can't be had here): only
 * the members LogManager calls. initialize keeps the configuration; nothing connects.
 */
public class Parse {

    private static Configuration configuration;

    public static void initialize(Configuration config) {
        configuration = config;
    }

    public static Configuration getConfiguration() {
        return configuration;
    }

    public static class Configuration {
        public final Context context;
        public final String applicationId;
        public final String server;

        Configuration(Builder builder) {
            this.context = builder.context;
            this.applicationId = builder.applicationId;
            this.server = builder.server;
        }

        public static class Builder {
            private final Context context;
            private String applicationId;
            private String server;

            public Builder(Context context) {
                this.context = context;
            }

            public Builder applicationId(String applicationId) {
                this.applicationId = applicationId;
                return this;
            }

            public Builder server(String server) {
                this.server = server;
                return this;
            }

            public Configuration build() {
                return new Configuration(this);
            }
        }
    }
}
