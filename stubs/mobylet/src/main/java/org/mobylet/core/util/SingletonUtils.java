/*
 * Mobylet の代用品(スタブ)です。Mobylet はどのレジストリからも入手できないため、
 * 001_base が呼ぶ部分だけを書いています。
 */
package org.mobylet.core.util;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.springframework.beans.BeanUtils;

/**
 * クラスごとに一つのインスタンスを保持します。
 */
public final class SingletonUtils {

    private static final ConcurrentMap<Class<?>, Object> INSTANCES = new ConcurrentHashMap<Class<?>, Object>();

    private SingletonUtils() {}

    /**
     * 指定されたクラスのインスタンスを返します。初回に引数なしコンストラクタで作成します。
     * @param clazz クラス
     * @return インスタンス
     */
    public static <T> T get(final Class<T> clazz) {
        Object instance = INSTANCES.get(clazz);
        if (instance == null) {
            INSTANCES.putIfAbsent(clazz, BeanUtils.instantiate(clazz));
            instance = INSTANCES.get(clazz);
        }
        return clazz.cast(instance);
    }
}
