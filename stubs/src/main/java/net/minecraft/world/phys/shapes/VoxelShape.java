// Stand-in of the host's API for building and running the mod here.
package net.minecraft.world.phys.shapes;

import java.util.List;
import net.minecraft.world.phys.AABB;

// a shape is a list of boxes in block-local coordinates
public class VoxelShape {
    private final List<AABB> boxes;

    public VoxelShape(List<AABB> boxes) { this.boxes = List.copyOf(boxes); }

    public boolean m_83281_() { return boxes.isEmpty(); }
    public boolean isEmpty() { return m_83281_(); }

    public List<AABB> boxes() { return boxes; }
}
