/*
 * Stand-in for the maker's library (com.belrero.widget.image), written for this project: how
 * BelreroImageView.setImageUrlCus shows a picture (the size it is decoded to, a fade-in).
 */
package com.belrero.widget.image;

public class BitmapDisplayConfig {
	int bitmapWidth;
	int bitmapHeight;
	boolean hasAnimation;

	public void setBitmapWidth(int bitmapWidth) {
		this.bitmapWidth = bitmapWidth;
	}

	public void setBitmapHeight(int bitmapHeight) {
		this.bitmapHeight = bitmapHeight;
	}

	public void setHasAnimation(boolean hasAnimation) {
		this.hasAnimation = hasAnimation;
	}
}
