/*
 * Plain holder for one album folder; count is a separate field, not derived from imageList.
 */
package com.telvidor.wisdomkindergarten.utils.bitmap;

import java.util.List;

/**
 * 相册目录：名称、图片列表和图片数量
 */
public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;

}
