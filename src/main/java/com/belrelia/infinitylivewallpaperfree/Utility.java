/*
 * Crops a bitmap about its centre to match the size mode held in the static
 * InfinityService.IMAGE_SIZE_MODE, taking target dimensions from the service instance passed in.
 * Mode 1 asks for a square and mode 2 for the service's width and height. Any other mode returns
 * the input bitmap as it is.
 */
package com.belrelia.infinitylivewallpaperfree;

import android.graphics.Bitmap;
import android.util.Log;

public class Utility {
	//Crops the bitmap around its centre according to the image size mode
	public static Bitmap cropBitmap (InfinityService context,Bitmap bm){
		Bitmap img = bm;
		float width=img.getWidth();
		float height=img.getHeight();
		float mWidth = 0;
		float mHeight = 0;
		float imgWidth = 0;
		float imgHeight = 0;
		Log.d(InfinityService.TAG, "WIDTH: "+width);
		Log.d(InfinityService.TAG, "HEIGHT: "+height);
		// Mode 1 uses getImageHeight for both sides, giving a square target.
		switch (InfinityService.IMAGE_SIZE_MODE) {
			case 1: mHeight = context.getImageHeight();
					mWidth = context.getImageHeight();
					break;
			case 2: mHeight = context.getImageHeight();
					mWidth = context.getImageWidth();
					break;
	    	default:
	    		return img;
		}

		// Absolute gaps between source and target, truncated to int; a 1080-wide source with a 720
		// target gives diffX 360.
		int diffX = (int) Math.abs(width - mWidth);
		int diffY = (int) Math.abs(height - mHeight);
		Log.d(InfinityService.TAG, "imgWIDTH: "+imgWidth);
		Log.d(InfinityService.TAG, "imgHEIGHT: "+imgHeight);

		checkImg(width, height, mWidth, mHeight, imgWidth, imgHeight, diffX, diffY);

		// Both orientation branches run the same steps. A target that is square or taller cuts
		// along x and keeps the full height; a wider target cuts along y and keeps the full width.
		if(height<=width){
			if(mWidth <= mHeight){
			    float startx = (width/2)-(imgWidth/2);
			    float starty = (width/2)+(imgWidth/2);
			    img = Bitmap.createBitmap(img, (int) startx, 0, (int)starty, (int)height, null, false);
			}
			else{
			    float startx = (height/2)-(imgHeight/2);
			    float starty = (height/2)+(imgHeight/2);
			    img = Bitmap.createBitmap(img, 0, (int) startx, (int)width, (int)starty, null, false);
			}
		}
		else{
			if(mWidth <= mHeight){
			    float startx = (width/2)-(imgWidth/2);
			    float starty = (width/2)+(imgWidth/2);
			    img = Bitmap.createBitmap(img, (int) startx, 0, (int)starty, (int)height, null, false);
			}
			else{
			    float startx = (height/2)-(imgHeight/2);
			    float starty = (height/2)+(imgHeight/2);
			    img = Bitmap.createBitmap(img, 0, (int) startx, (int)width, (int)starty, null, false);
			}		
		}
		return img;
	}

	//Computes the crop size into its own parameters; the results do not reach the caller
	private static void checkImg (float width, float height, float mWidth, float mHeight, float imgWidth, float imgHeight, int diffX, int diffY){
		if(height<=width){
			if(mWidth >= mHeight){
				if (width > mWidth){
				    imgWidth = mWidth + diffX;
				    imgHeight = mHeight + diffX;
				}
				else{
				    imgWidth = mWidth - diffX;
				    imgHeight = mHeight - diffX;
				}
			}
			else{
				if (height > mHeight){
				    imgWidth = mHeight + diffY;
				    imgHeight = mWidth + diffY;
				}
				else{
				    imgHeight = mHeight - diffY;
				    imgWidth = mWidth - diffY;
				}
			}
		}
		else{
			if(mWidth >= mHeight){
				if (width > mWidth){
				    imgWidth = mWidth + diffX;
				    imgHeight = mHeight + diffX;
				}
				else{
				    imgWidth = mWidth - diffX;
				    imgHeight = mHeight - diffX;
				}
			}
			else{
				if (height > mHeight){
				    imgWidth = mHeight + diffY;
				    imgHeight = mWidth + diffY;
				}
				else{
				    imgHeight = mHeight - diffY;
				    imgWidth = mWidth - diffY;
				}
			}
		}
	}
}
