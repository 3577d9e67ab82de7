// Stand-in for Forge's event bus: post calls each @SubscribeEvent method of the registered objects that takes the event.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class EventBus {

    private final List<Map.Entry<Object, Method>> handlers = new CopyOnWriteArrayList<>();

    public void register(Object listener) {
        for (Method method : listener.getClass().getDeclaredMethods()) {
            // Methods with another parameter count are skipped silently here; Forge's register
            // throws for them.
            if (method.isAnnotationPresent(SubscribeEvent.class) && method.getParameterCount() == 1) {
                method.setAccessible(true);
                handlers.add(Map.entry(listener, method));
            }
        }
    }

    public void post(Event event) {
        for (Map.Entry<Object, Method> handler : handlers) {
            if (handler.getValue().getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.getValue().invoke(handler.getKey(), event);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
