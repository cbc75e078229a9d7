/*
 * Small helpers: running code with any throwable logged instead of thrown, a loop over a list, and
 * a random pick.
 */
package com.obvavo.core.tool;

import java.util.List;
import java.util.function.Consumer;

public class Enhance {
    public static void tryCatchRun(Runnable runnable) {
        try {
            runnable.run();
        } catch (Throwable e) {
            LogTool.e("Enhance", "tryCatchRun caught", e);
        }
    }

    public static <T> void forEach(List<T> list, Consumer<T> consumer) {
        for (T item : list) {
            consumer.accept(item);
        }
    }

    public static <T> T random(List<T> list) {
        // A null or empty list gives null; otherwise each element is equally likely, e.g. size 3
        // picks index 0, 1 or 2.
        if (list == null || list.isEmpty()) {
            return null;
        }
        return list.get(RandomTool.sRandom.nextInt(list.size()));
    }
}
