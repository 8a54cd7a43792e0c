/*
 * Shows a splash layout with no title or action bar, then after a fixed delay closes itself and
 * starts FirstMainActivity. onCreate starts a private background thread that does the waiting and
 * the handoff, so the UI thread is never blocked by the delay.
 */
package in.lorlara.beesmasher;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

public class GameSplash extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so this call has
        // to stay ahead of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_game_splash);

        Thrd t=new Thrd();
        t.start();
    }
    private class Thrd extends Thread
    {
        @Override
        public void run() {
            // Counts elapsed time in 100 ms steps: twenty sleeps reach 2000 ms and end the loop.
            int wait=0;
            while(wait<2000)
            {
                try {
                    sleep(100);//a few milli second
                    wait+=100;//increasing wait time
                }catch (InterruptedException ex)
                {
                    // An interrupt skips the rest of the wait and moves on to the next screen at
                    // once.
                    GameSplash.this.finish();
                    openHomeScreen();//next activity
                    return;
                }catch (Throwable th)
                {
                    GameSplash.this.finish();
                    openHomeScreen();//next activity
                }
            }
            if (GameSplash.this.isFinishing()) return;//left with back during the wait
            GameSplash.this.finish();
            openHomeScreen();//next activity
        }
    }
    void openHomeScreen() {
        Intent intent=new Intent(this,FirstMainActivity.class);
        startActivity(intent);
    }
}
