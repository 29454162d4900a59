// Stands in for xUtils 2 (com.lidroid.xutils, no registry serves it): fills the handler's
// @ViewInject fields with findViewById of their ids.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;

public class ViewUtils {

    public static void inject(Object handler, Activity activity) {
        inject(handler, activity, null);
    }

    public static void inject(Object handler, View view) {
        inject(handler, null, view);
    }

    private static void inject(Object handler, Activity activity, View root) {
        for (Class<?> c = handler.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            String name = c.getName();
            if (name.startsWith("android.") || name.startsWith("androidx.") || name.startsWith("java.")) {
                break;
            }
            // Only @ViewInject fields are filled here, whereas xUtils also binds its event
            // annotations, such as @OnClick, to methods and fills @ResInject fields.
            for (Field field : c.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject == null) {
                    continue;
                }
                View found = activity != null ? activity.findViewById(inject.value())
                        : root.findViewById(inject.value());
                if (found == null) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(handler, found);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("cannot inject " + field, e);
                }
            }
        }
    }
}
