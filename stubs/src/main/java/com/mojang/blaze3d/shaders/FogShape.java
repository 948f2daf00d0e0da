// Stand-in of the host's API for building and running the mod here.
package com.mojang.blaze3d.shaders;

public enum FogShape {
    SPHERE, CYLINDER
}
