/*
 * Static bitmap slots shared across activities; bitone holds the photo both passport screens
 * display.
 */
package white.fake.uspassport;

import android.graphics.Bitmap;

public class Utill {

	public static  Bitmap bitone= null;
	public static  Bitmap bitthree= null;
	public static  Bitmap bitfour= null;
	public static  Bitmap bitfive= null;

}
