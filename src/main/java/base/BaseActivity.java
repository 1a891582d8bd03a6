/*
 * Shared base for screens. Subclasses can use backPressedDispatcher only after calling
 * super.onCreate, because it stays null until then.
 */
package base;

import android.os.Bundle;

import androidx.activity.OnBackPressedDispatcher;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens: an AppCompatActivity that keeps its back dispatcher at hand.
 */
public class BaseActivity extends AppCompatActivity {
    protected OnBackPressedDispatcher backPressedDispatcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        backPressedDispatcher = getOnBackPressedDispatcher();
    }
}
