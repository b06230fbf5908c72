/*
 * Turns the clusters from slot cluster analysis into a map from cluster.N keys to geometry, one
 * entry per cluster, with N the cluster's position in the list.
 */
package ru.telletia.altcore.gui.framework.topology;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.inventory.Slot;

public final class UniversalPanelTopologyBuilder {
    private final UniversalInventoryGeometryResolver geometryResolver = new UniversalInventoryGeometryResolver();

    public Map<String, UniversalInventoryGeometryResolver.Geometry> build(List<Slot> slots, List<List<Integer>> clusters) {
        // LinkedHashMap keeps the keys in cluster order, so cluster.0 is iterated first.
        Map<String, UniversalInventoryGeometryResolver.Geometry> out = new LinkedHashMap<>();
        for (int i = 0; i < clusters.size(); i++) {
            out.put("cluster." + i, geometryResolver.resolve(slots, clusters.get(i)));
        }
        return out;
    }
}
