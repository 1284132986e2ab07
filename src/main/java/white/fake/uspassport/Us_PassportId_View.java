/*
 * Fills the passport layout from the string extras sent by Us_PassportId_Create and shows the
 * shared Utill.bitone photo. The save button draws the ll_main layout into a bitmap and writes it
 * as a JPEG named by timestamp into a fixed directory, opening Mycreation only when the write
 * succeeds. The other button returns to MainActivity.
 */
package white.fake.uspassport;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Us_PassportId_View extends Activity {
	TextView txtpassno, txtsname, txtname, txtnationality, txtdob, txtbplace,
			txtdissue, txtdexp, txtgen, txt_name, txt_name1, txt_passno,
			txtpass_id, txtend;
	ImageView imgphoto;
	/**
	 * bit is the shared photo; bitsave is the rendered passport layout that is written to disk.
	 */
	Bitmap bit, bitsave;
	Button ibtn2, ibtn3;
	/**
	 * Base file name of the last saved image, without the extension.
	 */
	String path;
	LinearLayout ll_main;
	RelativeLayout rl;
	private InterstitialAd interstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uspassportview);
		/************ Interstitial Ads *******************/
		if (whitelotus_const.isActive_fbAds) {
			// Same interstitial setup as the create screen: the ad is shown as soon as it loads,
			// and the reference is dropped when it is dismissed.
			interstitialAd = new InterstitialAd(this,
					whitelotus_const.FB_INTRESTITIAL_AD_PUB_ID);
			interstitialAd.loadAd();

			try {
				interstitialAd.setAdListener(new InterstitialAdListener() {
					@Override
					public void onError(Ad ad, AdError error) {

					}

					@Override
					public void onAdLoaded(Ad ad) {
						interstitialAd.show();

					}

					@Override
					public void onAdClicked(Ad ad) {

					}

					@Override
					public void onInterstitialDisplayed(Ad ad) {

					}

					@Override
					public void onInterstitialDismissed(Ad ad) {
						interstitialAd = null;
					}
				});
			} catch (Exception e) {
			}
		}
        /************ Interstitial Ads *******************/
		bit = Utill.bitone;

		txtpassno = (TextView) findViewById(R.id.txtpassno);
		txtsname = (TextView) findViewById(R.id.txtsname);
		txtname = (TextView) findViewById(R.id.txtname);
		txtnationality = (TextView) findViewById(R.id.txtnationality);
		txtdob = (TextView) findViewById(R.id.txtdob);
		txtbplace = (TextView) findViewById(R.id.txtbplace);
		txtdissue = (TextView) findViewById(R.id.txtdisuue);
		txtdexp = (TextView) findViewById(R.id.txtdexp);
		txtgen = (TextView) findViewById(R.id.txtgen);
		txtend = (TextView) findViewById(R.id.txtendos);
		ll_main = (LinearLayout) findViewById(R.id.linmain);

		imgphoto = (ImageView) findViewById(R.id.imgphoto);
		ibtn2 = (Button) findViewById(R.id.imageButton2);
		ibtn3 = (Button) findViewById(R.id.imageButton3);
		Intent receivedIntent = getIntent();
		txt_name = (TextView) findViewById(R.id.txt_s_name);
		txt_name1 = (TextView) findViewById(R.id.txt_name2);
		txtpass_id = (TextView) findViewById(R.id.txt_paspport_id);
		// Every expected extra must be present, because a missing key gives null and toString on
		// it throws.
		txtpassno.setText(receivedIntent.getStringExtra("p_no").toString());
		txtsname.setText(receivedIntent.getStringExtra("surname").toString());
		txtname.setText(receivedIntent.getStringExtra("name").toString());
		txtnationality.setText(receivedIntent.getStringExtra("nationality")
				.toString());
		txtdob.setText(receivedIntent.getStringExtra("dob").toString());
		txtbplace
				.setText(receivedIntent.getStringExtra("place_birth").toString());
		txtdissue.setText(receivedIntent.getStringExtra("date_issue")
				.toString());
		txtdexp.setText(receivedIntent.getStringExtra("date_expiry").toString());
		txtgen.setText(receivedIntent.getStringExtra("gen").toString());
		txtend.setText(receivedIntent.getStringExtra("Endorsement").toString());

		// The surname and name also fill a second pair of views elsewhere in the layout.
		txt_name.setText(receivedIntent.getStringExtra("surname").toString());
		txt_name1.setText(receivedIntent.getStringExtra("name").toString());
		// Joins the number and id around USA; for example p_no "123" and p_id "456" give
		// "123USA456".
		txtpass_id.setText(receivedIntent.getStringExtra("p_no").toString()
				+ "USA" + receivedIntent.getStringExtra("p_id").toString());
		// If Utill.bitone is null, the photo view is left without an image.
		imgphoto.setImageBitmap(bit);
		ibtn2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {

				// Captures the layout as it is shown on screen; the image is saved before
				// Mycreation opens.
				bitsave = loadBitmapFromView1(ll_main);
				if (saveImage(bitsave)) {
					Intent i = new Intent(Us_PassportId_View.this, Mycreation.class);
					startActivity(i);
				}

			}
		});

		ibtn3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {

				Intent i = new Intent(Us_PassportId_View.this, MainActivity.class);
				startActivity(i);

			}
		});

	}

	/**
	 * Renders the layout into an ARGB_8888 bitmap; an unmeasured view is measured and laid out at
	 * origin first, and a laid-out view is drawn at its current size and position.
	 */
	private Bitmap loadBitmapFromView1(LinearLayout realimag) {

		Bitmap returnedBitmap;

		// check if the view has been laid out yet
		if (realimag.getMeasuredHeight() <= 0) {
			// not laid out: measure it at wrap_content size

			realimag.measure(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			returnedBitmap = Bitmap.createBitmap(realimag.getMeasuredWidth(),
					realimag.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

			Canvas c = new Canvas(returnedBitmap);
			realimag.layout(0, 0, realimag.getMeasuredWidth(),
					realimag.getMeasuredHeight());
			realimag.draw(c);
		} else {
			// already laid out, use its current size
			returnedBitmap = Bitmap.createBitmap(realimag.getWidth(),
					realimag.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(returnedBitmap);
			realimag.layout(realimag.getLeft(), realimag.getTop(),
					realimag.getRight(), realimag.getBottom());
			realimag.draw(c);
		}

		return returnedBitmap;
	}

	/**
	 * Same rendering for rl, but in RGB_565 with no alpha at 2 bytes a pixel. On OutOfMemoryError
	 * it allocates again and scales to a square a quarter of the width, so 800 wide becomes
	 * 200x200.
	 */
	public Bitmap loadBitmapFromView(LinearLayout ll_main) {

		Bitmap returnedBitmap;

		// check if the view has been laid out yet
		if (rl.getMeasuredHeight() <= 0) {
			// not laid out: measure it at wrap_content size

			rl.measure(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			try {
				returnedBitmap = Bitmap.createBitmap(rl.getMeasuredWidth(), rl
						.getMeasuredHeight(), Bitmap.Config.RGB_565);
			} catch (OutOfMemoryError e) {

				Bitmap b = Bitmap.createBitmap(rl.getMeasuredWidth(), rl
						.getMeasuredHeight(), Bitmap.Config.RGB_565);
				returnedBitmap = Bitmap.createScaledBitmap(b, b.getWidth() / 4,
						b.getWidth() / 4, false);

			}

			Canvas c = new Canvas(returnedBitmap);
			rl.layout(0, 0, rl.getMeasuredWidth(), rl
					.getMeasuredHeight());
			rl.draw(c);
		} else {
			// already laid out, use its current size
			try {
				returnedBitmap = Bitmap.createBitmap(rl.getWidth(), rl
						.getHeight(), Bitmap.Config.RGB_565);
			} catch (OutOfMemoryError e) {

				Bitmap b = Bitmap.createBitmap(rl.getWidth(), rl.getHeight(),
						Bitmap.Config.RGB_565);
				returnedBitmap = Bitmap.createScaledBitmap(b, b.getWidth() / 4,
						b.getWidth() / 4, false);

			}
			Canvas c = new Canvas(returnedBitmap);

			rl.layout(rl.getLeft(), rl.getTop(),
					rl.getRight(), rl.getBottom());
			rl.draw(c);
		}

		return returnedBitmap;
	}

	/**
	 * Names the file by the current time in yyyyMMdd_HHmmss followed by _Image.jpg, compresses to
	 * JPEG at quality 100 in memory, and then writes it in one go.
	 */
	private boolean saveImage(Bitmap bmSave) {
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		path = timeStamp + "_" + "Image";

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		bmSave.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

		File myDir = new File("/sdcard/Fake_Uspassport_WL/");
		// The mkdirs result is not checked; if the directory is missing, the failure shows up as
		// an IOException below.
		myDir.mkdirs();

		File file = new File(myDir, path + ".jpg");

		try {
			// createNewFile returns false for an existing file, but the stream that follows
			// overwrites it anyway.
			file.createNewFile();
			FileOutputStream fo = new FileOutputStream(file);
			fo.write(bytes.toByteArray());
			fo.close();
			return true;
		} catch (IOException e) {

			e.printStackTrace();
			// On a write failure the user gets a toast and false is returned, so Mycreation is not
			// opened.
			Toast.makeText(this, "Failed to save image", Toast.LENGTH_SHORT).show();
			return false;
		}

	}

}
