package com.cs.bd.c.a;

// Stand-in for the maker's SDK reflection helper (obfuscated name j): finds a declared field in a class or its superclasses.

import java.lang.reflect.Field;

public final class j {

    private j() {
    }

    public static Field a(Class<?> type, String name) throws NoSuchFieldException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(type.getName() + "." + name);
    }
}
