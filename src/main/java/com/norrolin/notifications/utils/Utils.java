package com.norrolin.notifications.utils;

import android.content.Context;

import java.util.Random;

public class Utils {

    /**
     * @return a number from min to max, both included.
     */
    public static int getRandomNumber(int min, int max, Random random) {
        return min + random.nextInt(Math.max(1, max - min + 1));
    }

    public static int pixelsToSp(Context context, int px) {
        return (int) (px / context.getResources().getDisplayMetrics().scaledDensity);
    }
}
