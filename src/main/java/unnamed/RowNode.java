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
    RowNode next;

    /**
     * Creates a new row node.
     *
     * @param owner the owner of this node
     * @param value the value
     */
    RowNode(RowWindow owner, LineReader value) {
        // The owner argument is not stored; parent and next start as null.
        this.value = value;
    }
}
