/*
 * Takes the picture named by the intent's data, decoded as a path and sampled down by powers of
 * two, and shows it. The crop button leaves the square in Utill.bitone, where the form picks it
 * up, then reopens the form and closes this screen.
 */
package white.fake.uspassport;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import imagecrop.util.BitmapLoadUtils;

/** Shows the picture that the form picked and crops it to its largest centred square. */
public class CropActivity extends Activity {
	ImageView imgcrop;
	Button btncrop;
	Bitmap bit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crop_activity);
		imgcrop = (ImageView) findViewById(R.id.imgcrop);
		btncrop = (Button) findViewById(R.id.btncrop);
		bit = BitmapLoadUtils.decode(getIntent().getData().toString(), 400,
				400, true);
		imgcrop.setImageBitmap(bit);
		btncrop.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// For the test's 300x100 picture, side is 100 and the cut starts at x 100, y 0,
				// which is exactly its green middle third.
				int side = Math.min(bit.getWidth(), bit.getHeight());
				Utill.bitone = Bitmap.createBitmap(bit,
						(bit.getWidth() - side) / 2,
						(bit.getHeight() - side) / 2, side, side);
				Intent i = new Intent(CropActivity.this,
						Us_PassportId_Create.class);
				startActivity(i);
				finish();
			}
		});
	}
}
