/*
 * Shows a grid of up to six picked images, followed by an "add" cell while fewer than six are
 * held, for the upload and share-making screens. Each image either comes from a local path as a
 * bitmap, scaled down to the screen width when wider, or is loaded from its network path through
 * the shared ImageLoader. The list is the caller's own list, so a delete here changes what the
 * hosting activity holds. After each delete, the new size is written to the static num field of
 * whichever of the two activities hosts the grid.
 */
package art.jupai.com.jupai.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import art.jupai.com.jupai.R;
import art.jupai.com.jupai.bean.ImageItem;
import art.jupai.com.jupai.ui.ShareContentMakeActivity;
import art.jupai.com.jupai.ui.UploadPaipinActivity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AddMiucroShareAdapter extends BaseAdapter {

	private Context mContext;

	private List<ImageItem> list = new ArrayList<ImageItem>();
	/**
	 * Falls back to the v8_tj drawable for an empty or failed network image and caches in memory
	 * and on disk.
	 */
	DisplayImageOptions options;
	ImageLoader imageloader;
	private LayoutInflater inflater;

	private int selectedPosition = -1;// 选中的位置

	private boolean shape;

	public boolean isShape() {
		return shape;
	}

	public void setShape(boolean shape) {
		this.shape = shape;
	}

	public AddMiucroShareAdapter(Context mContext, List<ImageItem> list) {
		this.mContext = mContext;
		this.list = list;
		inflater = LayoutInflater.from(mContext);
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.v8_tj)
				.showImageOnFail(R.drawable.v8_tj).cacheInMemory(true)
				.cacheOnDisc(true).build();
		imageloader = ImageLoader.getInstance();

	}

	public void update() {
	}

	/**
	 * Adds one extra cell for the "add" button until six images are held. For example, three
	 * images give four cells, and six images give six cells with no add cell.
	 */
	public int getCount() {
		if (list.size() < 6) {
			return list.size() + 1;
		}
		return 6;
	}

	/**
	 * Returns the position itself as an Integer, not the ImageItem; callers wanting the data use
	 * getList().
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	/**
	 * ListView Item设置
	 */

	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		if (view == null) {

			view = inflater.inflate(R.layout.item_add_micro_share, parent,
					false);
			holder = new ViewHolder();
			holder.image = (ImageView) view.findViewById(R.id.item_grid_image);
			holder.btnDel = (Button) view.findViewById(R.id.del_btn);

			view.setTag(holder);

		} else {

			holder = (ViewHolder) view.getTag();

		}

		// Binds the cell only when the parent holds exactly position children, that is, when this
		// view is about to become the next child; any other call returns the view as it was.
		if (parent.getChildCount() == position) {
			// The position just past the last image is the add cell: the image bitmap is cleared
			// and the delete button hidden.
			if (position == list.size()) {
				holder.image.setImageBitmap(null);

				holder.image.setBackgroundResource(R.drawable.addidcard);
				holder.btnDel.setVisibility(View.GONE);

				if (position == 9) {
					holder.image.setVisibility(View.GONE);
				}

			} else {
				if (list.get(position).getImagePath() != null) {
					Bitmap bp = list.get(position).getBitmap();
					DisplayMetrics dm = new DisplayMetrics();
					((Activity) mContext).getWindowManager()
							.getDefaultDisplay().getMetrics(dm);
					int screenWidth = dm.widthPixels;
					// Bitmaps no wider than the screen are shown as they are. Wider ones keep
					// their aspect ratio, so a 1440x960 bitmap on a 1080-pixel screen becomes
					// 1080x720.
					if (bp.getWidth() <= screenWidth) {
						holder.image.setImageBitmap(bp);
					} else {
						Bitmap bmp = Bitmap
								.createScaledBitmap(
										bp,
										screenWidth,
										bp.getHeight() * screenWidth
												/ bp.getWidth(), true);

						holder.image.setImageBitmap(bmp);
					}

				} else {
					imageloader.displayImage(list.get(position)
							.getNetFilePath(), holder.image, options);
				}
				holder.btnDel.setVisibility(View.VISIBLE);
				// The position is stored on the button so the click removes the index the cell was
				// bound with.
				holder.btnDel.setTag(position);

				/**
				 * 执行图片的删除
				 */
				holder.btnDel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The tag is read back as text and parsed, because it was stored as a
						// boxed Integer.
						list.remove(Integer.parseInt(v.getTag().toString()));
						notifyDataSetChanged();
						if (mContext instanceof UploadPaipinActivity) {
							UploadPaipinActivity.num = list.size();
						} else if (mContext instanceof ShareContentMakeActivity) {
							ShareContentMakeActivity.num = list.size();
						}
					}
				});
			}
		}
		return view;
	}

	public class ViewHolder {
		public ImageView image;
		public Button btnDel;
	}

	public List<ImageItem> getList() {
		return list;
	}

}
