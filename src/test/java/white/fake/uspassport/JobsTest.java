/*
 * Drives the app's activities under Robolectric from the launcher through the form, the photo
 * pick, the crop, the ID page, saving and the saved list, and asserts on started intents, toasts
 * and views. The helpers chain: fillForm fills in and submits the form, idPage builds the ID page
 * from the intent the form started, pressPhoto opens the photo dialog, and cropAndCheck runs the
 * crop screen and checks that its result reaches the form and the page. The cropped photo lives in
 * the static Utill.bitone, so it is cleared after each test. The save tests touch a real /sdcard
 * folder and undo what they add.
 */
package white.fake.uspassport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The app's jobs, each run through its screens as a user runs it. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
	/**
	 * Edit-text ids in the same order as VALUES, so index i pairs one with the other and
	 * fillForm(i) blanks the field at i. The last id is the endorsement, whose message the
	 * empty-field test expects.
	 */
	private static final int[] FIELDS = { R.id.etpassno, R.id.etsname,
			R.id.etname, R.id.etdb, R.id.etbplace, R.id.etnationality,
			R.id.etdissue, R.id.etdexp, R.id.etpassid, R.id.etendo };
	/**
	 * The ID page shows these values back. Its passport id line joins the first value, the text
	 * USA and the ninth value: X1234567USA987654.
	 */
	private static final String[] VALUES = { "X1234567", "DOE", "JANE",
			"01/02/1990", "BOSTON", "AMERICAN", "03/04/2020", "03/04/2030",
			"987654", "NONE" };

	@Before
	public void loadImagesInline() {
		// the form's loading task runs on the test's thread; its result is posted as usual
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/**
	 * Utill.bitone is static, so a photo cropped in one test would otherwise appear in the next
	 * test's form and page.
	 */
	@After
	public void forgetPhoto() {
		Utill.bitone = null;
	}

	// ---- start / home

	@Test
	public void launcherStartsHomeWhoseButtonsOpenTheirScreens() throws Exception {
		// Uses the manifest's launcher intent instead of naming MainActivity, so this also checks
		// that the launcher entry leads to home.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("white.fake.uspassport");
		Activity home = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName())
						.asSubclass(Activity.class), launch).setup().get();
		assertTrue(home instanceof MainActivity);
		// getNextStartedActivity consumes the intent it returns, so the second assertStarted sees
		// only the second click's start.
		home.findViewById(R.id.btncreate).performClick();
		assertStarted(home, Us_PassportId_Create.class);
		home.findViewById(R.id.btnmycreation).performClick();
		assertStarted(home, Mycreation.class);

		// On the ID page, imageButton3 leads back to home.
		Us_PassportId_View page = idPage();
		page.findViewById(R.id.imageButton3).performClick();
		assertStarted(page, MainActivity.class);
	}

	// ---- fill in and create

	@Test
	public void createShowsEveryValueOnTheIdPage() {
		Us_PassportId_View page = idPage();
		assertEquals("X1234567", text(page, R.id.txtpassno));
		assertEquals("DOE", text(page, R.id.txtsname));
		assertEquals("JANE", text(page, R.id.txtname));
		assertEquals("01/02/1990", text(page, R.id.txtdob));
		assertEquals("BOSTON", text(page, R.id.txtbplace));
		assertEquals("AMERICAN", text(page, R.id.txtnationality));
		assertEquals("03/04/2020", text(page, R.id.txtdisuue));
		assertEquals("03/04/2030", text(page, R.id.txtdexp));
		assertEquals("NONE", text(page, R.id.txtendos));
		// Female comes from fillForm checking radio1.
		assertEquals("Female", text(page, R.id.txtgen));
		assertEquals("DOE", text(page, R.id.txt_s_name));
		assertEquals("JANE", text(page, R.id.txt_name2));
		assertEquals("X1234567USA987654", text(page, R.id.txt_paspport_id));
	}

	@Test
	public void anEmptyFieldShowsItsToastAndOpensNothing() {
		// Only the endorsement field is left blank. The form must toast that field's message and
		// start no activity.
		Us_PassportId_Create form = fillForm(FIELDS.length - 1);
		assertEquals("Endorsement is Required..!",
				ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(form).getNextStartedActivity());
	}

	// ---- photo from the gallery or the camera, and the crop

	@Test
	public void galleryPhotoIsCroppedAndShown() throws Exception {
		// an image in the media store, as the gallery picks it
		ContentResolver resolver = RuntimeEnvironment.getApplication()
				.getContentResolver();
		// Inserting into the media store gives a content: Uri like one the gallery returns, and
		// the PNG bytes are then written through it.
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, "picked.png");
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
		Uri media = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		try (OutputStream out = resolver.openOutputStream(media)) {
			out.write(threeThirds());
		}
		Us_PassportId_Create form = Robolectric
				.setupActivity(Us_PassportId_Create.class);
		// Choosing Gallery is expected to start a chooser, and its result hands the media Uri back
		// as data.
		Intent chooser = pressPhoto(form, R.id.gallery);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		shadowOf(form).receiveResult(chooser, Activity.RESULT_OK,
				new Intent().setData(media));
		cropAndCheck(form);
	}

	@Test
	public void cameraPhotoIsCroppedAndShown() throws Exception {
		Us_PassportId_Create form = Robolectric
				.setupActivity(Us_PassportId_Create.class);
		Intent camera = pressPhoto(form, R.id.camera);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera intent names where the picture must go. The test plays the camera by writing
		// the picture there, then returns RESULT_OK with no data.
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (OutputStream out = form.getContentResolver().openOutputStream(output)) {
			out.write(threeThirds());
		}
		shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
		cropAndCheck(form);
	}

	@Test
	public void aFileThatCannotBeDecodedShowsFailedToLoad() throws Exception {
		// Text bytes saved under a .jpg name, which BitmapFactory can't decode as an image.
		File broken = new File(RuntimeEnvironment.getApplication()
				.getCacheDir(), "broken.jpg");
		Files.write(broken.toPath(), "not an image".getBytes());
		Us_PassportId_Create form = Robolectric
				.setupActivity(Us_PassportId_Create.class);
		Intent chooser = pressPhoto(form, R.id.gallery);
		shadowOf(form).receiveResult(chooser, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(broken)));
		// Delivers the result the form posted to the main looper, since the toast is not shown
		// before that.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Failed to load image " + broken.getPath(),
				ShadowToast.getTextOfLatestToast());
		// A picture that failed to load must not lead to the crop screen.
		assertNull(shadowOf(form).getNextStartedActivity());
	}

	// ---- save, and my creation

	@Test
	public void savedPageShowsInMyCreation() throws Exception {
		// Notes whether /sdcard existed and what the folder already held, so the test can find
		// only its own new file and remove only what it made.
		File sdcard = new File("/sdcard");
		File dir = new File(sdcard, "Fake_Uspassport_WL");
		boolean fresh = !sdcard.exists();
		List<String> before = dir.exists() ? Arrays.asList(dir.list())
				: Arrays.<String> asList();
		Us_PassportId_View page = idPage();
		page.findViewById(R.id.imageButton2).performClick();
		// Keeps only names that were absent before the click, which should be the single file the
		// save wrote.
		File[] saved = dir.listFiles((d, name) -> !before.contains(name));
		try {
			assertEquals(1, saved.length);
			assertTrue(saved[0].getName().endsWith("_Image.jpg"));
			Bitmap jpeg = BitmapFactory.decodeFile(saved[0].getPath());
			// The saved JPEG must have linmain's laid-out width and height.
			assertEquals(page.findViewById(R.id.linmain).getWidth(), jpeg.getWidth());
			assertEquals(page.findViewById(R.id.linmain).getHeight(), jpeg.getHeight());

			// After saving, the page is expected to start the saved list.
			Intent mine = shadowOf(page).getNextStartedActivity();
			assertEquals(Mycreation.class.getName(), mine.getComponent().getClassName());
			Mycreation list = Robolectric.buildActivity(Mycreation.class, mine)
					.setup().get();
			LinearLayout images = (LinearLayout) list.findViewById(R.id.linimages);
			assertEquals(before.size() + 1, images.getChildCount());
			// Any image of the saved JPEG's size counts, because files saved earlier are listed
			// too.
			boolean shown = false;
			for (int i = 0; i < images.getChildCount(); i++) {
				Bitmap b = bitmap(images.getChildAt(i));
				shown |= b.getWidth() == jpeg.getWidth()
						&& b.getHeight() == jpeg.getHeight();
			}
			assertTrue(shown);
		} finally {
			for (File file : saved)
				file.delete();
			// The folder and /sdcard itself are removed only when this test created /sdcard.
			if (fresh) {
				dir.delete();
				sdcard.delete();
			}
		}
	}

	@Test
	public void aPageThatCannotBeWrittenShowsFailedToSaveAndStays() throws Exception {
		// a plain file where the folder goes: the JPEG can't be written
		File sdcard = new File("/sdcard");
		File dir = new File(sdcard, "Fake_Uspassport_WL");
		File aside = new File(sdcard, "Fake_Uspassport_WL.aside");
		// mkdirs reports whether /sdcard was created here. A folder that already exists is moved
		// aside so that a plain file can take its name.
		boolean fresh = sdcard.mkdirs(), moved = dir.renameTo(aside);
		assertTrue(dir.createNewFile());
		try {
			Us_PassportId_View page = idPage();
			page.findViewById(R.id.imageButton2).performClick();
			assertEquals("Failed to save image", ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(page).getNextStartedActivity());
		} finally {
			// Restores the earlier state: the plain file goes, a moved folder returns, and an
			// /sdcard made here is removed.
			dir.delete();
			if (moved)
				aside.renameTo(dir);
			if (fresh)
				sdcard.delete();
		}
	}

	/** Fills the form, with field number empty left blank (-1: none), picks Female and presses create. */
	private static Us_PassportId_Create fillForm(int empty) {
		Us_PassportId_Create form = Robolectric
				.setupActivity(Us_PassportId_Create.class);
		// The field at index empty gets "" and every other field its VALUES entry, so -1, which
		// matches no index, fills them all.
		for (int i = 0; i < FIELDS.length; i++)
			((EditText) form.findViewById(FIELDS[i]))
					.setText(i == empty ? "" : VALUES[i]);
		((RadioButton) form.findViewById(R.id.radio1)).setChecked(true);
		// imageButton1 is the form's create button.
		form.findViewById(R.id.imageButton1).performClick();
		return form;
	}

	/** The ID page that the filled-in form starts. */
	private static Us_PassportId_View idPage() {
		Us_PassportId_Create form = fillForm(-1);
		// Building the page from the intent the form started gives it whatever the form put there.
		Intent created = shadowOf(form).getNextStartedActivity();
		assertEquals(Us_PassportId_View.class.getName(),
				created.getComponent().getClassName());
		return Robolectric.buildActivity(Us_PassportId_View.class, created)
				.setup().get();
	}

	/** Presses the photo button, then Gallery or Camera in its dialog; returns the intent started for a result. */
	private static Intent pressPhoto(Us_PassportId_Create form, int choice) {
		form.findViewById(R.id.imageButton2).performClick();
		// The latest dialog is the photo chooser, and choice is the view id of its Gallery or
		// Camera entry.
		ShadowDialog.getLatestDialog().findViewById(choice).performClick();
		return shadowOf(form).getNextStartedActivity();
	}

	/** Lets the form load the picked 300x100 picture, crops it and checks the form and the ID page show its green centre. */
	private static void cropAndCheck(Us_PassportId_Create form) {
		// Idling the main looper delivers the form's posted load result, which starts the crop
		// screen.
		shadowOf(Looper.getMainLooper()).idle();
		Intent crop = shadowOf(form).getNextStartedActivity();
		assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
		CropActivity cropper = Robolectric.buildActivity(CropActivity.class, crop)
				.setup().get();
		cropper.findViewById(R.id.btncrop).performClick();
		Bitmap cut = Utill.bitone;
		// Cropping the 300x100 picture to its centred square gives 100x100 from x 100, exactly the
		// green third, so both far corners must be green.
		assertEquals(100, cut.getWidth());
		assertEquals(100, cut.getHeight());
		assertEquals(Color.GREEN, cut.getPixel(0, 0));
		assertEquals(Color.GREEN, cut.getPixel(99, 99));

		Intent back = shadowOf(cropper).getNextStartedActivity();
		Us_PassportId_Create again = Robolectric
				.buildActivity(Us_PassportId_Create.class, back).setup().get();
		// A new form built from the crop screen's intent, and a new ID page, must both show the
		// very bitmap held in Utill.bitone.
		assertSame(cut, bitmap(again.findViewById(R.id.imageView1)));
		assertSame(cut, bitmap(idPage().findViewById(R.id.imgphoto)));
	}

	/** A 300x100 PNG, red but for its green middle third. */
	private static byte[] threeThirds() {
		// Red except green from x 100 to 200 over the full height, so only the centred square is
		// all green.
		Bitmap picture = Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.RED);
		Paint green = new Paint();
		green.setColor(Color.GREEN);
		new Canvas(picture).drawRect(100, 0, 200, 100, green);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// PNG is lossless, so the decoded pixels still equal Color.GREEN and Color.RED exactly.
		picture.compress(Bitmap.CompressFormat.PNG, 100, png);
		return png.toByteArray();
	}

	private static void assertStarted(Activity from, Class<?> screen) {
		assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity()
				.getComponent().getClassName());
	}

	private static String text(Activity page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	/**
	 * The view must be an ImageView holding a BitmapDrawable, or the casts throw
	 * ClassCastException.
	 */
	private static Bitmap bitmap(android.view.View image) {
		return ((BitmapDrawable) ((ImageView) image).getDrawable()).getBitmap();
	}
}
