/*
 * Client-only listener on the editor library's built-in resource loading event; when the texture
 * resource is the one being loaded, it passes that resource instance to MBASprites.init, and it
 * ignores every other resource.
 */
package dev.belnoza.next.extendedmbd.client;

import com.lowdragmc.lowdraglib2.editor.resource.EditorResourceEvent;
import com.lowdragmc.lowdraglib2.editor.resource.ResourceInstance;
import com.lowdragmc.lowdraglib2.editor.resource.TexturesResource;

import dev.belnoza.next.extendedmbd.NextExtendedMbd;
import dev.belnoza.next.extendedmbd.common.common.gui.MBASprites;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;

@EventBusSubscriber(modid = NextExtendedMbd.MOD_ID, value = Dist.CLIENT)
@OnlyIn(Dist.CLIENT)
public class ForgeClientEventListener {

    @SubscribeEvent
    public static void onLoadBuiltinEditorResource(EditorResourceEvent.LoadBuiltin event) {
        // Identity comparison against the singleton; other built-in resources fire the same event
        // and fall through untouched.
        if (event.resourceInstance.resource == TexturesResource.INSTANCE) {
           MBASprites.init((ResourceInstance) event.resourceInstance);
        }
    }

}
