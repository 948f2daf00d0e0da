// Stand-in of the host's API for building and running the mod here.
package net.minecraft.client;

import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.common.MinecraftForge;

/** The cursor (window pixels), the mouse grab, and the clicks the host makes. */
public class MouseHandler {
    private double x, y;
    private boolean grabbed;

    public double m_91589_() {
        return x;
    }

    public double m_91594_() {
        return y;
    }

    public void m_91601_() {
        grabbed = true;
    }

    public void m_91602_() {
        grabbed = false;
    }

    /** The host moves the cursor to window pixel x, y. */
    public void setPos(double x, double y) {
        this.x = x;
        this.y = y;
    }

    /** A click: press then release, each posted as InputEvent.MouseButton; an open screen gets the press. */
    public void click(int button) {
        Minecraft mc = Minecraft.m_91087_();
        for (int action : new int[] {1, 0}) {
            if (MinecraftForge.EVENT_BUS.post(new InputEvent.MouseButton(action)) || action != 1 || mc.f_91080_ == null) continue;
            double scale = (double) mc.m_91268_().m_85445_() / mc.m_91268_().m_85443_();
            mc.f_91080_.m_6375_(x * scale, y * scale, button);
        }
    }
}
