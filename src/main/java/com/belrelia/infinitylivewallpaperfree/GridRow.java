/*
 * One strip of tiles whose top edge is height, holding Boxes keyed by the lowest free integer.
 * Grid calls initialize to fill a new row across its border and addBox to extend a row;
 * shiftHeight changes the recorded top but leaves the boxes where they are.
 */
package com.belrelia.infinitylivewallpaperfree;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

public class GridRow {

	private float height;
	private Map<Integer, Box> row;
	
	
	public GridRow() {
		row = new HashMap<Integer, Box>();
	}
	
	//copy constructor
	public GridRow(GridRow gridRow) {
		this.height = gridRow.getHeight();
		row = new HashMap<Integer, Box>();
		for(Integer i : gridRow.getRow().keySet()) {
			row.put(i, new Box(gridRow.getRow().get(i)));
		}
	}
	
	/**
	 * Walks from the border's left edge, making one box per photo and advancing the image mark
	 * each time; each step is the scaled width plus two borders and two margins, and the last box
	 * may run past the border's right edge.
	 */
	public void initialize(Grid grid, float rowYMark) {
		this.height = rowYMark;
		
		float xMark = grid.border.getLeft();
		
		while(xMark < grid.border.getRight()) {
			Bitmap bitmap = grid.getContext().getImages().get(grid.getImageMark());
			float width = bitmap.getWidth() * ((float) grid.getContext().getImageHeight() / bitmap.getHeight());
			float imageHeight = grid.getContext().getImageHeight();
			row.put(grid.getNextRowKey(row), new Box(grid.getImageMark(), xMark, xMark + width + InfinityService.BORDER_SIZE_VERTICAL * 2, rowYMark, rowYMark + imageHeight + InfinityService.BORDER_SIZE_HORIZONTAL * 2));
			
			xMark += width + InfinityService.BORDER_SIZE_VERTICAL * 2 + InfinityService.MARGIN_VERTICAL * 2;
			grid.incrementImageMark();
		}
	}
	
	/**
	 * Uses the current image mark without advancing it; checkHorizontal advances it after each
	 * call.
	 */
	public void addBox(Grid grid, float left, float right, float top, float bottom) {
		row.put(grid.getNextRowKey(row), new Box(grid.getImageMark(), left, right, top, bottom));
	}

	public Map<Integer, Box> getRow() {
		return row;
	}
	
	public float getHeight() {
		return height;
	}
	
	public void setHeight(float height) {
		this.height = height;
	}
	
	public void shiftHeight(float height) {
		this.height += height;
	}
	
	
	
}
