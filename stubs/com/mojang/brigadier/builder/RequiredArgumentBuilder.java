// Stand-in for brigadier's RequiredArgumentBuilder, written for this project.
package com.mojang.brigadier.builder;

import java.util.Map;

import com.mojang.brigadier.arguments.ArgumentType;

public class RequiredArgumentBuilder<S, T> extends ArgumentBuilder<S, RequiredArgumentBuilder<S, T>> {
    private final String name;
    private final ArgumentType<T> type;

    private RequiredArgumentBuilder(String name, ArgumentType<T> type) {
        this.name = name;
        this.type = type;
    }

    public static <S, T> RequiredArgumentBuilder<S, T> argument(String name, ArgumentType<T> type) {
        return new RequiredArgumentBuilder<>(name, type);
    }

    @Override
    protected RequiredArgumentBuilder<S, T> getThis() {
        return this;
    }

    /** Any word is taken here; one the type cannot read fails when read. */
    @Override
    public boolean accepts(String word) {
        return true;
    }

    @Override
    public void read(String word, Map<String, Object> values) {
        values.put(name, type.parse(word));
    }
}
