/*
 * Static entry points for push setup. init stores the context and calls JPushInterface.init only
 * while pushing is enabled, so iscanPush(false) has effect only if it is called before init.
 * onPause asks ElraVikPush to start pushing. The tag setters copy the incoming set into an
 * ArrayList before handing it on.
 */
package com.example.happytree.jpush;

import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.elravik.framework.java.ElraVikPush;

import java.util.ArrayList;
import java.util.Set;

/**
 * Static bridge that forwards alias, tag and lifecycle calls to ElraVikPush. The native pointer and
 * handler arguments are accepted but not read.
 */
public class JPushManager {

	private static long callback_ptr;
	private static long callback_handler;

	private static Context app = null;
	private static boolean ispush = true;

	/**
	 * A null context is stored as given, and no initialisation happens.
	 */
	public static void init(Context m_app) {
		app = m_app;
		if (ispush) {
			if (app != null) {
				JPushInterface.init(app);
			}
		}
	}

	/**
	 * Only later calls to init read this flag.
	 */
	public static void iscanPush(boolean is) {
		ispush = is;
	}

	public static void onResume() {
	}

	public static void onPause() {
		try {
			ElraVikPush.getInstance().startPush();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Ignores its arguments and always returns an empty string.
	 */
	public static String onReceive(Context context, Intent intent) {
		return "";
	}

	public static void setAlias(final long _ptr, final Context context,
								final String alias, final long _handler) {
		try {
			ElraVikPush.getInstance().setAlias(alias);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void setAliasAndTags(final long _ptr, Context context,
			final String alias, final Set<String> tags, final long _handler) {
		try {
			// The alias is sent first, so if tags is null, addAll throws inside the try and only
			// the alias has been applied.
			ElraVikPush.getInstance().setAlias(alias);
			ArrayList<String> list = new ArrayList<String>();
			list.addAll(tags);
			ElraVikPush.getInstance().setTags(list);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void setTags(final long _ptr, Context context,
			final Set<String> tags, final long _handler) {
		try {
			ArrayList<String> list = new ArrayList<String>();
			list.addAll(tags);
			ElraVikPush.getInstance().setTags(list);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
