/*
 * Builds a parent/child tree of DepartmentNode objects from a flat list, flattens it depth-first
 * for display and filters out nodes whose parent is collapsed. In getSortedNodes,
 * convertDatas2Nodes makes fresh nodes and links them by matching recNum to parentId. getRootNodes
 * then picks out the roots, and addNode walks each root in pre-order, marking nodes expanded down
 * to a given depth. filterVisibleNodes runs on that flattened list, and setNodeIcon picks a node's
 * icon from its child count and expand state.
 */
package com.galsatia.utils;

import android.util.Log;

import com.galsatia.acs.R;
import com.galsatia.db.bean.DepartmentNode;

import java.util.ArrayList;
import java.util.List;

public class TreeHelper {
   
   
    /**
     * Every element must really be a DepartmentNode, or the cast throws ClassCastException. Only
     * recNum, parentId and name are copied into new nodes, so the parent and child links are
     * rebuilt below rather than taken from the input.
     */
    public static <T> List<DepartmentNode> convertDatas2Nodes(List<T> datas) throws IllegalArgumentException,
            IllegalAccessException {
        List<DepartmentNode> nodes = new ArrayList<DepartmentNode>();
        
        for (T d : datas) {
            DepartmentNode node = new DepartmentNode(((DepartmentNode)d).getRecNum(), ((DepartmentNode)d).getParentId(), ((DepartmentNode)d).getName());
            nodes.add(node);
        }
        Log.i("Galsatia", ""+nodes);
        // Compares each pair once (j greater than i) and links them in whichever direction
        // matches, so a child may come before its parent in the list. For example, with B (parent
        // 1) at index 0 and A (rec 1) at index 1, the pair (B, A) takes the else branch and adds B
        // to A's children.
        for (int i = 0; i < nodes.size(); i++) {
            DepartmentNode n = nodes.get(i);
            for (int j = i + 1; j < nodes.size(); j++) {
                DepartmentNode m = nodes.get(j);
                if (m.getParentId() == n.getRecNum()) {
                    n.getChildren().add(m);
                    m.setParent(n);
                } else if (m.getRecNum() == n.getParentId()) {
                    m.getChildren().add(n);
                    n.setParent(m);
                }
            }
        }
        // Icons are set only after all links exist, because setNodeIcon depends on each node's
        // child count.
        for (DepartmentNode n : nodes) {
            setNodeIcon(n);
        }
        return nodes;
    }


   
    /**
     * Roots count as level 1. With defaultExpandLevel 2, roots and their direct children are set
     * expanded, so grandchildren become visible. With 0, no node is expanded.
     */
    public static <T> List<DepartmentNode> getSortedNodes(List<T> datas,
                                                              int defaultExpandLevel) throws IllegalArgumentException,
            IllegalAccessException {
        List<DepartmentNode> result = new ArrayList<DepartmentNode>();
        List<DepartmentNode> nodes = convertDatas2Nodes(datas);
        List<DepartmentNode> rootNodes = getRootNodes(nodes);
        for (DepartmentNode node : rootNodes) {
            addNode(result, node, defaultExpandLevel, 1);
        }
        Log.i("Galsatia", (result.size() + ""));
        return result;
    }

    private static void addNode(List<DepartmentNode> result, DepartmentNode node,
                                int defaultExpandLevel, int currentLevel) {
        // Each node is added before its subtree, so the result is in pre-order with every root
        // followed by all of its descendants.
        result.add(node);
        if(defaultExpandLevel>=currentLevel){
            node.setExpand(true);
        }
        if (!node.isLeaf()) {
            for (int i = 0; i < node.getChildren().size(); i++) {
                addNode(result, node.getChildren().get(i), defaultExpandLevel,
                        currentLevel + 1);
            }
        }
    }

    public static List<DepartmentNode> filterVisibleNodes(List<DepartmentNode> nodes) {

        List<DepartmentNode> result = new ArrayList<DepartmentNode>();

        for (DepartmentNode node : nodes) {
            // Keeps a node when it is a root or isParentExpand holds. The icon is set again here
            // because the expand state may have changed since the tree was built.
            if (node.isRoot() || node.isParentExpand()) {
                setNodeIcon(node);
                result.add(node);
            }
        }
        return result;
    }

   
    private static List<DepartmentNode> getRootNodes(List<DepartmentNode> nodes) {
        List<DepartmentNode> root = new ArrayList<DepartmentNode>();
        for (DepartmentNode node : nodes) {
            if (node.isRoot())
                root.add(node);
        }
        return root;
    }

    
   
    private static void setNodeIcon(DepartmentNode n) {
        // A node with children gets tree_ex when expanded and tree_ec when collapsed. A leaf gets
        // -1 instead of a drawable id.
        if (n.getChildren().size() > 0 && n.isExpand()) {
            n.setIcon(R.drawable.tree_ex);
        } else if (n.getChildren().size() > 0 && !n.isExpand()) {
            n.setIcon(R.drawable.tree_ec);
        } else
            n.setIcon(-1);

    }

}
