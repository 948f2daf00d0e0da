// Stand-in of the host's API for building and running the mod here.
package software.bernie.geckolib.event;

import net.minecraftforge.eventbus.api.Event;

/** Posted on the Forge bus around GeckoLib renders; cancelling Pre skips the render. */
public interface GeoRenderEvent {
    abstract class Entity extends Event implements GeoRenderEvent {
        private final net.minecraft.world.entity.Entity entity;

        protected Entity(net.minecraft.world.entity.Entity entity) {
            this.entity = entity;
        }

        public net.minecraft.world.entity.Entity getEntity() {
            return entity;
        }

        public static class Pre extends Entity {
            public Pre(net.minecraft.world.entity.Entity entity) {
                super(entity);
            }
        }
    }
}
