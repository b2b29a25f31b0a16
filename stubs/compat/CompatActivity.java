// Stand-in for the support library's activity base: hands on to AppCompatActivity.
package compat;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

public class CompatActivity extends AppCompatActivity {
    public SupportBar getSupportBar() {
        ActionBar actionBar = getSupportActionBar();
        return actionBar == null ? null : new SupportBar(this, actionBar);
    }

    public boolean onUpNavigation() {
        return super.onSupportNavigateUp();
    }

    @Override
    public boolean onSupportNavigateUp() {
        return onUpNavigation();
    }
}
