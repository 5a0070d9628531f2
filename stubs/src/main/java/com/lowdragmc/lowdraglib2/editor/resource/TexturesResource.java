// Stand-in for LDLib2's TexturesResource: the editor's texture resource kind.
package com.lowdragmc.lowdraglib2.editor.resource;
public final class TexturesResource {
    public static final TexturesResource INSTANCE = new TexturesResource();
    private TexturesResource() {}
}
