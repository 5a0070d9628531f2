// Stand-in for LDLib2's ISceneBlockRenderHook: a hook called while a scene renders blocks.
package com.lowdragmc.lowdraglib2.client.scene;
public interface ISceneBlockRenderHook {}
