package com.elravik.framework.java;

import com.elravik.framework.PushJ;

import java.util.ArrayList;

/**
 * Singleton front of the push framework: hands each call to the push adapter.
 */
public class ElraVikPush {

    private static ElraVikPush sInstance = null;

    /**
     * Made on the first call and kept for the process.
     */
    public static ElraVikPush getInstance() {
        if (sInstance == null) {
            sInstance = new ElraVikPush();
        }
        return sInstance;
    }

    public void startPush() {
        // PushJ's adapter is looked up on every call; only the first lookup anywhere fixes its
        // context.
        PushJ.getAdapter().startPush();
    }

    public void setAlias(String alias) {
        PushJ.getAdapter().setAlias(alias);
    }

    public void setTags(ArrayList<String> tags) {
        PushJ.getAdapter().setTags(tags);
    }
}
