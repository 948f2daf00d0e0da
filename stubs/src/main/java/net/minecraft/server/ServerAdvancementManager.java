// Stand-in of the host's API for building and running the mod here.
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;

/** The server's advancements by id; the host adds those its data defines. */
public class ServerAdvancementManager {
    public final Map<ResourceLocation, Advancement> advancements = new HashMap<>();

    public Advancement m_136041_(ResourceLocation id) { return advancements.get(id); }

    /** Makes the advancements of the data files (by id): each with its "parent" and the names of its "criteria". */
    public void load(Map<ResourceLocation, Map<String, Object>> files) {
        files.keySet().forEach(id -> make(id, files));
    }

    @SuppressWarnings("unchecked")
    private Advancement make(ResourceLocation id, Map<ResourceLocation, Map<String, Object>> files) {
        Advancement made = advancements.get(id);
        if (made != null || !files.containsKey(id))
            return made;
        Map<String, Object> data = files.get(id);
        Advancement parent = data.get("parent") instanceof String p ? make(new ResourceLocation(p), files) : null;
        Map<String, Object> criteria = (Map<String, Object>) data.getOrDefault("criteria", Map.of());
        made = new Advancement(id, parent, criteria.keySet());
        advancements.put(id, made);
        return made;
    }
}
