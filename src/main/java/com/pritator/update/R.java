package com.pritator.update;

public final class R {
    public static final class string {
        public static final int app_name = 2131623965;
    }

    public static final class xml {
        public static final int provider_paths = 2131820545;
    }
}
