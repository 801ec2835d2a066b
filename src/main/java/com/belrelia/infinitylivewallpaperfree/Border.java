/*
 * Rectangle in screen pixels inside which Grid keeps tiles: it reaches BORDER_MEMORY screen widths
 * past the left and right edges and as many heights above and below. Grid reads it in every check
 * to decide which rows and boxes to drop or add.
 */
package com.belrelia.infinitylivewallpaperfree;

public class Border {

	private int left, right, top, bottom;

	public Border(InfinityService context) {
		int imageWidth = context.getWidth();
		int imageHeight = context.getHeight();
		
		// Example: width 480 with BORDER_MEMORY 1 gives left -480 and right 960, three screens
		// wide.
		left = 0 - imageWidth * InfinityService.BORDER_MEMORY;
		right = imageWidth * (InfinityService.BORDER_MEMORY + 1);
		top = 0 - imageHeight * InfinityService.BORDER_MEMORY;
		bottom = imageHeight * (InfinityService.BORDER_MEMORY + 1);
	}
	
	//copy constructor
	public Border(Border border) {
		this.left = border.getLeft();
		this.right = border.getRight();
		this.top = border.getTop();
		this.bottom = border.getBottom();
	}
	
	/**
	 * Recomputes the same bounds in place, so every holder of this object sees the new surface
	 * size.
	 */
	public void setBorderSize(InfinityService context) {
		int imageWidth = context.getWidth();
		int imageHeight = context.getHeight();
		
		left = 0 - imageWidth * InfinityService.BORDER_MEMORY;
		right = imageWidth * (InfinityService.BORDER_MEMORY + 1);
		top = 0 - imageHeight * InfinityService.BORDER_MEMORY;
		bottom = imageHeight * (InfinityService.BORDER_MEMORY + 1);
		
	}

	public int getLeft() {
		return left;
	}

	public int getRight() {
		return right;
	}

	public int getTop() {
		return top;
	}

	public int getBottom() {
		return bottom;
	}

	public void setLeft(int left) {
		this.left = left;
	}

	public void setRight(int right) {
		this.right = right;
	}

	public void setTop(int top) {
		this.top = top;
	}

	public void setBottom(int bottom) {
		this.bottom = bottom;
	}

}
