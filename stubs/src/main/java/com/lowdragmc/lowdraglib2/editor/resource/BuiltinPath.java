// Stand-in for LDLib2's BuiltinPath: the path of a built-in editor resource ("provider:name").
package com.lowdragmc.lowdraglib2.editor.resource;
public record BuiltinPath(String path) {}
