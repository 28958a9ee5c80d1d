// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.state.StateDefinition: every combination of a block's property values, one state object each.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S> {
    private final List<Property<?>> properties;
    private final Map<Map<Property<?>, Comparable<?>>, BlockState> states = new LinkedHashMap<>();

    private StateDefinition(Block block, List<Property<?>> properties) {
        this.properties = properties;
        List<Map<Property<?>, Comparable<?>>> combos = new ArrayList<>();
        combos.add(new LinkedHashMap<>());
        // Properties combine in added order, not by name as in Minecraft, so getPossibleStates may
        // list states differently.
        for (Property<?> p : properties) {
            List<Map<Property<?>, Comparable<?>>> next = new ArrayList<>();
            for (Map<Property<?>, Comparable<?>> c : combos)
                for (Comparable<?> v : p.m_6908_()) {
                    Map<Property<?>, Comparable<?>> m = new LinkedHashMap<>(c);
                    m.put(p, v);
                    next.add(m);
                }
            combos = next;
        }
        for (Map<Property<?>, Comparable<?>> c : combos) states.put(c, new BlockState(block, c, this));
    }

    /** any: the first state */
    @SuppressWarnings("unchecked")
    public S m_61090_() {
        return (S) states.values().iterator().next();
    }

    /** getPossibleStates */
    public List<BlockState> m_61056_() {
        return List.copyOf(states.values());
    }

    public List<Property<?>> properties() {
        return properties;
    }

    BlockState with(Map<Property<?>, Comparable<?>> values) {
        return states.get(values);
    }

    public static class Builder<O, S> {
        private final Block block;
        private final List<Property<?>> properties = new ArrayList<>();

        public Builder(Block block) {
            this.block = block;
        }

        /** add */
        public Builder<O, S> m_61104_(Property<?>... ps) {
            // Rejects only a repeated name; Minecraft also rejects names outside lowercase
            // letters, digits and underscores and properties with under two values.
            for (Property<?> p : ps) {
                for (Property<?> q : properties)
                    if (q.m_61708_().equals(p.m_61708_())) throw new IllegalArgumentException("Duplicate property " + p + " of " + block);
                properties.add(p);
            }
            return this;
        }

        public StateDefinition<Block, BlockState> build() {
            return new StateDefinition<>(block, properties);
        }
    }
}
