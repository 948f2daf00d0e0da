// Stand-in of the host's API for building and running the mod here.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class AttributeInstance {
    private final Attribute attribute;
    private double base;
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();

    public AttributeInstance(Attribute attribute, double base) {
        this.attribute = attribute;
        this.base = base;
    }

    public double m_22115_() { return base; }
    public void m_22100_(double v) { base = v; }
    public void setBaseValue(double v) { m_22100_(v); }

    public void m_22118_(AttributeModifier m) {
        if (modifiers.containsKey(m.m_22209_()))
            throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        modifiers.put(m.m_22209_(), m);
    }

    public void m_22120_(UUID id) { modifiers.remove(id); }

    /** Base, plus additions, times (1 + multiply-base sum), times each (1 + multiply-total). */
    public double m_22135_() {
        double v = base;
        for (AttributeModifier m : modifiers.values())
            if (m.m_22217_() == AttributeModifier.Operation.ADDITION)
                v += m.m_22218_();
        double r = v;
        for (AttributeModifier m : modifiers.values())
            if (m.m_22217_() == AttributeModifier.Operation.MULTIPLY_BASE)
                r += v * m.m_22218_();
        for (AttributeModifier m : modifiers.values())
            if (m.m_22217_() == AttributeModifier.Operation.MULTIPLY_TOTAL)
                r *= 1.0 + m.m_22218_();
        // No clamping here. Minecraft passes the result through the attribute's allowed range.
        return r;
    }
}
