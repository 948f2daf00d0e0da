// Stand-in of the host's API for building and running the mod here.
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

/** Posted when an entity starts or stops riding another; canceled, nothing changes. */
public class EntityMountEvent extends EntityEvent {
    private final Entity mounting;
    private final Entity mounted;
    private final boolean isMounting;

    public EntityMountEvent(Entity mounting, Entity mounted, Level level, boolean isMounting) {
        super(mounting);
        this.mounting = mounting;
        this.mounted = mounted;
        this.isMounting = isMounting;
    }

    public boolean isMounting() {
        return isMounting;
    }

    public Entity getEntityMounting() {
        return mounting;
    }

    public Entity getEntityBeingMounted() {
        return mounted;
    }
}
