// Stand-in of the host's API for building and running the mod here.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class InputEvent extends Event {
    /** A mouse button pressed (action 1) or released (action 0). */
    public static class MouseButton extends InputEvent {
        private final int action;

        public MouseButton(int action) {
            this.action = action;
        }

        public int getAction() {
            return action;
        }
    }

    /** The mouse wheel turned; canceled, nothing scrolls. */
    public static class MouseScrollingEvent extends InputEvent {
    }
}
