// Stand-in for the simple-crop-image library's CropImage (not served): crops the image at extra
// "image-path" to the centred aspectX:aspectY rectangle and, on Save, writes it back to that file.
package com.norvezo.berry.simplecropimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.FileOutputStream;
import java.io.IOException;

public class CropImage extends Activity {

	private String path;
	private Bitmap cropped;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		path = getIntent().getStringExtra("image-path");
		int aspectX = getIntent().getIntExtra("aspectX", 1);
		int aspectY = getIntent().getIntExtra("aspectY", 1);
		Bitmap source = path == null ? null : BitmapFactory.decodeFile(path);
		if (source == null || aspectX <= 0 || aspectY <= 0) {
			finish();
			return;
		}
		int w = source.getWidth();
		int h = source.getHeight();
		int cw = w;
		int ch = h;
		// The library lets the user move and resize a crop box, but this stub always takes the
		// largest centred rectangle of the ratio; for example, a 400 by 300 image at 1:1 gives 300
		// by 300 from x 50.
		if ((long) w * aspectY > (long) h * aspectX)
			cw = Math.max(1, (int) ((long) h * aspectX / aspectY));
		else
			ch = Math.max(1, (int) ((long) w * aspectY / aspectX));
		cropped = Bitmap.createBitmap(source, (w - cw) / 2, (h - ch) / 2, cw, ch);

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		ImageView image = new ImageView(this);
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		image.setImageBitmap(cropped);
		layout.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		LinearLayout buttons = new LinearLayout(this);
		Button save = new Button(this);
		save.setText("Save");
		save.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				save();
			}
		});
		buttons.addView(save, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		Button cancel = new Button(this);
		cancel.setText("Cancel");
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		layout.addView(buttons);
		setContentView(layout);
	}

	private void save() {
		try {
			FileOutputStream out = new FileOutputStream(path);
			cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			setResult(RESULT_OK, new Intent().putExtra("image-path", path));
		} catch (IOException e) {
			Log.e("CropImage", "cannot write " + path, e);
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
