// Stand-in of the host's API for building and running the mod here.
package net.minecraft.util;

public class Mth {
    /**
     * Sine and cosine call Math directly here, so results are exact; the game's Mth looks them up
     * in a precomputed sine table and can differ slightly.
     */
    public static float m_14031_(float a) { return (float) Math.sin(a); }
    public static float sin(float a) { return m_14031_(a); }
    public static float m_14089_(float a) { return (float) Math.cos(a); }
    public static float cos(float a) { return m_14089_(a); }

    public static int m_14045_(int v, int lo, int hi) { return Math.min(Math.max(v, lo), hi); }
    public static int clamp(int v, int lo, int hi) { return m_14045_(v, lo, hi); }
    public static float m_14036_(float v, float lo, float hi) { return v < lo ? lo : Math.min(v, hi); }
    public static float clamp(float v, float lo, float hi) { return m_14036_(v, lo, hi); }
    public static double m_14008_(double v, double lo, double hi) { return v < lo ? lo : Math.min(v, hi); }
    public static double clamp(double v, double lo, double hi) { return m_14008_(v, lo, hi); }

    public static float m_14179_(float t, float a, float b) { return a + t * (b - a); }
    public static float lerp(float t, float a, float b) { return m_14179_(t, a, b); }
    public static double m_14139_(double t, double a, double b) { return a + t * (b - a); }

    public static int m_14107_(double v) { return (int) Math.floor(v); }
    public static int m_14143_(float v) { return (int) Math.floor(v); }
    public static double m_14136_(double y, double x) { return Math.atan2(y, x); }

    // angle folded into [-180, 180)
    public static float m_14177_(float deg) {
        float d = deg % 360.0F;
        if (d >= 180.0F) d -= 360.0F;
        if (d < -180.0F) d += 360.0F;
        return d;
    }
    public static float wrapDegrees(float deg) { return m_14177_(deg); }

    public static float m_14145_(float a, float b) { return Math.abs(m_14177_(b - a)); }

    // lerp along the shorter way round
    public static float rotLerp(float t, float a, float b) { return a + t * m_14177_(b - a); }
}
