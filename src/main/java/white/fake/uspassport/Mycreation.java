/*
 * Lists the .jpg files of one fixed folder on the shared card in name order, one image view each.
 * Each file is sampled down but keeps at least 300 per side where the file is that large.
 */
package white.fake.uspassport;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import imagecrop.util.BitmapLoadUtils;

import java.io.File;
import java.util.Arrays;

/** Shows each ID page saved by Us_PassportId_View, oldest first. */
public class Mycreation extends Activity {
	LinearLayout linimages;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycreation);
		linimages = (LinearLayout) findViewById(R.id.linimages);
		File[] files = new File("/sdcard/Fake_Uspassport_WL/").listFiles();
		// listFiles returns null when the folder is missing or can't be read, and then the list
		// stays empty.
		if (files != null) {
			Arrays.sort(files);
			for (File file : files) {
				if (file.getName().endsWith(".jpg")) {
					ImageView img = new ImageView(this);
					img.setAdjustViewBounds(true);
					img.setImageBitmap(BitmapLoadUtils.decode(file.getPath(),
							300, 300, true));
					linimages.addView(img);
				}
			}
		}
	}
}
