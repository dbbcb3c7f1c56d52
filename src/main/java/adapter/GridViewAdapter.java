package adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.braratro.lightingtext.photoeeditor.Imageview_Activity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Square thumbnails of image files, each imageWidth pixels on a side.
 */
public class GridViewAdapter extends BaseAdapter {

	private ArrayList<String> _filePaths = new ArrayList<>();
	private Activity _activity;
	private int imageWidth;

	public GridViewAdapter(Activity activity, ArrayList<String> filePaths, int imageWidth) {
		this._activity = activity;
		this._filePaths = filePaths;
		this.imageWidth = imageWidth;
	}

	public int getCount() {
		return this._filePaths.size();
	}

	public Object getItem(int position) {
		return this._filePaths.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup viewGroup) {
		// The cast holds because getView only ever creates ImageViews.
		ImageView imageView = view == null ? new ImageView(this._activity) : (ImageView) view;
		imageView.setImageBitmap(decodeFile(this._filePaths.get(position), this.imageWidth, this.imageWidth));
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setLayoutParams(new AbsListView.LayoutParams(this.imageWidth, this.imageWidth));
		// A new listener on every call, so a recycled view opens the position it now shows.
		imageView.setOnClickListener(new OnImageClickListener(position));
		return imageView;
	}

	/**
	 * Decodes the file at path, scaled down by a power of two toward width by height. Returns null if the
	 * file is missing or can't be read.
	 */
	public static Bitmap decodeFile(String path, int width, int height) {
		try {
			File file = new File(path);
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass reads only the dimensions. The stream is opened again below because
			// this one has already been read; each is closed once decoded.
			options.inJustDecodeBounds = true;
			try (FileInputStream in = new FileInputStream(file)) {
				BitmapFactory.decodeStream(in, null, options);
			}
			// For a 4000x3000 file and a 500x500 target this goes 1, 2, 4 and stops because
			// 3000/4/2 = 375 < 500. The image is decoded at 1000x750.
			int sampleSize = 1;
			// double the sample size while both halved dimensions still cover the target size
			while (options.outWidth / sampleSize / 2 >= width && options.outHeight / sampleSize / 2 >= height) {
				sampleSize *= 2;
			}
			BitmapFactory.Options sampledOptions = new BitmapFactory.Options();
			sampledOptions.inSampleSize = sampleSize;
			try (FileInputStream in = new FileInputStream(file)) {
				return BitmapFactory.decodeStream(in, null, sampledOptions);
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	class OnImageClickListener implements View.OnClickListener {

		int _postion;

		public OnImageClickListener(int position) {
			this._postion = position;
		}

		public void onClick(View view) {
			Intent intent = new Intent(_activity, Imageview_Activity.class);
			// The position is an index into _filePaths.
			intent.putExtra("position", this._postion);
			_activity.startActivity(intent);
		}
	}
}
