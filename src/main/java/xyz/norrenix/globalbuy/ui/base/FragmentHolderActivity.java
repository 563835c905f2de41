package xyz.norrenix.globalbuy.ui.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

/**
 * Shows one fragment full screen: the fragment class comes in the fragment_type extra and its
 * arguments in fragment_data. The fragment sets this activity's result itself, which goes back to
 * the screen that started it for a result.
 */
public class FragmentHolderActivity extends AppCompatActivity {

    public static final String EXTRA_FRAGMENT_TYPE = "fragment_type";
    public static final String EXTRA_FRAGMENT_DATA = "fragment_data";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a restore the fragment manager has brought the fragment back already.
        if (savedInstanceState == null) {
            Class<?> type = (Class<?>) getIntent().getSerializableExtra(EXTRA_FRAGMENT_TYPE);
            Fragment fragment = Fragment.instantiate(this, type.getName(),
                    getIntent().getBundleExtra(EXTRA_FRAGMENT_DATA));
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, fragment)
                    .commit();
        }
    }
}
