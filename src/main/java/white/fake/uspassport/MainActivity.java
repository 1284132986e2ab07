/*
 * Home screen, started by the launcher. One button opens the form that makes a new ID page and the
 * other opens the list of saved pages. Each click starts a new activity without finishing this
 * one, so home stays on the back stack.
 */
package white.fake.uspassport;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class MainActivity extends Activity {
	Button btncreate, btnmycreation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		btncreate = (Button) findViewById(R.id.btncreate);
		btnmycreation = (Button) findViewById(R.id.btnmycreation);
		btncreate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent i = new Intent(MainActivity.this, Us_PassportId_Create.class);
				startActivity(i);
			}
		});
		btnmycreation.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent i = new Intent(MainActivity.this, Mycreation.class);
				startActivity(i);
			}
		});
	}
}
