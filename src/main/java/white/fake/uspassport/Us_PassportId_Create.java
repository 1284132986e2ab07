/*
 * Collects the passport fields from a form and passes them to Us_PassportId_View as string extras,
 * but only once every field is non-empty. A photo is taken from the gallery or the camera through
 * a dialog, decoded off the UI thread to a 400x400 target, and then handed to CropActivity, after
 * which this screen finishes. The preview photo is read from the shared Utill.bitone bitmap when
 * the screen is created. When whitelotus_const.isActive_fbAds is set, a Facebook interstitial is
 * loaded and shown as soon as it arrives.
 */
package white.fake.uspassport;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import imagecrop.util.BitmapLoadUtils;

import java.io.File;

public class Us_PassportId_Create extends Activity {
	/**
	 * Copies of the form text, filled only on a successful submit and then sent as extras.
	 */
	String p_no, surname, name, nationality, dob, place_birth, gen, date_issue, date_expiry, p_id, Endorsement;
	EditText edt_passport_no, edt_surname, edt_name, edt_nantionality,
			edt_date_birth, edt_place_birth, edt_date_issue, edt_expiry,
			edt_passport_id, edt_endsort;
	/**
	 * radioButton is set on each submit to the button whose id the group reports as checked, and
	 * its label becomes the gen extra.
	 */
	RadioButton radioMale, radioFemale, radioButton;
	RadioGroup radioGroup;

	/**
	 * Shows Utill.bitone if it is non-null when onCreate runs.
	 */
	CircleImageView img;
	Button imageButton1;
	ImageButton imageButton2;
	/**
	 * The two request codes tell the gallery and camera results apart in onActivityResult.
	 */
	private static final int ACTION_REQUEST_GALLERY = 99;
	public static final String TAG = "MainActivity";
	public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
	/**
	 * The file the camera is asked to write into; onActivityResult reads the taken picture back
	 * from this path.
	 */
	private File mFileTemp;
	public static final int REQUEST_CODE_TAKE_PICTURE = 2;
	/**
	 * Cleared at the start of each load and set again in setImageURI just before cropping.
	 */
	Uri mImageUri;
	/**
	 * Target size passed to BitmapLoadUtils.decode for every loaded photo.
	 */
	int imageWidth, imageHeight;
	/**
	 * Set only when external storage is mounted and the camera writes to mFileTemp.
	 */
	Uri camera_uri;
	/**
	 * Shared by DownloadAsync and onPause; onPause can null it while a load is still running.
	 */
	ProgressDialog mProgress = null;
	Bitmap bit;

	private InterstitialAd interstitialAd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_uspassport_activity);
		/************ Interstitial Ads *******************/
		if (whitelotus_const.isActive_fbAds) {
			// The ad is created and loadAd is called before the listener is attached, so the
			// listener only handles callbacks that come after setAdListener.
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
						// Shows the interstitial the moment it finishes loading, over this screen.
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
						// Drops the reference once the user closes the ad, so it is not shown
						// again.
						interstitialAd = null;
					}
				});
			} catch (Exception e) {
			}
		}
		/************ Interstitial Ads *******************/
		img = (CircleImageView) findViewById(R.id.imageView1);
		edt_passport_no = (EditText) findViewById(R.id.etpassno);
		edt_surname = (EditText) findViewById(R.id.etsname);
		edt_name = (EditText) findViewById(R.id.etname);
		edt_date_birth = (EditText) findViewById(R.id.etdb);
		edt_place_birth = (EditText) findViewById(R.id.etbplace);
		edt_date_issue = (EditText) findViewById(R.id.etdissue);
		edt_expiry = (EditText) findViewById(R.id.etdexp);
		edt_passport_id = (EditText) findViewById(R.id.etpassid);
		edt_nantionality = (EditText) findViewById(R.id.etnationality);
		edt_endsort = (EditText) findViewById(R.id.etendo);
		// A 400x400 decode target keeps the photo bitmap small, whatever the source resolution.
		imageWidth = 400;
		imageHeight = 400;

		imageButton1 = (Button) findViewById(R.id.imageButton1);
		imageButton2 = (ImageButton) findViewById(R.id.imageButton2);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup1);
		radioMale = (RadioButton) findViewById(R.id.radio0);
		radioFemale = (RadioButton) findViewById(R.id.radio1);
		// Each listener unchecks the other button when its own is checked, so at most one gender
		// stays selected.
		radioMale
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked)
							radioFemale.setChecked(false);
					}
				});
		radioFemale
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked)
							radioMale.setChecked(false);
					}
				});
		// Utill.bitone is null until some other screen stores a photo, and the layout's own image
		// stays until then.
		bit = Utill.bitone;

		if (bit != null)
			img.setImageBitmap(bit);
		// The camera output goes to external storage root when it is mounted, otherwise to the
		// app's files directory under the same name.
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			mFileTemp = new File(Environment.getExternalStorageDirectory(),
					TEMP_PHOTO_FILE_NAME);
		} else {
			mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
		}

		// Opens a small chooser dialog, and each option starts its intent and then dismisses the
		// dialog.
		imageButton2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				final Dialog dialog = new Dialog(Us_PassportId_Create.this);
				dialog.setContentView(R.layout.customdialog);
				dialog.setTitle("Custom Dialog");
				dialog.show();
				Button gallery = (Button) dialog
						.findViewById(R.id.gallery);
				gallery.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						pickFromGallery();
						dialog.dismiss();
					}
				});
				Button camera = (Button) dialog.findViewById(
						R.id.camera);
				camera.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						takePicture();
						dialog.dismiss();
					}
				});
			}
		});
		
		imageButton1.setOnClickListener(new View.OnClickListener()

		{
			public void onClick(View view) {
				// The checked id is read before validation, and its label is used only in the
				// success branch.
				int selectedId = radioGroup.getCheckedRadioButtonId();
				radioButton = (RadioButton) findViewById(selectedId);
				// Fields are checked in a fixed order and only the first empty one is reported;
				// text made of spaces counts as filled.
				if (edt_passport_no.getText().toString().length() == 0) {
					Toast.makeText(getApplicationContext(), "Passport No is Required..!",
							Toast.LENGTH_SHORT).show();
				} else if (edt_surname.getText().toString().length() == 0) {
					Toast.makeText(getApplicationContext(), "Suraname is Required..!",
							Toast.LENGTH_SHORT).show();
				} else if (edt_name.getText().toString().length() == 0) {
					Toast.makeText(getApplicationContext(), "User Name is Required..!",
							Toast.LENGTH_SHORT).show();
				} else if (edt_date_birth.getText().toString().length() == 0) {
					Toast.makeText(getApplicationContext(), "Date of Birth is Required..!",
							Toast.LENGTH_SHORT).show();
				} else if (edt_place_birth.getText().toString().length() == 0) {
					Toast.makeText(getApplicationContext(), "Place of Birth is Required..!",
							Toast.LENGTH_SHORT).show();
				} else if (edt_nantionality.getText().toString().length() == 0) {
					Toast.makeText(getApplicationContext(), "Nationality is Required..!",
							Toast.LENGTH_SHORT).show();
				} else if (edt_date_issue.getText().toString().length() == 0) {
					Toast.makeText(getApplicationContext(), "Date Issue is Required..!",
							Toast.LENGTH_SHORT).show();
				} else if (edt_expiry.getText().toString().length() == 0) {
					Toast.makeText(getApplicationContext(), "Date Expiry is Required..!",
							Toast.LENGTH_SHORT).show();
				} else if (edt_passport_id.getText().toString().length() == 0) {
					Toast.makeText(getApplicationContext(), "Passport Id is Required..!",
							Toast.LENGTH_SHORT).show();
				} else if (edt_endsort.getText().toString().length() == 0) {
					Toast.makeText(getApplicationContext(), "Endorsement is Required..!",
							Toast.LENGTH_SHORT).show();
				} else {
					p_no = edt_passport_no.getText().toString();
					surname = edt_surname.getText().toString();
					name = edt_name.getText().toString();
					dob = edt_date_birth.getText().toString();
					gen = radioButton.getText().toString();
					place_birth = edt_place_birth.getText().toString();
					date_issue = edt_date_issue.getText().toString();
					date_expiry = edt_expiry.getText().toString();
					p_id = edt_passport_id.getText().toString();
					Endorsement = edt_endsort.getText().toString();
					nationality = edt_nantionality.getText().toString();

					// These extra keys must match the names Us_PassportId_View reads, because it
					// calls toString on each value.
					Intent i = new Intent(Us_PassportId_Create.this,
							Us_PassportId_View.class);
					i.putExtra("p_no", p_no);
					i.putExtra("surname", surname);
					i.putExtra("name", name);
					i.putExtra("dob", dob);
					i.putExtra("gen", gen);
					i.putExtra("place_birth", place_birth);
					i.putExtra("nationality", nationality);
					i.putExtra("date_issue", date_issue);
					i.putExtra("date_expiry", date_expiry);
					i.putExtra("Endorsement", Endorsement);
					i.putExtra("p_id", p_id);
					startActivity(i);
				}

			}
		});

		
	}

	/**
	 * Wrapping the pick intent in a chooser lets the user pick the app; the result returns with
	 * ACTION_REQUEST_GALLERY.
	 */
	private void pickFromGallery() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		Intent chooser = Intent.createChooser(intent, "Choose a Picture");
		startActivityForResult(chooser, ACTION_REQUEST_GALLERY);
	}

	/**
	 * Asks a camera app to save its full-size image into mFileTemp or into the internal content
	 * provider, and the result returns with REQUEST_CODE_TAKE_PICTURE.
	 */
	private void takePicture() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		try {
			Uri mImageCaptureUri = null;
			String state = Environment.getExternalStorageState();
			if (Environment.MEDIA_MOUNTED.equals(state)) {
				// A plain file Uri to the external temp file; the same path is read back in
				// onActivityResult.
				mImageCaptureUri = Uri.fromFile(mFileTemp);
				camera_uri = mImageCaptureUri;
			} else {
				// no external storage: let the camera write into app-private storage
				mImageCaptureUri = InternalStorageContentProvider.CONTENT_URI;
			}
			intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
			intent.putExtra("return-data", true);
			startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
		} catch (ActivityNotFoundException e) {
			// If no camera app is installed, the failure is only logged and the user sees nothing.
			Log.d(TAG, "cannot take picture", e);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Cancelled or failed results are ignored entirely, including the super call.
		if (resultCode == RESULT_OK) {
			String filePath, filePathStr;
			Uri filePathUri;
			switch (requestCode) {
			case REQUEST_CODE_TAKE_PICTURE:
				// The camera branch ignores the returned intent and loads from mFileTemp; parsing
				// the bare path gives a Uri whose toString is the same path, which decode then
				// receives.
				filePath = mFileTemp.getPath();
				filePathUri = Uri.parse(filePath);
				loadAsync(filePathUri);
				finish();
				break;
			case ACTION_REQUEST_GALLERY:
				Uri uri = data.getData();
				// The gallery result is a content Uri, which BitmapLoadUtils turns into a file
				// path so decode can read it as a string.
				filePathStr = BitmapLoadUtils.getPathFromUri(this, uri);
				filePathUri = Uri.parse(filePathStr);
				loadAsync(filePathUri);
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Every load runs in a new DownloadAsync, since an AsyncTask can be executed only once.
	 */
	private void loadAsync(Uri uri) {
		Log.i(TAG, "loadAsync: " + uri);
		mImageUri = null;
		final DownloadAsync task = new DownloadAsync();
		task.execute(uri);
	}

	/**
	 * Shows a cancelable progress dialog, decodes the image in the background, then hands a
	 * non-null result to setImageURI or shows a failure toast. Cancelling the dialog cancels the
	 * task through onCancel.
	 */
	class DownloadAsync extends AsyncTask<Uri, Void, Bitmap> implements
			OnCancelListener {

		private Uri mUri;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgress = new ProgressDialog(Us_PassportId_Create.this);
			mProgress.setIndeterminate(true);
			mProgress.setCancelable(true);
			mProgress.setMessage("Loading image...");
			mProgress.setOnCancelListener(this);
			mProgress.show();
		}

		@Override
		protected Bitmap doInBackground(Uri... params) {
			// Kept so onPostExecute can pass the same Uri on to cropping or name it in the error
			// toast.
			mUri = params[0];
			return BitmapLoadUtils.decode(mUri.toString(), imageWidth,
					imageHeight, true);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			// onPause may already have dismissed and nulled the dialog.
			if (mProgress != null)
				mProgress.dismiss();

			if (result != null)
				setImageURI(mUri, result);
			else
				Toast.makeText(Us_PassportId_Create.this,
						"Failed to load image " + mUri, Toast.LENGTH_SHORT)
						.show();
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			Log.i(TAG, "onProgressCancel");
			// After cancel, AsyncTask calls onCancelled instead of onPostExecute, so no crop is
			// started.
			cancel(true);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			Log.i(TAG, "onCancelled");
		}

	}

	/**
	 * Dismissing the dialog here keeps it from outliving the window, and nulling it makes
	 * onPostExecute skip the dismiss.
	 */
	@Override
	public void onPause() {
		super.onPause();

		if (mProgress != null) {
			if (mProgress.isShowing()) {
				mProgress.dismiss();
			}
		}
		mProgress = null;
	}

	/**
	 * Starts the crop activity for the given image.
	 */
	private void startCrop(Uri imageUri) {
		// CLEAR_TOP with finish() means the user does not come back to this screen from the crop
		// activity.
		Intent i = new Intent(this, CropActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.setData(imageUri);
		i.putExtra("act", 1);
		startActivity(i);
		finish();
	}

	/**
	 * Always returns true; it only records the Uri and starts cropping, and the decoded bitmap is
	 * used just for the logged size.
	 */
	private boolean setImageURI(final Uri uri, Bitmap bitmap) {
		Log.d(TAG, "image size: " + bitmap.getWidth() + "x"
				+ bitmap.getHeight());
		mImageUri = uri;
		startCrop(mImageUri);
		return true;
	}

}
