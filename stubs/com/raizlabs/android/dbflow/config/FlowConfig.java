// Stand-in for DBFlow: FlowConfig, the context and the database holder classes.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class FlowConfig {

    final Context context;
    final List<Class<? extends DatabaseHolder>> databaseHolders = new ArrayList<>();

    FlowConfig(Context context) {
        this.context = context;
    }

    public static class Builder {

        private final FlowConfig config;

        public Builder(Context context) {
            config = new FlowConfig(context);
        }

        public Builder addDatabaseHolder(Class<? extends DatabaseHolder> holder) {
            config.databaseHolders.add(holder);
            return this;
        }

        /**
         * Returns the builder's own object, not a fresh FlowConfig as DBFlow does.
         */
        public FlowConfig build() {
            return config;
        }
    }
}
