package com.mellania.ejianli.view;

import android.animation.PropertyValuesHolder;

/**
 * Static factories for PropertyValuesHolder on the standard View float properties. Several holders
 * can go into one ObjectAnimator to animate those properties together.
 */
public class AnimatorUtils {

    private AnimatorUtils(){}

    public static final String ROTATION = "rotation";
    public static final String TRANSLATION_X = "translationX";
    public static final String TRANSLATION_Y = "translationY";
    public static final String SCALE_X = "scaleX";
    public static final String SCALE_Y = "scaleY";

    /**
     * The values are keyframes in degrees. A single value animates from the target's current
     * rotation to that value.
     */
    public static PropertyValuesHolder rotation(float... values){
        return PropertyValuesHolder.ofFloat(ROTATION, values);
    }
    public static PropertyValuesHolder translationX(float... values){
        return PropertyValuesHolder.ofFloat(TRANSLATION_X, values);
    }
    public static PropertyValuesHolder translationY(float... values){
        return PropertyValuesHolder.ofFloat(TRANSLATION_Y, values);
    }
    public static PropertyValuesHolder scaleX(float... values){
        return PropertyValuesHolder.ofFloat(SCALE_X, values);
    }
    public static PropertyValuesHolder scaleY(float... values){
        return PropertyValuesHolder.ofFloat(SCALE_Y, values);
    }

}
