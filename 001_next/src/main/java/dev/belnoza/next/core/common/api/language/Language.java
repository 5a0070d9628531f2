/*
 * Collects a mod's translation key/value pairs: subclasses call node methods, possibly nested
 * inside group calls, and each call records a LanguageNode in call order. Path-based keys are the
 * mod id plus the currently open group names; block and item keys use their description ids. A
 * data provider reads the result through getNodes.
 */
package dev.belnoza.next.core.common.api.language;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;
import java.util.function.Supplier;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public abstract class Language {
    private final String modId;
    /**
     * Open group names; push adds at the head, so descendingIterator yields the outermost group
     * first.
     */
    private final Deque<String> groups = new ArrayDeque<>();
    private final List<LanguageNode> nodes = new ArrayList<>();

    public Language(String modId) {
        this.modId = modId;
    }

    public final void init() {
    }

    public final List<LanguageNode> getNodes() {
        return Collections.unmodifiableList(nodes);
    }

    protected final LanguageNode node(String value) {
        return node("", value);
    }

    protected final LanguageNode node(String path, String value) {
        StringBuilder key = new StringBuilder(modId);
        // With modId "m" and groups "a" then "b" open, path "c" gives "m.a.b.c", and an empty path
        // gives "m.a.b".
        groups.descendingIterator().forEachRemaining(g -> key.append('.').append(g));
        if (!path.isEmpty()) {
            key.append('.').append(path);
        }
        return manualNode(key.toString(), value);
    }

    protected final LanguageNode manualNode(String key, String value) {
        LanguageNode node = new LanguageNode(key, value);
        nodes.add(node);
        return node;
    }

    protected final LanguageNode node(Block key, String value) {
        return manualNode(key.getDescriptionId(), value);
    }

    protected final LanguageNode node(Item key, String value) {
        return manualNode(key.getDescriptionId(), value);
    }

    protected final LanguageNode blockNode(Supplier<? extends Block> key, String value) {
        return node(key.get(), value);
    }

    protected final LanguageNode itemNode(Supplier<? extends Item> key, String value) {
        return node(key.get(), value);
    }

    protected final void group(String path, Function1<Object, Unit> block) {
        groups.push(path);
        // The block receives this Language, so node or group calls made inside it see the pushed
        // path.
        block.invoke(this);
        groups.pop();
    }
}
