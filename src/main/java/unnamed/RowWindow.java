/*
 * Holds only the head of a singly linked chain of row nodes.
 */
package unnamed;

final class RowWindow {

	RowNode first;

}
