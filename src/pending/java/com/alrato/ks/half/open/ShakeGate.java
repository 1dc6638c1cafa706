/*
 * Removes shake and rotate callbacks tied to one ad view from the object returned by b_2.ft(),
 * using reflection throughout. disable runs doAttach on the caller's thread. ReflectionSchema
 * resolves the provider's two CopyOnWriteArrayList fields, the entry fields holding a callback and
 * a WeakReference to a view, and the two a(...) removal methods, and removeExistingEntries then
 * unregisters matching callbacks already present. doAttach next wraps the a_2.a_3-typed callback
 * of the first a_2 descendant in a dynamic proxy, so each later one-argument b call is followed by
 * removeNewEntries, which drops matching entries appended during that call. A callback matches
 * when its entry's view, or one of its own View fields, is the ad view, an ancestor of it or a
 * descendant of it.
 */
package com.alrato.ks.half.open;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.homework.fastad.common.AdSlot;
import com.homework.alrato.util.AlraToLogger;
import com.kwad.components.ad.nativead.b_2;
import com.kwad.components.core.widget.a_2;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ShakeGate {
    private static final String TAG = "KsShakeGate";

    /**
     * A null adView returns before any reflection or logging. The boolean from doAttach is not
     * used, so every failure inside it shows up only in the warn logs.
     */
    public static void disable(View adView, AdSlot adPosWrap) {
        if (adView == null) return;

        // 在调用线程同步清除已有回调并尝试添加代理
        doAttach(adView);
        AlraToLogger.infoLazy(() -> "KS 降级摇一摇" + adPosWrap.getAdPos().adId + " :" + adPosWrap.getAdCodePos().codePosId);
    }

    // 清除已有回调并在可能的情况下为 widget 注册代理（仅当 adView 不是 ViewGroup 时返回 false）
    private static boolean doAttach(View adView) {
        // Any other view returns false before the provider is resolved or any callback is removed.
        if (!(adView instanceof ViewGroup)) {
            return false;
        }

        Object appContextProvider = null;
        ReflectionSchema reflectionSchema = null;
        try {
            // ft is looked up as a public no-argument method and invoked with a null receiver, so
            // it must be static. The schema comes from the runtime class of what it returns, which
            // must be non-null, or getClass throws into the catch below.
            Method appContextProviderMethod = b_2.class.getMethod("ft");
            Object provider = appContextProviderMethod.invoke(null);
            appContextProvider = provider;
            reflectionSchema = ReflectionSchema.forClass(provider.getClass());

            // Removal runs before the proxy is installed, so callbacks registered earlier for this
            // view are dropped even when the widget or its callback can't be found later.
            removeExistingEntries(appContextProvider, adView, reflectionSchema);
        } catch (Throwable t) {
            AlraToLogger.warnLazy(() -> "remove registered callbacks failed: " + t);
            // 清除失败时不再注册代理，但仍然返回 true
            return true;
        }

        try {
            // 找到要替换回调的 widget
            int widgetAId = a_2.b0;
            // Returns the first a_2 instance below adView in search order; adView itself is not
            // tested.
            View widget = findDescendant((ViewGroup) adView, a_2.class);
            if (widget == null) {
                // 无法找到 widget，但我们已经尝试移除已有回调，返回 true 表示“已尝试清除”
                AlraToLogger.debugLazy(() -> "widget.a not found; existing callbacks already removed for view=" + adView);
                return true;
            }

            // 替换 widget 中的回调实现为代理，从而在用户操作完成后移除新注册的回调
        Field widgetCallbackField = findFieldByType(
            a_2.class,
            a_2.a_3.class,
            "avj",
            "avq"
        );

            // 获取原始回调（如果存在）
            Object originalCallback = widgetCallbackField.get(widget);
            // The field is chosen by its declared type a_2.a_3 first, falling back to the names
            // avj and then avq. A null value leaves the widget untouched.
            if (originalCallback == null) {
                // 无原始回调，不做代理
                AlraToLogger.warnLazy(() -> "widget.a callback is null on " + widget);
                return true; // 事前清除已做，返回 true
            }

            // 避免重复包裹已经是代理的回调
            if (Proxy.isProxyClass(originalCallback.getClass())) {
                // A callback whose class is already a proxy class is left alone, so a second
                // disable on the same view does not stack handlers; this skips any proxy, not only
                // ones made here.
                return true;
            }

            // The handler captures these copies together with the original callback, so the proxy
            // keeps the ad view strongly referenced for as long as the widget holds it.
            final Object finalAppContext = appContextProvider;
            final ReflectionSchema finalSchema = reflectionSchema;
            final View finalAdView = adView;

            // 创建代理，拦截单参数方法 b，执行原回调后移除其间新注册的回调
            InvocationHandler handler = new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] mArgs) throws Throwable {
                    // Only a method named b with exactly one argument is bracketed. Sizes are read
                    // before delegating so that removeNewEntries scans only entries appended
                    // during the call. For example, sizes 3 and 1 before and 5 and 1 after mean
                    // shake indices 3 and 4 are checked and no rotate entries.
                    if ("b".equals(method.getName()) && mArgs != null && mArgs.length == 1) {
                        Field shakeListField = ReflectionSchema.getShakeListField(finalSchema);
                        Field rotateListField = ReflectionSchema.getRotateListField(finalSchema);
                        int startShakeIndex = sizeOfUnchecked(finalAppContext, shakeListField);
                        int startRotateIndex = sizeOfUnchecked(finalAppContext, rotateListField);
                        // If the original b throws, Method.invoke wraps the exception in
                        // InvocationTargetException and the cleanup on the next line does not run.
                        Object result = method.invoke(originalCallback, mArgs);
                        removeNewEntriesForProxy(finalAppContext, finalAdView, startShakeIndex, startRotateIndex, finalSchema);
                        return result;
                    }
                    // Every other method, including equals, hashCode and toString routed through
                    // the proxy, is forwarded unchanged to the original callback.
                    return method.invoke(originalCallback, mArgs);
                }
            };

            // The proxy implements only a_2.a_3, so the set below succeeds only if the field found
            // accepts an a_2.a_3.
            Object proxy = Proxy.newProxyInstance(
                    a_2.a_3.class.getClassLoader(),
                    new Class[]{a_2.a_3.class},
                    handler
            );

            widgetCallbackField.set(widget, proxy);
            AlraToLogger.debugLazy(() -> "attached callback proxy to widget.a for view=" + finalAdView
                    + ", callbackField=" + widgetCallbackField.getName()
                    + ", shakeListField=" + ReflectionSchema.getShakeListField(finalSchema).getName()
                    + ", rotateListField=" + ReflectionSchema.getRotateListField(finalSchema).getName());
            // Every path past the ViewGroup check returns true, so the result can't tell a full
            // attach from a partial one.
            return true;
        } catch (Throwable t) {
            AlraToLogger.warnLazy(() -> "attach widget callback proxy failed: " + t);
            // 事前已经清除了已有回调，所以仍然返回 true
            return true;
        }
    }

    // 深度遍历查找指定类的子 view
    private static View findDescendant(ViewGroup root, Class<?> targetCls) {
        // Pre-order search: a child is tested, then its whole subtree, before the next sibling, so
        // a match nested inside child 0 wins over a direct child 1. Returns null when nothing
        // matches.
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (targetCls.isInstance(child)) {
                return child;
            }
            if (child instanceof ViewGroup) {
                View found = findDescendant((ViewGroup) child, targetCls);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Tries each name in order with getDeclaredField, so only fields declared directly on owner
     * are found. Returns the first hit made accessible, and throws NoSuchFieldException when there
     * are no names or no hit.
     */
    private static Field findFieldByName(Class<?> owner, String... candidates) throws NoSuchFieldException {
        for (String candidate : candidates) {
            try {
                Field field = owner.getDeclaredField(candidate);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException("No compatible field in " + owner.getName());
    }

    /**
     * The first declared field whose type equals fieldType exactly wins, in the order
     * getDeclaredFields gives. Subtypes don't match, and the names are used only when no field has
     * that exact type.
     */
    private static Field findFieldByType(Class<?> owner, Class<?> fieldType, String... fallbackNames) throws NoSuchFieldException {
        for (Field field : owner.getDeclaredFields()) {
            if (fieldType.equals(field.getType())) {
                field.setAccessible(true);
                return field;
            }
        }
        return findFieldByName(owner, fallbackNames);
    }

    /**
     * A field qualifies when its type is CopyOnWriteArrayList or a subclass and its single type
     * argument is exactly elementType. Raw or wildcard-typed lists fail this check and fall back
     * to the names.
     */
    private static Field findListField(Class<?> owner, Class<?> elementType, String... fallbackNames) throws NoSuchFieldException {
        for (Field field : owner.getDeclaredFields()) {
            if (CopyOnWriteArrayList.class.isAssignableFrom(field.getType())) {
                Type genericType = field.getGenericType();
                if (genericType instanceof ParameterizedType) {
                    Type[] typeArguments = ((ParameterizedType) genericType).getActualTypeArguments();
                    if (typeArguments.length == 1 && typeArguments[0] == elementType) {
                        field.setAccessible(true);
                        return field;
                    }
                }
            }
        }
        return findFieldByName(owner, fallbackNames);
    }

    /**
     * Walks parents upward from candidate, so a view is never its own ancestor here, and a
     * candidate with no parent gives false.
     */
    private static boolean isAncestorOf(View ancestor, View candidate) {
        ViewParent parent = candidate.getParent();
        while (parent != null) {
            if (parent == ancestor) {
                return true;
            }
            parent = parent.getParent();
        }
        return false;
    }

    /**
     * True for the same view, adView above candidate, or candidate above adView. Siblings and
     * cousins don't count, and null on either side gives false.
     */
    private static boolean isRelatedView(View adView, View candidate) {
        return adView != null
                && candidate != null
                && (adView == candidate || isAncestorOf(adView, candidate) || isAncestorOf(candidate, adView));
    }

    /**
     * A null or non-Collection value counts as zero, so a list that can't be read makes the proxy
     * scan from index 0.
     */
    private static int sizeOf(Object owner, Field field) throws IllegalAccessException {
        Object value = field.get(owner);
        return value instanceof Collection ? ((Collection<?>) value).size() : 0;
    }

    /**
     * The Unchecked wrappers rethrow any exception unchanged through sneakyThrow, so they can be
     * called where no checked exception is declared.
     */
    public static Field findFieldByTypeUnchecked(Class<?> owner, Class<?> fieldType, String[] fallbackNames) {
        try {
            return findFieldByType(owner, fieldType, fallbackNames);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static Field findListFieldUnchecked(Class<?> owner, Class<?> elementType, String[] fallbackNames) {
        try {
            return findListField(owner, elementType, fallbackNames);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static int sizeOfUnchecked(Object owner, Field field) {
        try {
            return sizeOf(owner, field);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * A View callback is compared directly. Otherwise every non-static field of its class and
     * superclasses below Object is read, matching a related View or a WeakReference to one. Fields
     * that can't be read are skipped, and only one level is inspected, so a view nested inside
     * another field's object is not found.
     */
    private static boolean referencesAdView(Object callback, View adView) {
        if (callback == null || adView == null) {
            return false;
        }
        if (callback instanceof View) {
            return isRelatedView(adView, (View) callback);
        }

        Class<?> current = callback.getClass();
        while (current != null && current != Object.class) {
            for (Field field : current.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(callback);
                    if (value instanceof View && isRelatedView(adView, (View) value)) {
                        return true;
                    }
                    if (value instanceof WeakReference) {
                        Object weakValue = ((WeakReference<?>) value).get();
                        if (weakValue instanceof View && isRelatedView(adView, (View) weakValue)) {
                            return true;
                        }
                    }
                } catch (Throwable ignored) {
                }
            }
            current = current.getSuperclass();
        }
        return false;
    }

    /**
     * Matches are collected first and then passed to the provider's own removal methods instead of
     * the lists being edited directly. A shake entry matches by its weakly held view or by its
     * callback; a rotate entry matches only by its callback. Any failure stops all remaining work,
     * including rotate removal, and is only logged.
     */
    private static void removeExistingEntries(Object appContextProvider, View adView, ReflectionSchema schema) {
        try {
            List<Object> shakeCallbacks = new ArrayList<>();
            @SuppressWarnings("unchecked")
            CopyOnWriteArrayList<Object> shakeEntries = (CopyOnWriteArrayList<Object>) ReflectionSchema.getShakeListField(schema).get(appContextProvider);
            if (shakeEntries != null) {
                for (Object entry : shakeEntries) {
                    Object callback = ReflectionSchema.getShakeCallbackField(schema).get(entry);
                    Object viewRef = ReflectionSchema.getShakeViewReferenceField(schema).get(entry);
                    View entryView = null;
                    if (viewRef instanceof WeakReference) {
                        Object referenced = ((WeakReference<?>) viewRef).get();
                        if (referenced instanceof View) {
                            entryView = (View) referenced;
                        }
                    }
                    // An entry whose view reference was cleared can still match through its
                    // callback, and a null callback is never passed to the removal method.
                    if ((isRelatedView(adView, entryView) || referencesAdView(callback, adView)) && callback != null) {
                        shakeCallbacks.add(callback);
                    }
                }
            }
            for (Object callback : shakeCallbacks) {
                // The same callback found in two entries is passed to removal twice.
                ReflectionSchema.getRemoveShakeMethod(schema).invoke(appContextProvider, callback);
                AlraToLogger.debugLazy(() -> "removed existing shake callback for view=" + adView);
            }

            List<Object> rotateCallbacks = new ArrayList<>();
            @SuppressWarnings("unchecked")
            CopyOnWriteArrayList<Object> rotateEntries = (CopyOnWriteArrayList<Object>) ReflectionSchema.getRotateListField(schema).get(appContextProvider);
            if (rotateEntries != null) {
                for (Object entry : rotateEntries) {
                    Object callback = ReflectionSchema.getRotateCallbackField(schema).get(entry);
                    if (callback != null && referencesAdView(callback, adView)) {
                        rotateCallbacks.add(callback);
                    }
                }
            }
            for (Object callback : rotateCallbacks) {
                ReflectionSchema.getRemoveRotateMethod(schema).invoke(appContextProvider, callback);
                AlraToLogger.debugLazy(() -> "removed existing rotate callback for view=" + adView);
            }
            AlraToLogger.debugLazy(() -> "existing KS interaction callbacks removed for view=" + adView
                    + ", shakeCount=" + shakeCallbacks.size() + ", rotateCount=" + rotateCallbacks.size());
        } catch (Throwable t) {
            AlraToLogger.warnLazy(() -> "removeExistingEntries failed: " + t);
        }
    }

    /**
     * Public entry point for the proxy handler; it only forwards to removeNewEntries.
     */
    public static void removeNewEntriesForProxy(Object appContextProvider, View adView, int startShakeIndex, int startRotateIndex, ReflectionSchema schema) {
        removeNewEntries(appContextProvider, adView, startShakeIndex, startRotateIndex, schema);
    }

    /**
     * Uses the same matching as removeExistingEntries but starts at the given indices, which are
     * sizes recorded before the wrapped call. A start at or past the current size scans nothing.
     */
    private static void removeNewEntries(Object appContextProvider, View adView, int startShakeIndex, int startRotateIndex, ReflectionSchema schema) {
        try {
            @SuppressWarnings("unchecked")
            CopyOnWriteArrayList<Object> shakeEntries = (CopyOnWriteArrayList<Object>) ReflectionSchema.getShakeListField(schema).get(appContextProvider);
            List<Object> shakeCallbacks = new ArrayList<>();
            if (shakeEntries != null) {
                for (int i = startShakeIndex; i < shakeEntries.size(); i++) {
                    Object entry = shakeEntries.get(i);
                    Object callback = ReflectionSchema.getShakeCallbackField(schema).get(entry);
                    Object viewRef = ReflectionSchema.getShakeViewReferenceField(schema).get(entry);
                    View entryView = null;
                    if (viewRef instanceof WeakReference) {
                        Object referenced = ((WeakReference<?>) viewRef).get();
                        if (referenced instanceof View) {
                            entryView = (View) referenced;
                        }
                    }
                    if (callback != null && (isRelatedView(adView, entryView) || referencesAdView(callback, adView))) {
                        shakeCallbacks.add(callback);
                    }
                }
            }
            for (Object callback : shakeCallbacks) {
                ReflectionSchema.getRemoveShakeMethod(schema).invoke(appContextProvider, callback);
                AlraToLogger.debugLazy(() -> "removed shake callback for view=" + adView);
            }

            @SuppressWarnings("unchecked")
            CopyOnWriteArrayList<Object> rotateEntries = (CopyOnWriteArrayList<Object>) ReflectionSchema.getRotateListField(schema).get(appContextProvider);
            List<Object> rotateCallbacks = new ArrayList<>();
            if (rotateEntries != null) {
                for (int i = startRotateIndex; i < rotateEntries.size(); i++) {
                    Object entry = rotateEntries.get(i);
                    Object callback = ReflectionSchema.getRotateCallbackField(schema).get(entry);
                    if (callback != null && referencesAdView(callback, adView)) {
                        rotateCallbacks.add(callback);
                    }
                }
            }
            for (Object callback : rotateCallbacks) {
                ReflectionSchema.getRemoveRotateMethod(schema).invoke(appContextProvider, callback);
                AlraToLogger.debugLazy(() -> "removed rotate callback for view=" + adView);
            }
        } catch (Throwable t) {
            AlraToLogger.warnLazy(() -> "removeNewEntries failed: " + t);
        }
    }

    /**
     * The cast to an unchecked type variable lets any Throwable leave without a throws clause. The
     * RuntimeException return type lets callers write throw sneakyThrow(t), and the method never
     * actually returns.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }

    /**
     * Holds the handles resolved once per doAttach. The proxy handler captures them, so each later
     * b call reuses them instead of searching again.
     */
    public static final class ReflectionSchema {
        private final Field shakeListField;
        private final Field rotateListField;
        private final Field shakeCallbackField;
        private final Field shakeViewReferenceField;
        private final Field rotateCallbackField;
        private final Method removeShakeMethod;
        private final Method removeRotateMethod;

        private ReflectionSchema(
                Field shakeListField,
                Field rotateListField,
                Field shakeCallbackField,
                Field shakeViewReferenceField,
                Field rotateCallbackField,
                Method removeShakeMethod,
                Method removeRotateMethod
        ) {
            this.shakeListField = shakeListField;
            this.rotateListField = rotateListField;
            this.shakeCallbackField = shakeCallbackField;
            this.shakeViewReferenceField = shakeViewReferenceField;
            this.rotateCallbackField = rotateCallbackField;
            this.removeShakeMethod = removeShakeMethod;
            this.removeRotateMethod = removeRotateMethod;
        }

        /**
         * Rethrows any resolution failure unchanged; doAttach catches it before anything is
         * removed.
         */
        public static ReflectionSchema forClass(Class<?> appContextProviderClass) {
            try {
                return resolve(appContextProviderClass);
            } catch (Throwable t) {
                throw sneakyThrow(t);
            }
        }

        private static ReflectionSchema resolve(Class<?> appContextProviderClass) throws Exception {
            // List fields are matched by element type, b_2.d_2 for shake and b_2.b_3 for rotate,
            // and entry fields by their declared types; the string arrays are only name fallbacks.
            Field shakeListField = ShakeGate.findListFieldUnchecked(appContextProviderClass, b_2.d_2.class, new String[]{"pf", "pi"});
            Field rotateListField = ShakeGate.findListFieldUnchecked(appContextProviderClass, b_2.b_3.class, new String[]{"pg", "pj"});
            Field shakeCallbackField = ShakeGate.findFieldByTypeUnchecked(b_2.d_2.class, b_2.e_2.class, new String[]{"pm", "pp"});
            Field shakeViewReferenceField = ShakeGate.findFieldByTypeUnchecked(b_2.d_2.class, WeakReference.class, new String[]{"pn", "pq"});
            Field rotateCallbackField = ShakeGate.findFieldByTypeUnchecked(b_2.b_3.class, b_2.c_2.class, new String[]{"pl", "po"});
            // Both removal methods are named a and are told apart by parameter type. getMethod
            // finds only public methods, inherited ones included.
            Method removeShakeMethod = appContextProviderClass.getMethod("a", b_2.e_2.class);
            Method removeRotateMethod = appContextProviderClass.getMethod("a", b_2.c_2.class);
            return new ReflectionSchema(
                    shakeListField,
                    rotateListField,
                    shakeCallbackField,
                    shakeViewReferenceField,
                    rotateCallbackField,
                    removeShakeMethod,
                    removeRotateMethod
            );
        }

        /**
         * These static accessors take the schema as an argument and throw NullPointerException
         * when it is null.
         */
        public static Field getShakeListField(ReflectionSchema schema) {
            return schema.shakeListField;
        }

        public static Field getRotateListField(ReflectionSchema schema) {
            return schema.rotateListField;
        }

        public static Method getRemoveShakeMethod(ReflectionSchema schema) {
            return schema.removeShakeMethod;
        }

        public static Method getRemoveRotateMethod(ReflectionSchema schema) {
            return schema.removeRotateMethod;
        }

        public static Field getShakeCallbackField(ReflectionSchema schema) {
            return schema.shakeCallbackField;
        }

        public static Field getShakeViewReferenceField(ReflectionSchema schema) {
            return schema.shakeViewReferenceField;
        }

        public static Field getRotateCallbackField(ReflectionSchema schema) {
            return schema.rotateCallbackField;
        }
    }
}
