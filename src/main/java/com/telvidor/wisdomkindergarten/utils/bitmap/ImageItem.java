/*
 * Serializable record of one gallery image: its id, full path, thumbnail path and selection flag,
 * with accessors for the flag.
 */
package com.telvidor.wisdomkindergarten.utils.bitmap;

import java.io.Serializable;

/**
 * 图片对象。包含路径 缩略图路径 是否被选中 和ID
 */
public class ImageItem implements Serializable {
	public String imageId;
	public String thumbnailPath;
	public String imagePath;
	public boolean isSelected;

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

}
