// Stand-in of the host's API for building and running the mod here.
package net.minecraft.world.item;

public class ArmorItem extends Item {
    private final ArmorMaterial material;

    public ArmorItem(ArmorMaterial material, Type type, Item.Properties properties) {
        super(properties.maxDamage == 0 ? properties.m_41503_(material.m_266425_(type)) : properties);
        this.material = material;
    }

    @Override
    public int m_6473_() {
        return material.m_6646_();
    }

    public enum Type {
        HELMET, CHESTPLATE, LEGGINGS, BOOTS
    }
}
