// Stand-in of the host's API for building and running the mod here.
package net.minecraftforge.fml.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ObfuscationReflectionHelper {
    @SuppressWarnings("unchecked")
    public static <T, E> T getPrivateValue(Class<? super E> owner, E instance, String fieldName) {
        try {
            // The name is used exactly as given, while Forge first remaps it to the runtime name
            // through its name-mapping service.
            Field f = owner.getDeclaredField(fieldName);
            f.setAccessible(true);
            return (T) f.get(instance);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Unable to access field " + fieldName + " on " + owner.getName(), e);
        }
    }

    public static Method findMethod(Class<?> owner, String methodName, Class<?>... params) {
        try {
            Method m = owner.getDeclaredMethod(methodName, params);
            m.setAccessible(true);
            return m;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Unable to find method " + methodName + " on " + owner.getName(), e);
        }
    }
}
