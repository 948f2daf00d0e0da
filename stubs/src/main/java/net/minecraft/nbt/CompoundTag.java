// Stand-in of the host's API for building and running the mod here.
package net.minecraft.nbt;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

// values are kept as they are put: Boolean/Byte/Integer/Long/Float/Double/String/int[]/long[] or Tag
public class CompoundTag implements Tag {
    private final Map<String, Object> map = new LinkedHashMap<>();

    private Number num(String k) { return map.get(k) instanceof Number n ? n : (map.get(k) instanceof Boolean b ? (b ? 1 : 0) : 0); }

    public boolean m_128441_(String k) { return map.containsKey(k); }
    public void m_128473_(String k) { map.remove(k); }

    public void m_128379_(String k, boolean v) { map.put(k, v); }
    public void putBoolean(String k, boolean v) { m_128379_(k, v); }
    public boolean m_128471_(String k) { return num(k).byteValue() != 0; }
    public boolean getBoolean(String k) { return m_128471_(k); }
    public void m_128344_(String k, byte v) { map.put(k, v); }
    public byte m_128445_(String k) { return num(k).byteValue(); }
    public void m_128405_(String k, int v) { map.put(k, v); }
    public int m_128451_(String k) { return num(k).intValue(); }
    public void m_128356_(String k, long v) { map.put(k, v); }
    public long m_128454_(String k) { return num(k).longValue(); }
    public void m_128350_(String k, float v) { map.put(k, v); }
    public float m_128457_(String k) { return num(k).floatValue(); }
    public void m_128347_(String k, double v) { map.put(k, v); }
    public double m_128459_(String k) { return num(k).doubleValue(); }
    public void m_128359_(String k, String v) { map.put(k, v); }
    public String m_128461_(String k) { return map.get(k) instanceof String s ? s : ""; }
    public void m_128385_(String k, int[] v) { map.put(k, v); }
    public int[] m_128465_(String k) { return map.get(k) instanceof int[] a ? a : new int[0]; }
    public void m_128388_(String k, long[] v) { map.put(k, v); }
    public long[] m_128467_(String k) { return map.get(k) instanceof long[] a ? a : new long[0]; }
    /**
     * The UUID is kept as an object here, so m_128465_ gives an empty array for it; Minecraft
     * stores four ints.
     */
    public void m_128362_(String k, UUID v) { map.put(k, v); }

    public Tag m_128365_(String k, Tag v) { map.put(k, v); return v; }
    public Tag put(String k, Tag v) { return m_128365_(k, v); }
    public CompoundTag m_128469_(String k) { return map.get(k) instanceof CompoundTag c ? c : new CompoundTag(); }
    // type 10 = compounds, 8 = strings; any ListTag is answered
    public ListTag m_128437_(String k, int type) { return map.get(k) instanceof ListTag l ? l : new ListTag(); }
    // copy (ItemStack.m_41777_ copies its tag); nested compounds and lists are copied too
    public CompoundTag m_6426_() {
        CompoundTag c = new CompoundTag();
        map.forEach((k, v) -> {
            if (v instanceof ListTag l) {
                ListTag n = new ListTag();
                // Non-compound elements, nested lists included, are shared here, unlike Minecraft,
                // whose copy is deep throughout.
                for (Tag t : l) n.add(t instanceof CompoundTag ct ? ct.m_6426_() : t);
                v = n;
            }
            c.map.put(k, v instanceof CompoundTag t ? t.m_6426_() : v instanceof int[] a ? a.clone() : v instanceof long[] a ? a.clone() : v);
        });
        return c;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CompoundTag c) || c.map.size() != map.size()) return false;
        for (Map.Entry<String, Object> e : map.entrySet())
            if (!Arrays.deepEquals(new Object[]{e.getValue()}, new Object[]{c.map.get(e.getKey())})) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int h = 0;
        for (Map.Entry<String, Object> e : map.entrySet()) h += e.getKey().hashCode() ^ Arrays.deepHashCode(new Object[]{e.getValue()});
        return h;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        // Values print without SNBT suffixes, booleans as true or false; Minecraft writes forms
        // such as 1b, 5L or 1.5f.
        map.forEach((k, v) -> sb.append(sb.length() > 1 ? "," : "").append(k).append(':')
                .append(v instanceof int[] a ? Arrays.toString(a) : v instanceof long[] a ? Arrays.toString(a) : v instanceof String s ? '"' + s + '"' : String.valueOf(v)));
        return sb.append('}').toString();
    }
}
