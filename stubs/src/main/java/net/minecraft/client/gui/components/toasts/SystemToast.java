// Stand-in of the host's API for building and running the mod here.
package net.minecraft.client.gui.components.toasts;

import net.minecraft.network.chat.Component;

public class SystemToast {
    public enum SystemToastIds { PERIODIC_NOTIFICATION }

    /** addOrUpdate */
    public static void m_94855_(ToastComponent toasts, SystemToastIds id, Component title, Component body) {
        toasts.show(title.getString() + (body == null ? "" : ": " + body.getString()));
    }
}
