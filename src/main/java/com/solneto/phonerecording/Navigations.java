/*
 * Holds the ARouter path strings for this package's activities and fragments, plus static helpers
 * that build a route from a path and call navigation(). The activity helpers add
 * FLAG_ACTIVITY_NEW_TASK before navigating. The fragment helpers add no flags and return whatever
 * navigation() yields, cast to Fragment. Each helper's cast assumes the route resolves to that
 * type; a mismatched target throws ClassCastException at the call site.
 */
package com.solneto.phonerecording;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;

public class Navigations {
    /**
     * Each path must match, character for character, the path registered on its target. The
     * recorder setting path is spelled "recroder_setting" and any target must use that exact
     * string.
     */
    public static final String PHONERECORDING_ACT_MAIN = "/phonerecording/act/main";
    public static final String PHONERECORDING_ACT_RECORDER_SETTING = "/phonerecording/act/recroder_setting";
    public static final String PHONERECORDING_ACT_START = "/phonerecording/act/start";
    public static final String PHONERECORDING_ACT_DIAL = "/phonerecording/act/dial";
    public static final String PHONERECORDING_ACT_ABOUT = "/phonerecording/act/about";

    public static final String PHONERECORDING_FRAG_START_RECORD = "/phonerecording/frag/start_record";
    public static final String PHONERECORDING_FRAG_COMMON_RECORD = "/phonerecording/frag/common_record";
    public static final String PHONERECORDING_FRAG_CALL_RECORD = "/phonerecording/frag/call_record";
    public static final String PHONERECORDING_FRAG_ME = "/phonerecording/frag/me";
    public static final String PHONERECORDING_FRAG_DIAL_PLATE = "/phonerecording/frag/dial_plate";
    public static final String PHONERECORDING_FRAG_CONTACT_BOOK = "/phonerecording/frag/contact_book";

    /**
     * FLAG_ACTIVITY_NEW_TASK allows the launch to happen from a context that is not an activity,
     * such as the application context.
     */
    public static AppCompatActivity goActMain() {
        return (AppCompatActivity) ARouter.getInstance().build(PHONERECORDING_ACT_MAIN)
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .navigation();
    }

    public static AppCompatActivity goActDial() {
        return (AppCompatActivity) ARouter.getInstance().build(PHONERECORDING_ACT_DIAL)
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .navigation();
    }

    public static AppCompatActivity goActAbout() {
        return (AppCompatActivity) ARouter.getInstance().build(PHONERECORDING_ACT_ABOUT)
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .navigation();
    }

    /**
     * The returned fragment is only created here; the caller still has to attach it through a
     * FragmentManager to show it.
     */
    public static Fragment goFragStartRecord() {
        return (Fragment) ARouter.getInstance().build(PHONERECORDING_FRAG_START_RECORD)
                .navigation();
    }

    public static Fragment goFragCommonRecord() {
        return (Fragment) ARouter.getInstance().build(PHONERECORDING_FRAG_COMMON_RECORD)
                .navigation();
    }

    public static Fragment goFragCallRecord() {
        return (Fragment) ARouter.getInstance().build(PHONERECORDING_FRAG_CALL_RECORD)
                .navigation();
    }

    public static Fragment goFragMe() {
        return (Fragment) ARouter.getInstance().build(PHONERECORDING_FRAG_ME)
                .navigation();
    }

    public static Fragment goFragDialPlate() {
        return (Fragment) ARouter.getInstance().build(PHONERECORDING_FRAG_DIAL_PLATE)
                .navigation();
    }

    public static Fragment goFragContactBook() {
        return (Fragment) ARouter.getInstance().build(PHONERECORDING_FRAG_CONTACT_BOOK)
                .navigation();
    }
}
