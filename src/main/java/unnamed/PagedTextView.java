/*
 * Shows wrapped text in a scrollable view that splits it into pages of linesPerPage lines when
 * there is more than one page, with previous and next buttons and a page label across the top.
 * onMessage case 8 does the layout: it wraps text to the width left of the scroll bar, counts
 * pages, creates or removes the page controls, and then either calls showPage or keeps all lines
 * as one page. Page lines are drawn into an off-screen image through renderPage and paintLines,
 * and onPaint copies that image shifted by pixelOffset, or draws lines directly when buffering is
 * off. Keys and pointer drags scroll through scrollTo or turn pages through nextPage and
 * previousPage, and both paths switch on repaintTimer. Static accessors at the end give other
 * classes in the package the offsets, page images and timer.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class PagedTextView extends Widget {

	private static final String PAGE_NEXT = "next";
	
	private static final String PAGE_PREVIOUS = "previous";
	
	/**
	 * When true, pages are painted once into pageImage and onPaint copies the image; disableBuffer
	 * can only set it to false, after which onPaint draws pageLines directly.
	 */
	private boolean drawFromBuffer = true;
	
	private Image pageImage = null;
	
	private ScrollBar scrollBar = new ScrollBar(1);
	
	/**
	 * Vertical scroll position in pixels within the current page, which scrollTo keeps between 0
	 * and the page text height minus the viewport height.
	 */
	private int scrollOffset = 0;
	
	private String text;
	
	/**
	 * All wrapped lines of the text; pageLines is either this array or a slice of at most
	 * linesPerPage of its entries.
	 */
	private String[] lines;
	
	private Button nextButton;
	
	private Button prevButton;
	
	private TextLabel pageLabel;
	
	private String[] pageLines;
	
	private int pageCount = 0;
	
	/**
	 * At zero or below the whole text is one page, because onMessage then sets pageCount to 1.
	 */
	private int linesPerPage = 30;
	
	private String highlight = null;
	
	/**
	 * Zero-based current page; it starts at -1, and showPage clamps it into 0 to pageCount - 1 on
	 * the first paginated layout.
	 */
	private int pageIndex = -1;
	
	private int pointerX;
	
	private int pointerY;
	
	/**
	 * Horizontal shift in pixels applied to the buffered image in onPaint; when it is non-zero,
	 * showPage replaces image 0 instead of appending, and nextPage and previousPage keep
	 * reverseDirection.
	 */
	private int pixelOffset;
	
	/**
	 * Added to scrollOffset in paintLines; scrollTo moves it by the opposite of each scroll step,
	 * so the drawn position does not jump with the scroll.
	 */
	private int dragOffset;
	
	/**
	 * onPaint draws element 0 when there is more than one page; showPage adds or replaces entries
	 * and onMessage clears the vector.
	 */
	private Vector pageImages = new Vector();
	
	private boolean reverseDirection;
	
	private RepeatingTask repaintTimer;

	public PagedTextView() {
		this("");
	}

	public PagedTextView(String text) {
		setEnabled(true);
		addChild(scrollBar);
		setText(text);
		// The timer wraps a PageAnimationTask on this view, and showPage and scrollTo switch it on
		// with setRunning(true).
		repaintTimer = new RepeatingTask(new PageAnimationTask(this), 100);
	}

	public final void seekToOffset(int offset) {
		if (lines != null) {
			for (int i = 0; i < lines.length; i++) {
				if ((offset -= lines[i].length()) < 0) {
					int line = i;
					
					if (pageCount > 1) {
						line %= linesPerPage;
						showPage(i / linesPerPage);
					}
					
					line = Math.min(Math.max(line, 0), pageLines.length);
					scrollTo(line * getTextRenderer().getHeight());
					break;
				}
			}
		}
	}

	/**
	 * Copies one page's slice of lines into pageLines, renders it into a new image and resets the
	 * scroll and drag offsets. Out-of-range page numbers are clamped, and with fewer than two
	 * pages it only sets pageIndex to 0.
	 */
	private void showPage(int pageNumber) {
		if (pageCount < 2) {
			pageIndex = 0;
			return;
		}

		pageNumber = Math.min(Math.max(pageNumber, 0), pageCount - 1);

		// The last page may be short: 65 lines at 30 per page give pages starting at 0, 30 and 60,
		// the last with min(30, 65 - 60) = 5 lines.
		pageLines = new String[Math.min(linesPerPage, lines.length - (pageNumber * linesPerPage))];
		System.arraycopy(lines, pageNumber * linesPerPage, pageLines, 0, pageLines.length);
		pageIndex = pageNumber;

		int w = (getAbsoluteBounds()).getWidth();
		int h = (getAbsoluteBounds()).getHeight();
		int ls = getTextRenderer().getHeight();

		// The image leaves room for the scroll bar at the side and, when paginated, one line
		// height for the controls row.
		pageImage = Image.createImage(w - scrollBar.getMinimumSize().getWidth(), h - (pageCount > 1 ? ls : 0));
		scrollOffset = 0;
		dragOffset = 0;
		renderPage();

		// With two or more images stored, index 1 is replaced; with pixelOffset non-zero, index 0
		// is replaced; otherwise the image is appended, as happens after onMessage clears the
		// vector.
		if (pageImages.size() > 1) {
			pageImages.setElementAt(pageImage, 1);
		} else {
			if (pixelOffset != 0) {
				pageImages.setElementAt(pageImage, 0);
			} else {
				pageImages.addElement(pageImage);
			}
		}

		updatePageLabel();
		updateScrollBar();
		repaintTimer.setRunning(true);
	}

	public final String getVisibleText() {
		StringBuffer screenText = new StringBuffer();

		for (int i = 0; i < pageLines.length; i++) {
			// Only lines that show in the viewport after scrollOffset are collected.
			if (getTextRenderer().getHeight() * (i + 1) - scrollOffset > 0) {
				if (getTextRenderer().getHeight() * i - scrollOffset >= getAbsoluteBounds().getHeight() - (pageCount > 1 ? pageLabel.getHeight() : 0)) {
					break;
				}
				screenText.append(pageLines[i]);
			}
		}
		return screenText.toString();
	}

	/**
	 * Joins the current page's lines only, not the whole text.
	 */
	public final String getAllText() {
		StringBuffer screenText = new StringBuffer();

		for (int i = 0; i < pageLines.length; i++) {
			screenText.append(pageLines[i]);
		}
		return screenText.toString();
	}

	public final String getText() {
		return text;
	}

	/**
	 * Null is refused with IllegalArgumentException. The lines and pages are rebuilt only when
	 * onMessage handles message 8, not here.
	 */
	public final void setText(String text) {
		if (text == null) {
			throw new IllegalArgumentException("null text");
		}
		this.text = text;
		fireStateChange("Text");
	
		invalidate();
	}

	public final boolean isScrollable() {
		return scrollBar.isShown();
	}

	public final void setHighlight(String hi) {
		this.highlight = hi;
		fireStateChange("HighLight");
		requestRepaint();
	}

	/**
	 * One text line plus the top and bottom insets high, and three times that wide: insets of 2
	 * and 2 with 12-pixel lines give 48 by 16.
	 */
	public final Size getMinimumSize() {
		int width;
		int height = getInsets().top
				+ getInsets().bottom
				+ getTextRenderer().getHeight();
		width = height * 3;
		return new Size(width, height);
	}

	public final void onPaint(Graphics g) {
		int ox, oy;
		ox = (getAbsoluteBounds()).getX();
		oy = (getAbsoluteBounds()).getY() + (pageCount > 1 ? pageLabel.getHeight() : 0);

		if (drawFromBuffer) {
			// In the buffered path the image moves right by pixelOffset, and also by the scroll
			// bar width for right-to-left text.
			ox += (isRightToLeft() ? scrollBar.getWidth() : 0) + pixelOffset;
			if (pageCount > 1) {
				g.drawImage((Image) pageImages.elementAt(0), ox, oy, Graphics.TOP
						| Graphics.LEFT);
			} else {
				g.drawImage(pageImage, ox, oy, Graphics.TOP
						| Graphics.LEFT);
			}
		} else if (pageLines != null) {
			ox += isRightToLeft() ? (getAbsoluteBounds()).getWidth() : 0;
			// The unbuffered path ignores scrollOffset, draws from the first page line and stops
			// once oy reaches the widget height.
			for (int i = 0; i < pageLines.length; i++, oy += getTextRenderer()
					.getHeight()) {
				if (oy >= getHeight()) {
					break;
				}
					getTextRenderer().drawLines(g,
							pageLines[i], null,
							(getAbsoluteBounds()).getWidth()
							- scrollBar.getWidth(),
							ox, oy, true, Graphics.TOP
									| Graphics.LEFT, isRightToLeft());
			}
		}
	}

	/**
	 * Paints the current page into pageImage inside a clip the size of the image, restores the old
	 * clip and asks for a repaint; pageImage must exist.
	 */
	private void renderPage() {
		Graphics g;
		int w;
		int h;
		g = pageImage.getGraphics();
		w = pageImage.getWidth();
		h = pageImage.getHeight();
		int oldX = g.getClipX();
		int oldY = g.getClipY();
		int oldW = g.getClipWidth();
		int oldH = g.getClipHeight();
		
		g.translate(0, 0);
		g.clipRect(0, 0, w, h);
		paintLines(g, w, h, 0);
		g.translate(0, 0);
		g.setClip(oldX, oldY, oldW, oldH);
		requestRepaint();
	}

	/**
	 * Fills the background only when the colour's alpha byte is non-zero, then draws the rows for
	 * offset = scrollOffset + dragOffset + dy.
	 */
	private void paintLines(Graphics g, int w, int h, int dy) {
		int rows;
		int y;
		if (((getBackgroundColor() >> 24) & 0xFF) != 0) {
			g.setColor(getBackgroundColor());
			g.fillRect(0, 0, w, h);
		}
		if (pageLines == null) {
			return;
		}

		int oldColor = g.getColor();
		int offset = scrollOffset + dragOffset + dy;
		// y is how far the first row sits above the top: with line height 12 and offset 30, the
		// first line is 2 at y = 24 - 30 = -6.
		y = offset / getTextRenderer().getHeight()
				* getTextRenderer().getHeight();
		y -= offset;

		rows = h / getTextRenderer().getHeight();
		// Two extra rows cover partly shown lines at both ends, limited to the lines left after
		// the first one shown.
		int endLine = Math.min(rows + 2, pageLines.length - offset
				/ getTextRenderer().getHeight());
		g.setColor(getForegroundColor());
		for (int row = 0; row < endLine; row++, y += getTextRenderer().getHeight()) {
			int i = offset / getTextRenderer().getHeight() + row;
			String currentLineStr = pageLines[i];
			StyleSpan[] styleArray = null;
			// highlight search result string
			if (highlight != null && highlight.length() > 0) {
				// Every match of the highlight is coloured, including overlapping ones. An empty
				// highlight colours nothing.
				for (int j = -1; (j = currentLineStr
						.indexOf(highlight, j + 1)) >= 0;) {
					if (styleArray == null) {
						styleArray = new StyleSpan[currentLineStr
								.length()];
					}
					for (int k = 0, l = highlight.length(); k < l; k++) {
						StyleSpan attribs = new StyleSpan();
						styleArray[j + k] = attribs;
						attribs.color = 0xFF00FF00;
					}
				}
			}
			getTextRenderer().drawLines(g,
					currentLineStr, styleArray, w,
					isRightToLeft() ? w : 0, y, true, 0, isRightToLeft());
		}
		g.setColor(oldColor);
	}

	/**
	 * Message 8 lays the view out again from its current bounds, and other messages are ignored. A
	 * zero or negative width or height returns before any state changes.
	 */
	public final void onMessage(int msg, Object params) {
		switch (msg) {
		case 8:
			if (getWidth() <= 0 || getHeight() <= 0) {
				return; // reject invalid viewport
			}
			Rectangle mBounds;
			
			int x = (mBounds = getAbsoluteBounds()).getX();
			int y = mBounds.getY();
			int width = mBounds.getWidth();
			int h = mBounds.getHeight();
			int ls = getTextRenderer().getHeight();
			int sbw = scrollBar.getMinimumSize().getWidth();
			
			pixelOffset = 0;
			dragOffset = 0;
			// The last line is changed next, so wrapText must return at least one line.
			lines = getTextRenderer().wrapText(text,
					width - sbw,  isRightToLeft(), null, true,false);
			// terminate the last line with a newline
			lines[lines.length - 1] = (lines[lines.length - 1]) + '\n';

			// paginate text
			if (linesPerPage > 0) {
				// Pages round up: 65 lines at 30 per page give 2 full pages plus a remainder of 5,
				// so 3 pages.
				pageCount = lines.length / linesPerPage;
				if (lines.length % linesPerPage != 0) {
					++pageCount;
				}
			} else {
				pageCount = 1;
			}
			int labelHeight = pageCount > 1 ? ls : 0;

			// create component interface if paginated text
			if (pageCount > 1) {
				// The controls are made once and reused on later layouts, with only the arrow
				// labels reset; with a single page they are removed and their fields set to null.
				if (pageLabel == null) {
					// Arrow labels swap when isRightToLeft is true, so next and previous keep pointing
					// toward reading order.
					nextButton = new Button(isRightToLeft() ? "<" : ">");
					nextButton.setActionCommand(PAGE_NEXT);
					nextButton.addComponentListener(new PageListener(this));
					addChild(nextButton);
					prevButton = new Button(isRightToLeft() ? ">" : "<");
					prevButton.setActionCommand(PAGE_PREVIOUS);
					prevButton.addComponentListener(new PageListener(this));
					addChild(prevButton);
					pageLabel = new TextLabel("");
					pageLabel.setDirection(0);
					pageLabel.setAlignmentCenter(2);
					addChild(pageLabel);
				} else {
					nextButton.setLabel(isRightToLeft() ? "<" : ">");
					prevButton.setLabel(isRightToLeft() ? ">" : "<");
				}
			} else if (pageLabel != null) {
				removeChild(nextButton);
				nextButton = null;
				removeChild(prevButton);
				prevButton = null;
				removeChild(pageLabel);
				pageLabel = null;
			}

			if (pageCount > 1) {
				// The controls share a top row one line tall: previous at the left, next at the
				// right and the label between them.
				prevButton.setBounds(x, y, ls, ls);
				nextButton.setBounds(x + width - ls, y, ls, ls);
				pageLabel.setBounds(x + ls, y, width - ls * 2, ls);
			}

			// Old page state is dropped before rebuilding, but pageIndex is kept, so a new layout
			// stays on the same page, clamped if that page no longer exists.
			pageLines = null;
			pageImages.removeAllElements();
			pageImage = null;
			if (pageCount > 1) {
				showPage(pageIndex);
			} else {
				pageLines = lines;
				if (drawFromBuffer) {
					// create buffer image
					pageImage = Image.createImage(width
							- sbw, h - labelHeight);
					renderPage();
				} else {
					pageImage = null;
				}
			}

			// place the scroll bar
			scrollBar.setBounds(x + width - sbw, y + labelHeight, sbw, h
					- labelHeight);
			// keep the scroll offset within the text
			int tlHeight = pageLines.length * getTextRenderer().getHeight();
			// Clamps the earlier scroll position to the new text height: text 300 high in a
			// 100-pixel view keeps at most 200, and text that fits resets it to 0.
			scrollOffset = tlHeight>h ? Math.min(scrollOffset, tlHeight - h) : 0;
			updateScrollBar();
			updatePageLabel();
			break;
		}
	}

	/**
	 * Reacts only while the view has active focus, and only to event types 1 and 3.
	 */
	public final void onEvent(int event, int key, int code,
			boolean modifier) {
		do {
			if (!isActiveFocus()) {
				break;
			}

			switch (event) {
			case 1:
			case 3:
				switch (code) {
				case Canvas.LEFT:
					if (isRightToLeft()) {
						nextPage();
						return;
					}
					break;
				case Canvas.UP:
					// UP and DOWN scroll by one and a half lines, 18 pixels for 12-pixel lines;
					// codes other than the four directions return at once.
					scrollUp(getTextRenderer().getHeight() * 3 / 2);
					return;
				case Canvas.DOWN:
					scrollDown(getTextRenderer().getHeight() * 3 / 2);
					return;
				case Canvas.RIGHT:
					if (!isRightToLeft()) {
						nextPage();
						return;
					}
					break;
				default:
					return;
				}
				// LEFT with isRightToLeft false and RIGHT with isRightToLeft true fall through to here
				// and go to the previous page.
				previousPage();
				break;
			}
			return;
		} while (false);
	}

	/**
	 * Claims the UP and DOWN keys at all times, and LEFT and RIGHT only when there is more than
	 * one page.
	 */
	public final boolean handleKeyEvent(int key, int dir) {
		return dir == Canvas.UP || dir == Canvas.DOWN || pageCount > 1 && (dir == Canvas.LEFT || dir == Canvas.RIGHT);
	}

	public final int scrollDown(int i) {
		return scrollTo(scrollOffset + i);
	}

	private int scrollUp(int i) {
		return scrollTo(scrollOffset - i);
	}

	/**
	 * Returns -1 when there are no page lines or the page fits the viewport, 0 when the clamped
	 * offset is unchanged, and otherwise the new offset. Example: a 100-pixel viewport over 300
	 * pixels of text turns a request of 250 into 200.
	 */
	private int scrollTo(int offset) {
		if (pageLines == null) {
			return -1;
		}

		int h = (getAbsoluteBounds()).getHeight()
				- (pageCount > 1 ? pageLabel.getHeight() : 0);
		int tlHeight = pageLines.length * getTextRenderer().getHeight();
		
		if (h >= tlHeight) {
			return -1;
		}
		int newOffset = Math.max(Math.min(offset, tlHeight - h), 0);
		if (newOffset == scrollOffset) {
			return 0;
		}
		// dragOffset gains the old offset minus the new one, so scrollOffset + dragOffset, which
		// paintLines uses, is unchanged by this call.
		int mov = scrollOffset - newOffset;
		scrollOffset = newOffset;
		dragOffset += mov;
		scrollBar.setPosition(scrollOffset);
		repaintTimer.setRunning(true);
		return scrollOffset;
	}

	/**
	 * Height needed to show the whole text unpaged at the given width, leaving room for the scroll
	 * bar.
	 */
	public final int getPreferredHeight(int width) {
		String[] l;
		int sbw = scrollBar.getMinimumSize().getWidth();
		l = getTextRenderer().wrapText(text, width - sbw,  isRightToLeft(), null, true);
		return (l.length) * getTextRenderer().getHeight();
	}

	/**
	 * The scroll bar is shown only when the page text is taller than the viewport below the
	 * controls row, and it then gets the offset, visible height and total height.
	 */
	private void updateScrollBar() {
		Rectangle bounds = getAbsoluteBounds();
		int lh = pageCount > 1 ? getTextRenderer().getHeight() : 0;
		int viewPortHeight = bounds.getHeight() - lh;
		int tlHeight;
		if ((tlHeight = pageLines.length * getTextRenderer().getHeight()) > viewPortHeight) {
			scrollBar.setRange(scrollOffset, viewPortHeight, tlHeight);
			scrollBar.setShown(true);
		} else {
			scrollBar.setShown(false);
		}
	}

	/**
	 * Type 4 records the press point, and type 7 handles moves; types 5 and others return without
	 * updating pointerY.
	 */
	public final void onPointer(int type, int px, int py, int modifiers) {
		switch (type) {
		case 4:
			if (isShown() && !isActiveFocus()) {
				requestFocus();
			}
			pointerX = px;
			break;
		case 5:
			return;
		case 7:
			// a horizontal drag over a third of the width turns the page
			if (Math.abs(pointerX - px) > getWidth() / 3) {
				// Example: a 240-wide view needs a drag over 80 pixels. A leftward drag turns to
				// the next page in left-to-right text, and a rightward drag does so in
				// right-to-left text; pointerX is reset so that a long drag can turn another page.
				if ((pointerX - px) * (isRightToLeft() ? -1 : 1) > 0) {
					nextPage();
				} else {
					previousPage();
				}
				pointerX = px;
			}
			// Vertical moves within the tap slop return before pointerY is updated, so small moves
			// add up until they pass it; larger moves scroll by the distance and move pointerY.
			if (Math.abs(pointerY - py) > getTapSlop()) {
				if (pointerY > py) {
					scrollDown(pointerY - py);
					break;
				}
				if (pointerY < py) {
					scrollUp(py - pointerY);
				}
				break;
			}
			return;
		default:
			return;
		}
		pointerY = py;
	}

	/**
	 * Example: pageIndex 0 of 3 pages shows 1/3, or 3/1 for right-to-left text.
	 */
	private void updatePageLabel() {
		if (pageLabel != null) {
			if (!isRightToLeft()) {
				// The page label shows 1-based numbers, and their order flips with isRightToLeft.
				pageLabel.setText(new StringBuffer().append(pageIndex + 1).append("/").append(pageCount).toString());
			} else {
				pageLabel.setText(new StringBuffer().append(pageCount).append("/").append(pageIndex + 1).toString());
			}
		}
	}

	/**
	 * Wraps from the last page to the first, setting reverseDirection from the text direction only
	 * when pixelOffset is zero.
	 */
	private void nextPage() {
		if (pixelOffset == 0) {
			reverseDirection = isRightToLeft();
		}
		showPage(++pageIndex >= pageCount ? 0 : pageIndex);
	}

	/**
	 * Wraps from the first page to the last; reverseDirection is set opposite to nextPage's.
	 */
	public final void previousPage() {
		if (pixelOffset == 0) {
			reverseDirection = !isRightToLeft();
		}
		showPage(--pageIndex < 0 ? pageCount - 1 : pageIndex);
	}

	public final int getPageCount() {
		return pageCount;
	}

	public final void disableBuffer(boolean disabled) {
		if (drawFromBuffer) {
			drawFromBuffer = false;
			invalidate();
			requestRepaint();
		}
	}

	public final void setLinesPerPage(int i) {
		linesPerPage = (-1);
		invalidate();
	}

	/**
	 * These static methods give other classes in the package access to private state, nextPage and
	 * paintLines.
	 */
	static void advancePage(PagedTextView view) {
		view.nextPage();
	}

	static Vector getPageImages(PagedTextView view) {
		return view.pageImages;
	}

	static boolean isReverseDirection(PagedTextView view) {
		return view.reverseDirection;
	}

	static int addPixelOffset(PagedTextView view, int i) {
		return view.pixelOffset += i;
	}

	static int getPixelOffset(PagedTextView view) {
		return view.pixelOffset;
	}

	static int setPixelOffset(PagedTextView view, int i) {
		return view.pixelOffset = i;
	}

	static int subtractPixelOffset(PagedTextView view, int i) {
		return view.pixelOffset -= i;
	}

	static int getDragOffset(PagedTextView view) {
		return view.dragOffset;
	}

	static Image getPageImage(PagedTextView view) {
		return view.pageImage;
	}

	static int subtractDragOffset(PagedTextView view, int i) {
		return view.dragOffset -= i;
	}

	static void paintLinesFor(PagedTextView view, Graphics g, int w, int h,
			int dy) {
		view.paintLines(g, w, h, dy);
	}

	static int addDragOffset(PagedTextView view, int i) {
		return view.dragOffset += i;
	}

	static RepeatingTask getRepaintTimer(PagedTextView view) {
		return view.repaintTimer;
	}
}
