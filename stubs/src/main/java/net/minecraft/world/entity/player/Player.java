// Stand-in of the host's API for building and running the mod here.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerSleepInBedEvent;
import net.minecraftforge.eventbus.api.Event;

public class Player extends LivingEntity {
    public static final String PERSISTED_NBT_TAG = "PlayerPersisted";
    private static final EntityType<Player> TYPE = EntityType.Builder.<Player>m_20704_((t, l) -> null, MobCategory.MISC)
            .m_20699_(0.6F, 1.8F).m_20712_("player");

    static {
        // The game's player attributes also include luck, which is missing here.
        DefaultAttributes.SUPPLIERS.put(TYPE, LivingEntity.m_21183_().m_22268_(Attributes.f_22281_, 1.0)
                .m_22268_(Attributes.f_22279_, 0.1).m_22266_(Attributes.f_22283_).m_22265_());
    }

    private final GameProfile profile;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final InventoryMenu inventoryMenu;
    public AbstractContainerMenu f_36096_; // containerMenu
    protected boolean sleeping;
    private int attackStrengthTicker;

    public Player(Level level, BlockPos pos, float yRot, GameProfile profile) {
        super(TYPE, level);
        this.profile = profile;
        m_20084_(profile.getId());
        m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, yRot, 0.0F);
        this.inventoryMenu = new InventoryMenu(inventory, !level.f_46443_, this);
        this.f_36096_ = inventoryMenu;
    }

    public GameProfile m_36316_() { return profile; }
    public Inventory m_150109_() { return inventory; }
    public Abilities m_150110_() { return abilities; }
    /**
     * Always false here, whereas in the game it follows the player's game mode.
     */
    public boolean m_5833_() { return false; } // spectator
    public boolean m_7500_() { return abilities.f_35937_; } // creative

    @Override
    public Component m_7755_() { return Component.m_237113_(profile.getName()); }
    @Override
    public String m_6302_() { return profile.getName(); }

    /**
     * Prints to the host's output instead of showing the message on the player's screen.
     */
    public void m_5661_(Component message, boolean actionBar) {
        host.Out.line((actionBar ? "[actionbar] " : "[chat] ") + message.getString());
    }
    public void displayClientMessage(Component message, boolean actionBar) { m_5661_(message, actionBar); }
    @Override
    public void m_213846_(Component message) { host.Out.line("[chat] " + message.getString()); }

    // ---- hands: the selected hotbar slot and the offhand slot of the inventory
    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        if (slot == EquipmentSlot.MAINHAND)
            return inventory.f_35974_.get(inventory.f_35977_);
        if (slot == EquipmentSlot.OFFHAND)
            return inventory.f_35976_.get(0);
        return super.m_6844_(slot);
    }
    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        if (slot == EquipmentSlot.MAINHAND)
            inventory.f_35974_.set(inventory.f_35977_, stack);
        else if (slot == EquipmentSlot.OFFHAND)
            inventory.f_35976_.set(0, stack);
        else
            super.m_8061_(slot, stack);
    }

    /** Adds the stack to the inventory, dropping what does not fit. */
    public boolean m_36356_(ItemStack stack) {
        boolean all = inventory.m_36054_(stack) && stack.m_41619_();
        if (!stack.m_41619_())
            m_36176_(stack, false);
        return all;
    }

    /** Throws the stack in front of the player. */
    public ItemEntity m_36176_(ItemStack stack, boolean randomly) {
        // The randomly flag is ignored, so the item always moves straight ahead at 0.3 times the
        // look vector, unlike the game's random spread.
        if (stack.m_41619_())
            return null;
        ItemEntity e = new ItemEntity(m_9236_(), m_20185_(), m_20188_() - 0.3, m_20189_(), stack);
        e.m_32010_(40);
        e.m_20256_(m_20154_().m_82490_(0.3));
        if (!m_9236_().f_46443_)
            m_9236_().m_7967_(e);
        return e;
    }

    /** 0..1: how far the attack cooldown has recovered. */
    public float m_36403_(float partialTick) {
        double cooldown = 20.0 / m_21133_(Attributes.f_22283_);
        return (float) Math.min(1.0, (attackStrengthTicker + partialTick) / cooldown);
    }

    /** The host's attack on an entity: Forge's attack event, then a hit with the attack damage. */
    public void m_5706_(Entity target) {
        if (MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(this, target)) || !target.m_6097_())
            return;
        // Damage scales by max(0.2, strength) here. The game scales it by 0.2 + 0.8 × strength²
        // and also applies criticals, sweeps, knockback and enchantment bonuses.
        if (!target.m_7313_(this))
            target.m_6469_(m_269291_().playerAttack(this), (float) (m_21133_(Attributes.f_22281_) + heldAttackBonus()) * Math.max(0.2F, m_36403_(0.5F)));
        attackStrengthTicker = 0;
        m_6674_(InteractionHand.MAIN_HAND);
    }

    /** The held item's added attack damage (its main-hand attribute modifiers), as the game applies while it is held. */
    private double heldAttackBonus() {
        double add = 0;
        for (var m : m_21205_().m_41720_().m_7167_(EquipmentSlot.MAINHAND).get(Attributes.f_22281_))
            if (m.m_22217_() == net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation.ADDITION)
                add += m.m_22218_();
        return add;
    }

    /** startSleepInBed: Forge's PlayerSleepInBedEvent first; unless a listener set DENY, the player sleeps. True when asleep. */
    public boolean startSleepInBed(BlockPos pos) {
        PlayerSleepInBedEvent event = new PlayerSleepInBedEvent(this);
        MinecraftForge.EVENT_BUS.post(event);
        if (event.getResult() == Event.Result.DENY)
            return false;
        // Unlike the game's version, there are no checks for night, nearby monsters or distance to
        // the bed.
        sleeping = true;
        host.Out.line("[host] " + profile.getName() + " sleeps at " + pos.m_123341_() + " " + pos.m_123342_() + " " + pos.m_123343_());
        return true;
    }

    @Override
    public boolean m_5803_() { return sleeping; }
    /**
     * Both flags are ignored, and only the sleeping state is cleared.
     */
    public void m_6145_(boolean wakeImmediately, boolean updateLevelForSleepingPlayers) { sleeping = false; }

    public void m_6915_() { f_36096_ = inventoryMenu; } // closeContainer

    @Override
    public void m_8119_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        attackStrengthTicker++;
        super.m_8119_();
        inventory.m_36068_(); // each held item's inventoryTick
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }
}
