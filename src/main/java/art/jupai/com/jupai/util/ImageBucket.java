/*
 * Plain holder for one named group of images: the bucket name, its ImageItem list and a count that
 * callers set themselves.
 */
package art.jupai.com.jupai.util;

import art.jupai.com.jupai.bean.ImageItem;

import java.util.List;

public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;

}
