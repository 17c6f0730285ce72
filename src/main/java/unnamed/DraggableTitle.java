/*
 * A title label that drags its dialog's content around. Pointer type 4 records the start point.
 * Type 7 moves the content by the distance travelled since that point.
 */
package unnamed;

final class DraggableTitle extends TextLabel {

    private int lastX;
    private int lastY;

    private final OkCancelDialog owner;

    private DraggableTitle(OkCancelDialog owner, byte unused) {
        this.owner = owner;
    }

    public final void onPointer(int type, int x, int y, int length) {
        switch (type) {
            case 4:
                this.lastX = x;
                this.lastY = y;
                return;
            case 7:
                // Moves of 5 pixels or less on both axes are ignored and keep the old point, so
                // small moves add up. For example, (10,10) to (13,14) does nothing, but a later
                // move to (10,17) does.
                if (Math.abs(x - this.lastX) <= 5
                        && Math.abs(y - this.lastY) <= 5) {
                    return;
                }
                OkCancelDialog.getContent(this.owner).setLocation(OkCancelDialog.getContent(this.owner).getX() + this.lastX
                        - x,
                        OkCancelDialog.getContent(this.owner).getY() + y - this.lastY);
                // Storing the new point makes the next move relative to this one.
                this.lastX = x;
                this.lastY = y;
            default:
                return;
        }
    }

    DraggableTitle(OkCancelDialog owner) {
        this(owner, (byte) 0);
    }
}
