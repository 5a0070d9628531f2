// Stand-in for LDLib2's UIResourceTexture: a texture found by its editor resource path.
package com.lowdragmc.lowdraglib2.gui.texture;
import com.lowdragmc.lowdraglib2.editor.resource.BuiltinPath;

public class UIResourceTexture extends TransformTexture {
    public final BuiltinPath path;
    public UIResourceTexture(BuiltinPath path) { this.path = path; }
}
