/*
 * Shows the game-over layout; tapping play-again finishes this screen and opens ActivityMain, so
 * backing out of the new game does not return here.
 */
package in.lorlara.beesmasher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

public class GameOver extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gameoverdialog);
		
		ImageView ivPlayAgain = (ImageView)findViewById(R.id.ivPlayAgain);
		ivPlayAgain.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				startActivity(new Intent(GameOver.this, ActivityMain.class));
			}
		});
		
	}

}
