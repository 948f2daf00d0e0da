// Stand-in of the host's API for building and running the mod here.
package com.mojang.blaze3d.platform;

public class GlStateManager {
    private static int nextTexture = 1;

    public enum SourceFactor { ONE, SRC_ALPHA, DST_COLOR }

    public enum DestFactor { ONE, ONE_MINUS_SRC_ALPHA, ZERO }

    public static int _genTexture() {
        return nextTexture++;
    }

    public static void _bindTexture(int id) {
    }

    public static void _deleteTexture(int id) {
    }
}
