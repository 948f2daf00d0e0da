package net.mcreator.evilhunter.procedures;

import it.unimi.dsi.fastutil.longs.Long2IntMap;
import it.unimi.dsi.fastutil.longs.Long2IntOpenHashMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongArrayList;

import net.mcreator.evilhunter.init.EvilhunterModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Память о каждом блоке, который плоть испортила: исходное Блок-состояние, чтобы
 * по завершении ивента вернуть всё как было.
 *
 * Записи группируются по чанку, чтобы восстанавливать местность, когда
 * её чанки загружаются (а не все разом).
 *
 * Оригиналы хранятся палитрой индексов вместо CompoundTag на каждый блок. При
 * чтении индекс раскрывается обратно в BlockState через один HolderLookup,
 * созданный на весь восстанавливаемый чанк.
 */
@Mod.EventBusSubscriber
public class FleshMemory extends SavedData {
	private static final String KEY = "evilhunter_flesh_memory";
	private static final int MAX_ENTRIES = 500_000;

	// Палитра тегов BlockState + индекс на позицию.
	private final java.util.List<CompoundTag> palette = new java.util.ArrayList<>();
	/**
	 * This map must stay in step with palette, holding each tag's list position. Lookup relies on
	 * CompoundTag equality by content.
	 */
	private final java.util.Map<CompoundTag, Integer> paletteIndex = new java.util.HashMap<>();
	// упакованная позиция BlockPos -> индекс палитры (-1 → ключ отсутствует)
	private final Long2IntOpenHashMap originals = new Long2IntOpenHashMap();
	// чанк (packed 64-bit из ChunkPos) -> упакованные позиции блоков плоти в нём
	private final Long2ObjectOpenHashMap<LongArrayList> byChunk = new Long2ObjectOpenHashMap<>();
	// завершающее восстановление сейчас в процессе (пережило перезагрузку)
	private boolean restorePending = false;

	public FleshMemory() {
		// remove() and get() return -1 for an absent key, which restoreChunk treats as nothing to
		// restore.
		originals.defaultReturnValue(-1);
	}

	public static FleshMemory load(CompoundTag nbt) {
		FleshMemory data = new FleshMemory();
		ListTag pal = nbt.m_128437_("Palette", 10);
		for (int i = 0; i < pal.size(); i++) {
			CompoundTag st = pal.m_128728_(i);
			data.palette.add(st);
			data.paletteIndex.put(st, i);
		}
		long[] positions = nbt.m_128467_("Positions");
		int[] indices = nbt.m_128465_("Indices");
		// Positions and Indices are parallel arrays. If their lengths differ, the extra tail of
		// the longer one is ignored.
		for (int i = 0; i < positions.length && i < indices.length; i++) {
			data.originals.put(positions[i], indices[i]);
			data.indexChunk(positions[i]);
		}
		data.restorePending = nbt.m_128471_("RestorePending");
		return data;
	}

	@Override
	public CompoundTag m_7176_(CompoundTag nbt) {
		ListTag pal = new ListTag();
		pal.addAll(palette);
		nbt.m_128365_("Palette", pal);

		// Both arrays are filled in one pass over the entries, so index i pairs a position with
		// its palette index.
		long[] positions = new long[originals.size()];
		int[] indices = new int[originals.size()];
		int i = 0;
		for (Long2IntMap.Entry e : originals.long2IntEntrySet()) {
			positions[i] = e.getLongKey();
			indices[i] = e.getIntValue();
			i++;
		}
		nbt.m_128388_("Positions", positions);
		nbt.m_128385_("Indices", indices);
		nbt.m_128379_("RestorePending", restorePending);
		return nbt;
	}

	public static FleshMemory get(ServerLevel level) {
		return level.m_8895_().m_164861_(FleshMemory::load, FleshMemory::new, KEY);
	}

	/** Регистрирует упакованную позицию блока в byChunk-индексе её чанка. */
	private void indexChunk(long blockPosKey) {
		BlockPos pos = BlockPos.m_122022_(blockPosKey);
		// The arithmetic shift floors toward negative infinity. Block x=-1 gives chunk -1, and
		// x=31 gives chunk 1.
		long ck = ChunkPos.m_45589_(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
		byChunk.computeIfAbsent(ck, k -> new LongArrayList()).add(blockPosKey);
	}

	/**
	 * Может ли плоть забрать блок: не воздух, без жидкости, разрушаемый и не
	 * слишком твёрдый, без блок-сущности, не сама плоть и не защищённый блок.
	 */
	public static boolean mayTake(ServerLevel level, BlockPos pos, BlockState state) {
		if (state.m_60795_() || !state.m_60819_().m_76178_())
			return false;
		float hardness = state.m_60800_(level, pos);
		// отрицательная = неразрушаемо; от 50 и выше — слишком твёрдое
		if (hardness < 0 || hardness >= 50f)
			return false;
		if (state.m_155947_())
			return false;
		Block block = state.m_60734_();
		if (block == EvilhunterModBlocks.FLESH_SKIN.get() || block == EvilhunterModBlocks.FLESH_TEETH.get()
				|| block == EvilhunterModBlocks.FLESH_TRIP.get())
			return false;
		if (state.m_204336_(BlockTags.f_13038_) || PROTECTED.contains(block))
			return false;
		return true;
	}

	/** Блоки, которые плоть никогда не трогает. */
	private static final java.util.Set<Block> PROTECTED = java.util.Set.of(
			Blocks.f_50091_, Blocks.f_50322_, Blocks.f_50323_,
			Blocks.f_50324_, Blocks.f_50201_, Blocks.f_50623_,
			Blocks.f_50625_, Blocks.f_50679_, Blocks.f_50617_,
			Blocks.f_50621_, Blocks.f_50622_, Blocks.f_50715_,
			Blocks.f_50256_, Blocks.f_50724_, Blocks.f_50729_
	);

	/** Запоминает состояние [original] блока в [pos], если его ещё нет. */
	public static void record(ServerLevel level, BlockPos pos, BlockState original) {
		FleshMemory mem = get(level);
		// Once the cap is reached, new positions are dropped silently and those blocks are never
		// restored.
		if (mem.originals.size() >= MAX_ENTRIES)
			return;
		long key = pos.m_121878_();
		// The first recorded state wins. A block overwritten many times still restores to its
		// state before the flesh.
		if (mem.originals.containsKey(key))
			return;
		CompoundTag stateTag = NbtUtils.m_129202_(original);
		Integer idx = mem.paletteIndex.get(stateTag);
		if (idx == null) {
			idx = mem.palette.size();
			mem.palette.add(stateTag);
			mem.paletteIndex.put(stateTag, idx);
		}
		mem.originals.put(key, (int) idx);
		mem.indexChunk(key);
		mem.m_77762_();
	}

	public static int size(ServerLevel level) {
		return get(level).originals.size();
	}

	/**
	 * Включает восстановление. Уже загруженные чанки восстанавливаются сразу;
	 * остальные — в обработчике {@link #onChunkLoad}, по мере их загрузки.
	 */
	public static void beginRestore(ServerLevel level) {
		FleshMemory mem = get(level);
		if (mem.originals.isEmpty())
			return;
		mem.restorePending = true;
		mem.m_77762_(); // пережить перезапуск, пока восстановление выполняется
		// The keys are copied first because restoreChunk removes from byChunk while this loop
		// runs.
		for (long ck : mem.byChunk.keySet().toLongArray()) {
			ChunkPos cp = new ChunkPos(ck);
			if (level.m_7232_(cp.f_45578_, cp.f_45579_))
				mem.restoreChunk(level, ck);
		}
	}

	/** Возвращает блоки этого (чанка, packed byChunk key) к их записанным оригиналам. */
	private void restoreChunk(ServerLevel level, long chunkKey) {
		// Removing the list first makes a second call for the same chunk do nothing.
		LongArrayList list = byChunk.remove(chunkKey);
		if (list == null)
			return; // уже восстановлен
		// Один HolderLookup на весь чанк
		HolderLookup<Block> lookup = level.m_246945_(Registries.f_256747_);
		for (int i = 0; i < list.size(); i++) {
			long posKey = list.getLong(i); // упакованная позиция, как в originals
			// With the -1 default, a position already removed comes back as -1 and is skipped
			// below.
			int idx = originals.remove(posKey);
			// An index outside the palette, as from mismatched saved data, is skipped rather than
			// thrown.
			if (idx < 0 || idx >= palette.size())
				continue;
			BlockState original = NbtUtils.m_247651_(lookup, palette.get(idx));
			// флаг 3: обновить соседей и отправить изменение клиентам
			level.m_7731_(BlockPos.m_122022_(posKey), original, 3);
		}
		// The palette is cleared only when no position is left, because indices are shared by
		// positions in other chunks.
		if (originals.isEmpty()) {
			palette.clear();
			paletteIndex.clear();
			byChunk.clear();
			restorePending = false;
		}
		m_77762_();
	}

	@SubscribeEvent
	public static void onChunkLoad(ChunkEvent.Load event) {
		if (!(event.getLevel() instanceof ServerLevel level))
			return;
		// Берём позицию чанка сейчас, до отложенной задачи.
		ChunkPos cp = event.getChunk().m_7697_();
		// The key is computed before the task is queued, so the lambda does not hold the chunk
		// object.
		long ck = cp.m_45588_();
		// Восстановление откладывается через execute() сервера, а не выполняется
		// прямо в обработчике загрузки чанка.
		level.m_7654_().execute(() -> {
			FleshMemory mem = get(level);
			// Recorded blocks in loaded chunks stay as they are until beginRestore sets this flag.
			if (!mem.restorePending)
				return;
			if (!mem.byChunk.containsKey(ck))
				return; // в этом чанке нет плоти (или уже восстановлен)
			// The chunk may have unloaded between the event and the queued task running.
			if (!level.m_7232_(cp.f_45578_, cp.f_45579_))
				return; // чанк уже не загружен
			mem.restoreChunk(level, ck);
		});
	}
}
