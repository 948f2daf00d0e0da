/*
 * Temporarily paints the "evilhunter:error" biome over every biome cell in an 11 by 11 chunk
 * square around a player, then puts the original cells back later. The biome container of each
 * chunk section is reached by reflection through getBiomesRW, and the field it finds is cached for
 * reuse. applyErrorBiome records each replaced cell in savedBiomes and the level in savedLevels,
 * both keyed by player UUID, and then resends nearby chunks. restoreBiomes consumes those two
 * entries, writes the originals back and resends the chunks. isActive reports whether a swap is
 * pending for a UUID.
 */
package net.mcreator.evilhunter.procedures;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundLevelChunkWithLightPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.level.chunk.PalettedContainer;

public class BiomeSwapManager {

    /**
     * One entry per player with a pending swap, and its presence is what blocks a second swap for
     * that player.
     */
    private static final Map<UUID, List<SavedBiomeData>> savedBiomes = new HashMap();
    private static final Map<UUID, ServerLevel> savedLevels = new HashMap();
    /**
     * Half-width of the swap square: 5 chunks on each side of the centre gives 11 by 11, which is
     * 121 chunks.
     */
    private static final int RADIUS_CHUNKS = 5;
    private static final ResourceKey<Biome> ERROR_BIOME;
    private static Field cachedBiomeField;

    /**
     * Finds a section's biome container by scanning the declared fields of the class and its
     * superclasses. The first PalettedContainer whose cell (0,0,0) holds a Holder wrapping a Biome
     * is returned, and its field is cached. A cached field is tried first, and if its value is not
     * a container the full scan runs again. Returns null when no field matches.
     */
    private static PalettedContainer<Holder<Biome>> getBiomesRW(LevelChunkSection section) {
        if (cachedBiomeField != null) {
            try {
                Object val = cachedBiomeField.get(section);
                if (val instanceof PalettedContainer)
                    return (PalettedContainer<Holder<Biome>>) val;
            } catch (Exception e) {}
        }
        Class<?> clazz = LevelChunkSection.class;
        while (clazz != null) {
            for (Field field : clazz.getDeclaredFields()) {
                // The field has to be made accessible before it can be read, and any read failure
                // simply moves on to the next field.
                field.setAccessible(true);
                try {
                    Object val = field.get(section);
                    if (val instanceof PalettedContainer<?> pc) {
                        // Sampling one cell tells the biome container apart from other containers
                        // such as the block-state one.
                        Object sample = pc.m_63087_(0, 0, 0);
                        if (sample instanceof Holder) {
                            Object inner = ((Holder) sample).m_203334_();
                            if (inner instanceof Biome) {
                                BiomeSwapManager.cachedBiomeField = field;
                                return (PalettedContainer<Holder<Biome>>) val;
                            }
                        }
                    }
                } catch (Exception e) {}
            }
            clazz = clazz.getSuperclass();
        }
        return null;
    }

    public static void applyErrorBiome(ServerPlayer player) {
        if (!(player.m_9236_() instanceof ServerLevel level)) return;
        UUID id = player.m_20148_();
        // A second call while a swap is pending returns here, so the originals recorded by the
        // first swap are never overwritten with error-biome cells.
        if (savedBiomes.containsKey(id)) return;

        Holder<Biome> errorBiome;
        try {
            // If the error biome cannot be looked up, the method returns before any chunk is
            // touched or anything is recorded.
            errorBiome = level.m_9598_().m_175515_(Registries.f_256952_).m_246971_(ERROR_BIOME);
        } catch (Exception e) { return; }

        List<SavedBiomeData> saved = new ArrayList();
        BlockPos center = player.m_20183_();
        // Shifting right by 4 turns a block coordinate into a chunk coordinate, and it rounds down
        // for negatives: x = -1 gives chunk -1.
        int centerChunkX = center.m_123341_() >> 4;
        int centerChunkZ = center.m_123343_() >> 4;

        for (int cx = centerChunkX - RADIUS_CHUNKS; cx <= centerChunkX + RADIUS_CHUNKS; ++cx) {
            for (int cz = centerChunkZ - RADIUS_CHUNKS; cz <= centerChunkZ + RADIUS_CHUNKS; ++cz) {
                // Only chunks for which m_7232_ returns true are swapped, so the recorded list can
                // cover fewer than 121 chunks.
                if (level.m_7232_(cx, cz)) {
                    ChunkAccess chunk = level.m_6325_(cx, cz);
                    swapChunkBiome(chunk, errorBiome, saved);
                }
            }
        }
        savedBiomes.put(id, saved);
        // The level is stored because the player may be in another level by the time restoreBiomes
        // runs.
        savedLevels.put(id, level);
        refreshChunksAround(level, player);
    }

    public static void restoreBiomes(ServerPlayer player) {
        if (!(player.m_9236_() instanceof ServerLevel current)) return;
        UUID id = player.m_20148_();
        // Both entries are removed before the null check, so a half-present pair is cleared too. A
        // player who is not in a ServerLevel returns earlier and keeps both entries.
        List<SavedBiomeData> saved = savedBiomes.remove(id);
        // The level the swap was applied in, which may differ from the player's current one.
        ServerLevel level = savedLevels.remove(id);
        if (saved == null || level == null) return;

        for (SavedBiomeData data : saved) {
            // An entry whose chunk is not loaded now has its chunk loaded, so its original biome
            // is still written back.
            ChunkAccess chunk = level.m_6325_(data.chunkX, data.chunkZ);
            int sectionCount = chunk.m_151559_();
            // Entries whose section index is out of range for the chunk now are skipped.
            if (data.sectionIndex < 0 || data.sectionIndex >= sectionCount) continue;
            LevelChunkSection section = chunk.m_183278_(data.sectionIndex);
            PalettedContainer<Holder<Biome>> biomes = getBiomesRW(section);
            if (biomes == null) continue;
            try {
                biomes.m_156470_(data.biomeX, data.biomeY, data.biomeZ, data.originalBiome);
                // The chunk is flagged with m_8092_(true) after each written cell.
                chunk.m_8092_(true);
            } catch (Exception e) {}
        }
        // Resends the restored chunks where the swap was applied, if the player is in that level.
        if (current == level) {
            Set<Long> sent = new HashSet<>();
            for (SavedBiomeData data : saved) {
                // Packs chunk X into the high 32 bits and chunk Z into the low 32 bits. The mask
                // stops a negative Z from sign-extending over X: for X 1 and Z -1 the key is
                // 0x00000001FFFFFFFF. A chunk already sent is skipped, so each chunk goes out
                // once.
                if (!sent.add(((long) data.chunkX << 32) | (data.chunkZ & 0xFFFFFFFFL))) continue;
                try {
                    player.f_8906_.m_9829_((Packet) new ClientboundLevelChunkWithLightPacket(level.m_6325_(data.chunkX, data.chunkZ), level.m_5518_(), null, null));
                } catch (Exception e) {}
            }
        }
    }

    public static boolean isActive(UUID id) {
        return savedBiomes.containsKey(id);
    }

    /**
     * Goes through every section of the chunk and each of its 4 by 4 by 4 biome cells, 64 per
     * section. It appends one record for each cell it changes and sets that cell to newBiome.
     * Sections with no reachable container are left unchanged.
     */
    private static void swapChunkBiome(ChunkAccess chunk, Holder<Biome> newBiome, List<SavedBiomeData> saved) {
        int sectionCount = chunk.m_151559_();
        for (int si = 0; si < sectionCount; ++si) {
            LevelChunkSection section = chunk.m_183278_(si);
            PalettedContainer<Holder<Biome>> biomes = getBiomesRW(section);
            if (biomes == null) continue;
            for (int bx = 0; bx < 4; ++bx) {
                for (int by = 0; by < 4; ++by) {
                    for (int bz = 0; bz < 4; ++bz) {
                        try {
                            Holder<Biome> original = biomes.m_63087_(bx, by, bz);
                            // A cell already holding the error biome from another swap is not
                            // recorded.
                            if (newBiome.equals(original)) continue;
                            // The record holds the chunk coordinates read from the chunk's own
                            // position, plus the section index and cell coordinates needed to
                            // write the original back.
                            saved.add(new SavedBiomeData(chunk.m_7697_().f_45578_, chunk.m_7697_().f_45579_, si, bx, by, bz, original));
                            biomes.m_156470_(bx, by, bz, newBiome);
                        } catch (Exception e) {}
                    }
                }
            }
            chunk.m_8092_(true);
        }
    }

    /**
     * Resends a square one chunk wider on each side than the swap area, 13 by 13 or 169 chunks,
     * but only chunks for which m_7232_ returns true. Each send is wrapped on its own, so one
     * failing chunk does not stop the rest.
     */
    private static void refreshChunksAround(ServerLevel level, ServerPlayer player) {
        BlockPos center = player.m_20183_();
        int centerChunkX = center.m_123341_() >> 4;
        int centerChunkZ = center.m_123343_() >> 4;

        for (int cx = centerChunkX - RADIUS_CHUNKS - 1; cx <= centerChunkX + RADIUS_CHUNKS + 1; ++cx) {
            for (int cz = centerChunkZ - RADIUS_CHUNKS - 1; cz <= centerChunkZ + RADIUS_CHUNKS + 1; ++cz) {
                if (level.m_7232_(cx, cz)) {
                    try {
                        player.f_8906_.m_9829_((Packet) new ClientboundLevelChunkWithLightPacket(level.m_6325_(cx, cz), level.m_5518_(), null, null));
                    } catch (Exception e) {}
                }
            }
        }
    }

    static {
        cachedBiomeField = null;
        ERROR_BIOME = ResourceKey.m_135785_(Registries.f_256952_, new ResourceLocation("evilhunter", "error"));
    }

    /**
     * One replaced biome cell: its chunk, its section index, its cell coordinates (0 to 3 within
     * the section) and the holder that was there before.
     */
    static class SavedBiomeData {
        final int chunkX;
        final int chunkZ;
        final int sectionIndex;
        final int biomeX;
        final int biomeY;
        final int biomeZ;
        final Holder<Biome> originalBiome;

        SavedBiomeData(int chunkX, int chunkZ, int sectionIndex, int biomeX, int biomeY, int biomeZ, Holder<Biome> originalBiome) {
            this.chunkX = chunkX;
            this.chunkZ = chunkZ;
            this.sectionIndex = sectionIndex;
            this.biomeX = biomeX;
            this.biomeY = biomeY;
            this.biomeZ = biomeZ;
            this.originalBiome = originalBiome;
        }
    }
}
