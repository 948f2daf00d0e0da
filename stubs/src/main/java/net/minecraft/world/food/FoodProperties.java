// Stand-in of the host's API for building and running the mod here.
package net.minecraft.world.food;

/**
 * Unlike the game's class, this one has no getters, effects or fast-eating option, so built values
 * cannot be read back.
 */
public class FoodProperties {
    private final int nutrition;
    private final float saturation;
    private final boolean meat;
    private final boolean alwaysEdible;

    private FoodProperties(Builder b) {
        nutrition = b.nutrition;
        saturation = b.saturation;
        meat = b.meat;
        alwaysEdible = b.alwaysEdible;
    }

    public static class Builder {
        private int nutrition;
        private float saturation;
        private boolean meat;
        private boolean alwaysEdible;

        public Builder m_38760_(int n) {
            nutrition = n;
            return this;
        }

        public Builder m_38758_(float s) {
            saturation = s;
            return this;
        }

        public Builder m_38757_() {
            meat = true;
            return this;
        }

        public Builder m_38765_() {
            alwaysEdible = true;
            return this;
        }

        public FoodProperties m_38767_() {
            return new FoodProperties(this);
        }
    }
}
