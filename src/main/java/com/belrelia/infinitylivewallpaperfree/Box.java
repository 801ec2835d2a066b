/*
 * A single photo tile: the outer frame, the image rectangle inset from it by the border sizes, the
 * margin rectangle set outside it, and the index of the photo shown. GridRow creates Boxes, and
 * the skew methods shift them without rebuilding.
 */
package com.belrelia.infinitylivewallpaperfree;

public class Box {

	private float left, right, top, bottom, imgLeft, imgRight, imgTop, imgBottom, mLeft, mRight, mTop, mBottom;
	/**
	 * Index into the service's image list, taken from Grid's image mark when the box is made.
	 */
	private int photo;
	
	/**
	 * Leaves the image and margin rectangles and the photo index at zero.
	 */
	public Box() {
		left = 0.0f;
		right = 0.0f;
		top = 0.0f;
		bottom = 0.0f; 		
	}
	
	//copy constructor
	public Box(Box box) {
		// Copies every field, so a Grid copy built from these boxes can be moved without touching
		// the original's boxes.
		this.left = box.left;
		this.right = box.right;
		this.top = box.top;
		this.bottom = box.bottom;
		this.imgLeft = box.imgLeft;
		this.imgRight = box.imgRight;
		this.imgTop = box.imgTop;
		this.imgBottom = box.imgBottom;
		this.mLeft = box.mLeft;
		this.mRight = box.mRight;
		this.mTop = box.mTop;
		this.mBottom = box.mBottom;
		this.photo = box.photo;
	}
	
	public Box(int photo, float left, float right, float top, float bottom) {
		this.left = left;
		this.right = right;
		this.top = top;
		this.bottom = bottom;
		
		// The _VERTICAL constants inset the left and right edges and the _HORIZONTAL ones the top
		// and bottom; e.g. a frame from 0 to 276 with a vertical border of 5 gives an image span
		// of 5 to 271.
		this.imgLeft = this.left + InfinityService.BORDER_SIZE_VERTICAL;
		this.imgRight = this.right - InfinityService.BORDER_SIZE_VERTICAL;
		this.imgTop = this.top + InfinityService.BORDER_SIZE_HORIZONTAL;
		this.imgBottom = this.bottom - InfinityService.BORDER_SIZE_HORIZONTAL;
		
		// The margin rectangle applies the same kind of offsets outward from the frame instead of
		// inward.
		this.mLeft = this.left - InfinityService.MARGIN_VERTICAL;
		this.mRight = this.right + InfinityService.MARGIN_VERTICAL;
		this.mTop = this.top - InfinityService.MARGIN_HORIZONTAL;
		this.mBottom = this.bottom + InfinityService.MARGIN_HORIZONTAL;
		
		this.photo = photo;
	}

	public float getLeft() {
		return left;
	}

	public float getRight() {
		return right;
	}

	public float getTop() {
		return top;
	}

	public float getBottom() {
		return bottom;
	}

	public float getImgLeft() {
		return imgLeft;
	}

	public float getImgRight() {
		return imgRight;
	}

	public float getImgTop() {
		return imgTop;
	}

	public float getImgBottom() {
		return imgBottom;
	}

	public int getPhoto() {
		return photo;
	}
	
	//margin get/set
	
	public float getmLeft() {
		return mLeft;
	}

	public float getmRight() {
		return mRight;
	}

	public float getmTop() {
		return mTop;
	}

	public float getmBottom() {
		return mBottom;
	}
	
	public void setmLeft(float mL) {
		mLeft = mL;
	}
	
	public void setmRight(float mR) {
		mRight = mR;
	}
	
	public void setmTop(float mT) {
		mTop = mT;
	}

	public void setmBottom(float mB) {
		mBottom = mB;
	}
	
	
	//end margin stuff

	public void setLeft(float left) {
		this.left = left;
	}

	public void setRight(float right) {
		this.right = right;
	}

	public void setTop(float top) {
		this.top = top;
	}

	public void setBottom(float bottom) {
		this.bottom = bottom;
	}

	public void setImgLeft(float imgLeft) {
		this.imgLeft = imgLeft;
	}

	public void setImgRight(float imgRight) {
		this.imgRight = imgRight;
	}

	public void setImgTop(float imgTop) {
		this.imgTop = imgTop;
	}

	public void setImgBottom(float imgBottom) {
		this.imgBottom = imgBottom;
	}

	public void setPhoto(int photo) {
		this.photo = photo;
	}
	
	/**
	 * Moves the frame and image rectangles together; the margin fields keep their old values
	 * unless set through the m setters.
	 */
	public void skewBox(float x, float y) {
		this.left += x;
		this.top += y;
		this.right += x;
		this.bottom += y;
		this.imgLeft += x;
		this.imgTop += y;
		this.imgRight += x;
		this.imgBottom += y;
	}
	
	public void skewY(float y) {
		this.top += y;
		this.bottom += y;
		this.imgTop += y;
		this.imgBottom += y;
	}
	
	public void skewX(float x) {
		this.left += x;
		this.right += x;
		this.imgLeft += x;
		this.imgRight += x;
	}
}
