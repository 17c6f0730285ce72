package unnamed;

/**
 * Linked node holding a value.
 */
final class RowNode {
    /** The value held by this node. */
    LineReader value;
    
    /** Linked node. */
    RowNode parent;
    
    /** Linked node. */
    RowNode sibling;

    /**
     * Creates a new tree node.
     *
     * @param owner the owner of this node
     * @param value the value
     */
    RowNode(RowWindow owner, LineReader value) {
        // The owner argument is not stored; parent and sibling start as null.
        this.value = value;
    }
}
