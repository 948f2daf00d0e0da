// Stand-in of the host's API for building and running the mod here.
package net.minecraftforge.client.event;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Event;

/** Posted around drawing a living entity; Pre canceled, it is not drawn. M is the entity model type. */
public class RenderLivingEvent<T extends LivingEntity, M> extends Event {
    private final T entity;

    public RenderLivingEvent(T entity) {
        this.entity = entity;
    }

    public T getEntity() {
        return entity;
    }

    public static class Pre<T extends LivingEntity, M> extends RenderLivingEvent<T, M> {
        public Pre(T entity) {
            super(entity);
        }
    }
}
