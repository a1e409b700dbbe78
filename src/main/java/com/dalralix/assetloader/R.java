package com.dalralix.assetloader;

public final class R {
    private R() {}
    public static final class drawable {
        private drawable() {}
        public static final int ic_baseline_error_24=0x7f080136;
    }
}
