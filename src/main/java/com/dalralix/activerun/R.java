package com.dalralix.activeRun;

public final class R {
    private R() {}
    public static final class raw {
        private raw() {}
        public static final int beep=0x7f120000;
    }
}
