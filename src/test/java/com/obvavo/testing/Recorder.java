package com.obvavo.testing;

import android.os.Looper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A listener of any interface that records the callbacks it gets, and a wait on the main looper.
 */
public class Recorder implements InvocationHandler {
    public final List<String> calls = new ArrayList<>();
    public final Map<String, Object[]> args = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T> T of(Class<T> type) {
        // The proxy implements only the given interface, and every call on it goes to invoke.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, this);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] methodArgs) throws Exception {
        // equals, hashCode and toString run on the recorder itself, so they are never recorded.
        if (method.getDeclaringClass() == Object.class) {
            return method.invoke(this, methodArgs);
        }
        calls.add(method.getName());
        // Only the latest arguments per method name are kept; overloads share one entry.
        args.put(method.getName(), methodArgs);
        // Returning null suits void methods only. A method with a primitive return type would
        // throw NullPointerException.
        return null;
    }

    /**
     * Runs the main looper until the condition holds; background threads (HTTP, images) get time.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds with a 10 ms sleep, about 5 s plus looper time. After that the test
        // fails with "timed out" unless the condition holds on one last check.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
