package com.elravik.framework;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import org.cocos2dx.lib.Cocos2dxActivity;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * The JPush adapter of the push framework, made on first use for the running activity's context.
 */
public class PushJ {

    /**
     * Built on the first getAdapter call and kept, so it holds the context of whichever activity
     * was current then.
     */
    private static PushJ sAdapter = null;

    private final Context mContext;
    private int mSequence = 0;

    private PushJ(Context context) {
        mContext = context;
    }

    public static PushJ getAdapter() {
        if (sAdapter == null) {
            sAdapter = new PushJ(Cocos2dxActivity.getContext());
        }
        return sAdapter;
    }

    public void startPush() {
        JPushInterface.resumePush(mContext);
    }

    public void setAlias(String alias) {
        // Each request gets its own sequence number, counting up from 1 over alias and tag calls
        // together.
        JPushInterface.setAlias(mContext, ++mSequence, alias);
    }

    public void setTags(ArrayList<String> tags) {
        // Copied into a set, so duplicate tags go out once.
        JPushInterface.setTags(mContext, ++mSequence, new HashSet<String>(tags));
    }
}
