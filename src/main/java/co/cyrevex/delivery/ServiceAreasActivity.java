/*
 * Hosts the service areas screen by placing a StatesFragment into fragment_container.
 */
package co.cyrevex.delivery;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import co.cyrevex.delivery.Fragments.StatesFragment;

public class ServiceAreasActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_areas);
        StatesFragment statesFragment = new StatesFragment();
        // The fragment is added only on first creation; after recreation the fragment manager
        // restores it, so adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, statesFragment, "state").commit();
        }
    }
}
