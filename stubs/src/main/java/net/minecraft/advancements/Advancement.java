// Stand-in of the host's API for building and running the mod here.
package net.minecraft.advancements;

import java.util.Set;
import net.minecraft.resources.ResourceLocation;

public class Advancement {
    private final ResourceLocation id;
    private final Advancement parent;
    /**
     * Criteria are just names here, not Minecraft's map of criterion objects.
     */
    private final Set<String> criteria;

    public Advancement(ResourceLocation id, Advancement parent, Set<String> criteria) {
        this.id = id; this.parent = parent; this.criteria = Set.copyOf(criteria);
    }

    public Advancement m_138319_() { return parent; }
    public ResourceLocation m_138327_() { return id; }
    Set<String> criteria() { return criteria; }

    @Override
    public String toString() { return "Advancement[" + id + "]"; }
}
