// Stand-in of the host's API for building and running the mod here.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public enum Type { KEYSYM }
}
