/*
 * Immutable holder for an option's title, SMS title, help title and image resource id. The
 * constructor takes the SMS title before the help title, so callers must pass them in that order.
 */
package com.zenleno.home.model;

public class OtherOptions {
    private final String mTitle,mTitleHelp, mTitleSms;
    private final int mImgTitle;

    public OtherOptions(String title, String titleSms, String titleHelp, int imgTitle) {
        mTitle = title;
        mTitleSms = titleSms;
        mTitleHelp = titleHelp;
        mImgTitle = imgTitle;
    }

    public int getImgTitle() {
        return mImgTitle;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getTitleHelp() {
        return mTitleHelp;
    }

    public String getTitleSms() {
        return mTitleSms;
    }
}
