// Stand-in of the host's API for building and running the mod here.
package net.minecraftforge.client.event;

import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.eventbus.api.Event;

/** Posted on the mod bus; key mappings go into the host's list. */
public class RegisterKeyMappingsEvent extends Event {
    private final List<KeyMapping> keys;

    public RegisterKeyMappingsEvent(List<KeyMapping> keys) {
        this.keys = keys;
    }

    public void register(KeyMapping key) {
        keys.add(key);
    }
}
