/*
 * Turns a flat list of RegionItem into a tree of RegionNode. buildTree first converts every item
 * and indexes it by id, then links each node to the node whose id equals its parentId. Items with
 * an empty parentId become roots, and findNode looks up any node by id.
 */
package app.region;

import android.text.TextUtils;

import com.selveno.bdregion.entity.RegionItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RegionTree {

    public List<RegionItem> items;
    public List<RegionNode> roots;
    public Map<String, RegionNode> nodeMap = new HashMap<>();

    public RegionTree(List<RegionItem> items_) {
        this.items = items_;
        buildTree();
    }

    public final void buildTree() {
        roots = new ArrayList<>();
        for (RegionItem item : items) {
            RegionNode node = toNode(item);
            // Example: items A (parent ""), B (parent A) and C (parent X, absent) give roots [A]
            // and A's children [B]. C ends up with a null parent and is neither a root nor a
            // child.
            if (TextUtils.isEmpty(item.getParentId())) {
                roots.add(node);
            }
            // When ids repeat, the map keeps only the last item with that id.
            nodeMap.put(node.getId(), node);
        }
        // Linking runs after every node exists, so a child may come before its parent in the
        // input; children are added in HashMap iteration order, not input order.
        for (String key : nodeMap.keySet()) {
            RegionNode node = nodeMap.get(key);
            if (node == null) {
                continue;
            }
            String parentId = node.parentId;
            if (parentId == null) {
                continue;
            }
            RegionNode parent = nodeMap.get(parentId);
            node.parent = parent;
            if (parent == null) {
                continue;
            }
            if (parent.getChildren() == null) {
                parent.children = new ArrayList<>();
            }
            node.parent.children.add(node);
        }
    }

    public RegionNode findNode(String id_) {
        return nodeMap.get(id_);
    }

    public final RegionNode toNode(RegionItem item) {
        RegionNode node = new RegionNode();
        node.id = item.getId();
        node.name = item.getRegionName();
        node.level = 1;
        node.parentId = item.getParentId();
        return node;
    }

    public List<RegionNode> get() {
        if (roots != null) {
            return roots;
        }
        buildTree();
        return roots;
    }
}
