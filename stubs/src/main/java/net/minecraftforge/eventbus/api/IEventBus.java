// Stand-in for Forge 47's net.minecraftforge.eventbus.api.IEventBus, over the NeoForged bus engine.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.function.Consumer;

import net.neoforged.bus.api.BusBuilder;

/**
 * Listeners registered through register see their exceptions wrapped in RuntimeException, while
 * under Forge a listener's exception reaches the poster unwrapped.
 */
public interface IEventBus {
    <T extends Event> void addListener(Consumer<T> listener);

    /** Registers the {@link SubscribeEvent} methods: static ones of a class, instance ones of an object. */
    void register(Object target);

    <T extends Event> T post(T event);

    static IEventBus create() {
        net.neoforged.bus.api.IEventBus engine = BusBuilder.builder().build();
        return new IEventBus() {
            @Override
            public <T extends Event> void addListener(Consumer<T> listener) {
                engine.addListener(listener);
            }

            @Override
            @SuppressWarnings({"unchecked", "rawtypes"})
            public void register(Object target) {
                boolean isClass = target instanceof Class<?>;
                Class<?> type = isClass ? (Class<?>) target : target.getClass();
                for (Method m : type.getMethods()) {
                    // Methods with the wrong parameter count are skipped silently; Forge throws.
                    if (!m.isAnnotationPresent(SubscribeEvent.class) || m.getParameterCount() != 1
                            || Modifier.isStatic(m.getModifiers()) != isClass) continue;
                    Class eventType = m.getParameterTypes()[0];
                    Object receiver = isClass ? null : target;
                    engine.addListener(eventType, (Consumer) e -> {
                        try {
                            m.invoke(receiver, e);
                        } catch (ReflectiveOperationException ex) {
                            throw new RuntimeException(ex.getCause() != null ? ex.getCause() : ex);
                        }
                    });
                }
            }

            @Override
            public <T extends Event> T post(T event) {
                return engine.post(event);
            }
        };
    }
}
