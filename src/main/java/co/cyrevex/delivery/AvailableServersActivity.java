/*
 * Lists the available servers fetched from the backend in a vertical RecyclerView. onCreate looks
 * up the views, builds the response callback, shows the spinner and starts AvailableServersTask
 * against the available_servers endpoint. The callback hides the spinner and either shows an error
 * toast or binds the returned list to a new adapter.
 */
package co.cyrevex.delivery;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.cyrevex.delivery.Adapters.AvailableServersAdapter;
import co.cyrevex.delivery.Interfaces.AvailableServerInterface;
import co.cyrevex.delivery.Tasks.AvailableServersTask;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.models.AvailableServerModel;

import java.util.ArrayList;

public class AvailableServersActivity extends AppCompatActivity {

    private TextView tvTitle;
    private ImageView ivBack;
    private ProgressBar mProgressBar;
    private RecyclerView rvAvailableServers;
    private ArrayList<AvailableServerModel> mModelArrayList;
    private AvailableServerInterface mAvailableServerInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_available_servers);

        init();
        // Must run before the task is created, because the task receives mAvailableServerInterface
        // and would otherwise be given null.
        setupInterfaces();

        // Shown only while the request is in flight; the callback hides it again whether the
        // request succeeded or failed.
        mProgressBar.setVisibility(View.VISIBLE);
        AvailableServersTask task = new AvailableServersTask(mAvailableServerInterface);
        task.execute(Constants.SERVER_URL+"available_servers");
    }

    /* ---------------------------------------- Initialization -----------------------------------*/
    private void init() {

        tvTitle = findViewById(R.id.tvTitle);
        ivBack = findViewById(R.id.ivBack);
        rvAvailableServers = findViewById(R.id.rvAvailableServer);
        rvAvailableServers.setLayoutManager(new LinearLayoutManager(this));

        mProgressBar = findViewById(R.id.progressBar);
        // Starts hidden; onCreate makes it visible just before the request begins.
        mProgressBar.setVisibility(View.INVISIBLE);
    }

    private void setupInterfaces() {
        mAvailableServerInterface = new AvailableServerInterface() {
            @Override
            public void availableServerResponse(String result, ArrayList<AvailableServerModel> list) {
                mProgressBar.setVisibility(View.INVISIBLE);
                // A non-null result carries an error, so the list is ignored and a generic message
                // is shown; a null result means the list is valid.
                if (result != null) {
                    Toast.makeText(AvailableServersActivity.this, Constants.ERROR_MESSAGE, Toast.LENGTH_SHORT).show();
                } else {
                    // A new adapter replaces any previous one with each response.
                    AvailableServersAdapter adapter = new AvailableServersAdapter(AvailableServersActivity.this, list);
                    rvAvailableServers.setAdapter(adapter);
                }
            }
        };
    }
    /* ---------------------------------------- Initialization -----------------------------------*/
}
