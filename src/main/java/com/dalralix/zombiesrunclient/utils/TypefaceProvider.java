/*
 * Enum singleton holding the bold and regular Zomboid Sans typefaces so they can be shared across
 * the app; each getter returns null until its matching setter has run.
 */
package com.dalralix.zombiesrunclient.utils;

import android.graphics.Typeface;

public enum TypefaceProvider {
    INSTANCE;

    private Typeface mZomboidSansBold;
    private Typeface mZomboidSansRegular;

    public Typeface getZomboidSansBold() {
        return mZomboidSansBold;
    }

    public void setZomboidSansBold(Typeface zomboidSansBold) {
        mZomboidSansBold = zomboidSansBold;
    }

    public Typeface getZomboidSansRegular() {
        return mZomboidSansRegular;
    }

    public void setZomboidSansRegular(Typeface zomboidSansRegular) {
        mZomboidSansRegular = zomboidSansRegular;
    }

}
