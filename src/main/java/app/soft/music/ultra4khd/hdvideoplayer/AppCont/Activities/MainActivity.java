package app.soft.music.ultra4khd.hdvideoplayer.AppCont.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import app.soft.music.ultra4khd.hdvideoplayer.R;
import app.soft.music.ultra4khd.hdvideoplayer.SplashExit.activities.S_SecondSplashActivity;
import app.ui.screens.MainMenuFragment;

public class MainActivity extends AppCompatActivity {

  public boolean atMainMenu;
  Toolbar toolbar;
  FrameLayout contentFrame;

  @Override
  public void onBackPressed() {
    // When the back stack holds 1 entry, back opens S_SecondSplashActivity instead of popping it. The static
    // exitMode is set before startActivity so the new activity can read it.
    if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
      S_SecondSplashActivity.exitMode = 1;
      startActivity(new Intent(this, S_SecondSplashActivity.class));
    } else {
      getSupportFragmentManager().popBackStack();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);

    toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowHomeEnabled(true);
    contentFrame = findViewById(R.id.flContent);
    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
    // The fragment goes into flContent under the tag "check". A recreated activity gets its
    // screens back from the saved state, so the menu is added only on a fresh start.
    if (savedInstanceState == null) {
      ft.add(R.id.flContent, new MainMenuFragment(), "check");
    }
    ft.commit();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {

      case android.R.id.home:
        // The toolbar home button takes the same path as the back key.
        onBackPressed();
        return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onPause() {
    super.onPause();
  }
}
