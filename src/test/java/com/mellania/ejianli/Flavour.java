/*
 * Runs a step while the app reports a different package name. It rewrites mPackageName in the base
 * context's package info for the length of the step and restores the real name in finally.
 */
package com.mellania.ejianli;

import android.content.Context;
import android.content.ContextWrapper;

import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

/**
 * The paid-module gates hold only in the AI flavour (Util.isAiManage: package com.mellania.txy). This runs a step as
 * that build: the app's package name reads as the given one until the step ends.
 */
public final class Flavour {

    private Flavour() {
    }

    public static <T> T as(String packageName, Context context, Callable<T> step) throws Exception {
        Context base = context;
        // Unwraps every ContextWrapper layer down to the base context, which holds mPackageInfo.
        while (base instanceof ContextWrapper) {
            base = ((ContextWrapper) base).getBaseContext();
        }
        Object loadedApk = ReflectionHelpers.getField(base, "mPackageInfo");
        String own = ReflectionHelpers.getField(loadedApk, "mPackageName");
        ReflectionHelpers.setField(loadedApk, "mPackageName", packageName);
        // The real name is put back even when the step throws, so later code and later tests see
        // the real package.
        try {
            return step.call();
        } finally {
            ReflectionHelpers.setField(loadedApk, "mPackageName", own);
        }
    }
}
