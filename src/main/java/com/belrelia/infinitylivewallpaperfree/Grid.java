/*
 * Keeps an endless field of photo tiles around the screen: a map of rows, each a map of Boxes,
 * covering the area a Border spans. The constructor fills the whole border; later, checkGridTop,
 * checkGridBottom and checkHorizontal drop tiles beyond the border and add new ones at the open
 * edges. Each new tile takes its photo from imageMark, which then advances through a shuffled deck
 * of image indices so one photo never follows itself.
 */
package com.belrelia.infinitylivewallpaperfree;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Grid {
	
	public Border border;
	/**
	 * Rows keyed by the lowest free integer; keys say nothing about order, so a row's place comes
	 * only from its height.
	 */
	private Map<Integer, GridRow> imageGrid;
	private InfinityService context;
	private int imageMark=0;
	/**
	 * Shuffled deck of image indices, consumed from its end and refilled when empty.
	 */
	private List<Integer> imageMarkList;
	
	
	//Copy constructor.
	public Grid(Grid grid) {
		// The service is shared, while border, deck, rows and boxes are copied, so the copy can be
		// shifted without changing this grid.
		this.context = grid.context;
		this.border = new Border(grid.border);
		this.imageMark = grid.imageMark;
		this.imageMarkList = new ArrayList<Integer>(grid.imageMarkList);
		this.imageGrid = new HashMap<Integer, GridRow>();
		
		for(Integer i : grid.getImageGrid().keySet()) {
			this.imageGrid.put(i, new GridRow(grid.getImageGrid().get(i)));
 		}
		
	}
	
	public Grid(InfinityService context) {
		// The deck and border must exist before populateGrid, which reads the border and draws
		// photos.
		this.context = context;
		imageMarkList = new ArrayList<Integer>();
		border = new Border(context);
		imageGrid = new HashMap<Integer, GridRow>();
		populateGrid();
	}
	
	public InfinityService getContext() {
		return context;
	}

	public Border getBorder() {
		return border;
	}

	public void populateGrid() {
		// Row pitch is image height plus two borders plus two margins: 200 + 2*5 + 2*10 = 230.
		for(int i = border.getTop(); i < border.getBottom(); i = i + context.getImageHeight() + InfinityService.BORDER_SIZE_HORIZONTAL * 2 + InfinityService.MARGIN_HORIZONTAL * 2) {
			imageGrid.put(getNextKey(imageGrid), createRow(i));
		}
	}
	
	/**
	 * Returns the lowest unused key, so holes left by removed rows are reused; e.g. keys 0, 1 and
	 * 3 give 2.
	 */
	public int getNextKey(Map<Integer, GridRow> array) {
		int nextKey = 0;
		while(array.get(nextKey) != null) {
			nextKey++;
		}
		return nextKey;
	}
	
	public int getNextRowKey(Map<Integer, Box> array) {
		int nextKey = 0;
		while(array.get(nextKey) != null) {
			nextKey++;			
		}
		return nextKey;
	}
	
	public GridRow createRow(float y) {
		GridRow row = new GridRow();
		row.initialize(this, y);
		
		return row;
	}
	
	public Map<Integer, GridRow> getImageGrid() {
		return imageGrid;
	}
	
	public int getImageMark() {
		return imageMark;
	}
		
	/**
	 * With fewer than two images the mark stays put. Otherwise it draws from the deck's end,
	 * refilling when empty, and discards draws equal to the current mark; e.g. deck [2, 0, 1] with
	 * mark 1: 1 is drawn and skipped, then 0 becomes the mark.
	 */
	public void incrementImageMark() {
		if(context.getImages().size() > 1) {
			int imageMarkTemp;
			
			if(imageMarkList.size() < 1) {
				resetImageMarkList();
			}
			imageMarkTemp = imageMarkList.get(imageMarkList.size() - 1);
			imageMarkList.remove(imageMarkList.size() - 1);
			
			//skip entries equal to the current mark
			while(imageMarkTemp == imageMark) {
				if(imageMarkList.size() < 1) {
					resetImageMarkList();
				}
				imageMarkTemp = imageMarkList.get(imageMarkList.size() - 1);
				imageMarkList.remove(imageMarkList.size() - 1);
			}
			imageMark = imageMarkTemp;
		}	
	}
	
	private void resetImageMarkList() {
		imageMarkList.clear();
		
		for(int i = 0; i < context.getImages().size(); i++) {
			imageMarkList.add(i);
		}
		Collections.shuffle(imageMarkList);
	}
	
	public void checkGridTop() {
		//delete old rows
		List<Integer> removableKeys = new ArrayList<Integer>();
		// Keys are gathered first and removed afterwards, since removing from the map while
		// iterating its key set would throw ConcurrentModificationException.
		for(Integer i : imageGrid.keySet()) {
			// A row goes once its frame bottom, top plus image height plus two borders, lies above
			// the border's top.
			if(imageGrid.get(i).getHeight() + context.getImageHeight() + InfinityService.BORDER_SIZE_HORIZONTAL * 2< border.getTop()) {
				removableKeys.add(i);
			}
		}
		for(int i = 0; i < removableKeys.size(); i++) {
			imageGrid.remove(removableKeys.get(i));
		}		
		
		//create new ones
		float topY = context.getHeight();
		
		// topY becomes the highest row top; with no rows it stays at the screen height.
		GridRow[] rows = imageGrid.values().toArray(new GridRow[imageGrid.values().size()]);
		for(int i = 0; i < rows.length; i++) {
			if(rows[i].getHeight() < topY) {
				topY = rows[i].getHeight();
			}
		}
		
		// Adds rows upward one full pitch at a time while a frame still fits below the border's
		// top; e.g. border top -800, topY -500, image 200, border 5, margin 10: -500 > -590 adds a
		// row at -730, then -730 ends the loop.
		while(topY > border.getTop() + context.getImageHeight() + InfinityService.BORDER_SIZE_HORIZONTAL * 2) {
			imageGrid.put(getNextKey(imageGrid), createRow(topY - context.getImageHeight() - InfinityService.BORDER_SIZE_HORIZONTAL * 2 - InfinityService.MARGIN_HORIZONTAL * 2));
			topY = topY - context.getImageHeight() - InfinityService.BORDER_SIZE_HORIZONTAL * 2 - InfinityService.MARGIN_HORIZONTAL * 2;
		}
	}
	
	public void checkGridBottom() {
		//delete old rows
		List<Integer> removableKeys = new ArrayList<Integer>();
		for(Integer i : imageGrid.keySet()) {
			// Only the row's top is tested here, unlike checkGridTop, which tests the frame
			// bottom.
			if(imageGrid.get(i).getHeight() > border.getBottom()) {
				removableKeys.add(i);
			}
		}
		for(int i = 0; i < removableKeys.size(); i++) {
			imageGrid.remove(removableKeys.get(i));
		}
		
		//create new ones
		float bottomY = 0;
		
		// bottomY becomes the lowest row top plus one pitch, the next free row position; with no
		// rows it stays 0.
		GridRow[] rows = imageGrid.values().toArray(new GridRow[imageGrid.values().size()]);
		for(int i = 0; i < rows.length; i++) {
			if(rows[i].getHeight() + context.getImageHeight() + InfinityService.BORDER_SIZE_HORIZONTAL * 2 + InfinityService.MARGIN_HORIZONTAL * 2 > bottomY) {
				bottomY = rows[i].getHeight() + context.getImageHeight() + InfinityService.BORDER_SIZE_HORIZONTAL * 2 + InfinityService.MARGIN_HORIZONTAL * 2;
			}
		}
		
		// A row is started only if a full pitch still fits before the border's bottom.
		while(bottomY < border.getBottom() - context.getImageHeight() - InfinityService.BORDER_SIZE_HORIZONTAL * 2 - InfinityService.MARGIN_HORIZONTAL * 2) {
			imageGrid.put(getNextKey(imageGrid), createRow(bottomY));
			bottomY = context.getImageHeight() + bottomY + InfinityService.BORDER_SIZE_HORIZONTAL * 2 + InfinityService.MARGIN_HORIZONTAL * 2;
		}
	}
	
	public void checkHorizontal() {
		List<Integer> removableKeys = new ArrayList<Integer>();
		//remove old Boxes
		for(GridRow r: imageGrid.values()) {
			// Boxes lying wholly left or right of the border are dropped; the key list is cleared
			// after each row.
			for(Integer i : r.getRow().keySet()) {
				if(r.getRow().get(i).getRight() < border.getLeft() || r.getRow().get(i).getLeft() > border.getRight()) {
					removableKeys.add(i);
				}
			}
			for(int i = 0; i < removableKeys.size(); i++) {
				r.getRow().remove(removableKeys.get(i));
			}
			removableKeys.clear();
		}
		
		for(GridRow r: imageGrid.values()) {
			// These starting values apply when a row is empty: the left loop then fills leftward
			// from the screen width and the right loop rightward from it.
			float leftX = context.getWidth();
			float rightX = context.getWidth();
			
			for(Box b : r.getRow().values()) {
				if(b.getLeft() < leftX) {
					leftX = b.getLeft();
				}
				if(b.getRight() > rightX) {
					rightX = b.getRight();
				}
			}
			
			//left side
			while(leftX > border.getLeft() + (((float) context.getImageHeight()/ context.getImages().get(getImageMark()).getHeight()) * context.getImages().get(getImageMark()).getWidth()) + InfinityService.BORDER_SIZE_VERTICAL * 2 + InfinityService.MARGIN_VERTICAL * 2) {
				float left = leftX 
						- (((float) context.getImageHeight() / context.getImages().get(getImageMark()).getHeight()) * context.getImages().get(getImageMark()).getWidth()) 
						- InfinityService.BORDER_SIZE_VERTICAL * 2 
						- InfinityService.MARGIN_VERTICAL * 2;
				
				// The new frame ends two margins left of the row's leftmost box and is the scaled
				// width plus two borders wide.
				float right = leftX - InfinityService.MARGIN_VERTICAL * 2;
				
				float top = r.getHeight();
				
				float bottom = r.getHeight() + context.getImageHeight() + InfinityService.BORDER_SIZE_HORIZONTAL * 2;
				
				r.addBox(this, left, right, top, bottom);
				
				leftX = leftX 
						- (((float) context.getImageHeight() / context.getImages().get(getImageMark()).getHeight()) * context.getImages().get(getImageMark()).getWidth()) 
						- InfinityService.BORDER_SIZE_VERTICAL * 2 
						- InfinityService.MARGIN_VERTICAL * 2;
				incrementImageMark();
			}
			//right side
			while(rightX < border.getRight() - (((float) context.getImageHeight()/ context.getImages().get(getImageMark()).getHeight()) * context.getImages().get(getImageMark()).getWidth()) - InfinityService.BORDER_SIZE_VERTICAL * 2 - InfinityService.MARGIN_VERTICAL * 2) {
				// Mirror of the left side: the new frame starts two margins right of the rightmost
				// box.
				float left = rightX + InfinityService.MARGIN_VERTICAL * 2;
				
				float right = rightX + (((float) context.getImageHeight() / context.getImages().get(getImageMark()).getHeight()) * context.getImages().get(getImageMark()).getWidth()) 
						+ InfinityService.BORDER_SIZE_VERTICAL * 2 
						+ InfinityService.MARGIN_VERTICAL * 2;
				
				float top = r.getHeight();
				
				float bottom = r.getHeight() + context.getImageHeight() + InfinityService.BORDER_SIZE_HORIZONTAL * 2;
				
				r.addBox(this, left, right, top, bottom);
				
				rightX = rightX + (((float) context.getImageHeight()/ context.getImages().get(getImageMark()).getHeight()) * context.getImages().get(getImageMark()).getWidth()) + InfinityService.BORDER_SIZE_VERTICAL * 2 + InfinityService.MARGIN_VERTICAL * 2;
				incrementImageMark();
			}
			
		}
	}

}
