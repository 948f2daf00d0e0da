// Stand-in of the host's API for building and running the mod here.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.eventbus.api.Event;

public class MobSpawnEvent {
    /** Posted before a spawned mob is finalized; setSpawnCancelled(true) keeps it out of the level. */
    public static class FinalizeSpawn extends LivingEvent {
        private final LevelAccessor level;
        private boolean spawnCancelled;

        public FinalizeSpawn(Mob mob, LevelAccessor level) {
            super(mob);
            this.level = level;
        }

        @Override
        public Mob getEntity() {
            return (Mob) super.getEntity();
        }

        public LevelAccessor getLevel() {
            return level;
        }

        public void setSpawnCancelled(boolean cancel) {
            spawnCancelled = cancel;
        }
    }

    /** Posted when a natural spawn's place is checked; a DENY result refuses it. */
    public static class SpawnPlacementCheck extends Event {
        private final EntityType<?> entityType;
        private final LevelAccessor level;

        public SpawnPlacementCheck(EntityType<?> entityType, LevelAccessor level) {
            this.entityType = entityType;
            this.level = level;
        }

        public EntityType<?> getEntityType() {
            return entityType;
        }

        public LevelAccessor getLevel() {
            return level;
        }
    }
}
