/*
 * Shows no screen of its own. onCreate sets Util.addressArrayList to null, starts
 * CategorySelectionActivity with NEW_TASK and CLEAR_TASK so the old task's activities are removed,
 * and finishes itself.
 */
package co.cyrevex.delivery;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import co.cyrevex.delivery.Utils.Util;

/**
 * Lands after sign-out or an expired session: drops the ended session's saved addresses and starts
 * the home screen again as a guest, on a fresh task so that no screen of that session stays on the
 * back stack.
 */
public class IntermediateActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Util.addressArrayList = null;
        Intent intent = new Intent(this, CategorySelectionActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
