// Stand-in of the host's API for building and running the mod here.
package net.minecraft.client.gui.components.toasts;

/** Shows toasts: each one added prints once. */
public class ToastComponent {
    void show(String line) {
        host.Out.line("[toast] " + line);
    }
}
