package unnamed;

/**
 * Linked node holding a value.
 */
final class TreeNode {
    /** The value held by this node. */
    LineReader value;
    
    /** Linked node. */
    TreeNode parent;
    
    /** Linked node. */
    TreeNode sibling;

    /**
     * Creates a new tree node.
     *
     * @param owner the owner of this node
     * @param value the value
     */
    TreeNode(ScreenHolder owner, LineReader value) {
        // The owner argument is not stored; parent and sibling start as null.
        this.value = value;
    }
}
