// Stand-in of the host's API for building and running the mod here.
package com.mojang.blaze3d.vertex;

public class DefaultVertexFormat {
    public static final VertexFormat f_85814_ = new VertexFormat("position");
    public static final VertexFormat f_85815_ = new VertexFormat("position_color");
    public static final VertexFormat f_85817_ = new VertexFormat("position_tex");
    public static final VertexFormat POSITION_TEX = f_85817_;
    public static final VertexFormat f_85819_ = new VertexFormat("position_color_tex");
}
