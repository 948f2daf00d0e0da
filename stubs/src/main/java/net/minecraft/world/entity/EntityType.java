// Stand-in of the host's API for building and running the mod here.
package net.minecraft.world.entity;

import java.util.function.BiFunction;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.PlayMessages;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Only three types exist here, and only the zombie is registered, by hand in the static block; the
 * game's class registers every vanilla type.
 */
public class EntityType<T extends Entity> {
    public static final EntityType<LightningBolt> f_20465_ = Builder.<LightningBolt>m_20704_(LightningBolt::new, MobCategory.MISC)
            .m_20699_(0.0F, 0.0F).m_20712_("lightning_bolt");
    public static final EntityType<ArmorStand> f_20529_ = Builder.<ArmorStand>m_20704_(ArmorStand::new, MobCategory.MISC)
            .m_20699_(0.5F, 1.975F).m_20712_("armor_stand");
    public static final EntityType<Zombie> f_20501_ = Builder.<Zombie>m_20704_(Zombie::new, MobCategory.MONSTER)
            .m_20699_(0.6F, 1.95F).m_20712_("zombie");

    static {
        // the game's own type that /summon finds by its id
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation("minecraft", "zombie"), f_20501_);
    }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> { T m_20721_(EntityType<T> type, Level level); }

    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final EntityDimensions dimensions;
    private final String name;
    final boolean fireImmune;

    private EntityType(EntityFactory<T> factory, MobCategory category, EntityDimensions dimensions, boolean fireImmune, String name) {
        this.factory = factory;
        this.category = category;
        this.dimensions = dimensions;
        this.fireImmune = fireImmune;
        this.name = name;
    }

    public T m_20615_(Level level) { return factory.m_20721_(this, level); }
    public T create(Level level) { return m_20615_(level); }
    public MobCategory m_20674_() { return category; }
    public String m_20675_() {
        ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(this);
        // For an unregistered type the game gives entity.unregistered_sadface and turns slashes in
        // the path into dots; this stub falls back to the type name and keeps slashes.
        return key == null ? "entity.minecraft." + name : "entity." + key.m_135827_() + "." + key.m_135815_();
    }
    public EntityDimensions m_20680_() { return dimensions; }

    @Override
    public String toString() { return name; }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private EntityDimensions dimensions = EntityDimensions.m_20398_(0.6F, 1.8F);
        private boolean fireImmune;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }

        public Builder<T> m_20699_(float width, float height) {
            dimensions = EntityDimensions.m_20398_(width, height);
            return this;
        }

        public Builder<T> m_20719_() {
            fireImmune = true;
            return this;
        }

        // Network tracking settings: one JVM here, nothing to track.
        public Builder<T> setShouldReceiveVelocityUpdates(boolean v) { return this; }
        public Builder<T> setTrackingRange(int chunks) { return this; }
        public Builder<T> setUpdateInterval(int ticks) { return this; }
        public Builder<T> setCustomClientFactory(BiFunction<PlayMessages.SpawnEntity, Level, T> f) { return this; }

        public EntityType<T> m_20712_(String name) {
            return new EntityType<>(factory, category, dimensions, fireImmune, name);
        }
    }
}
