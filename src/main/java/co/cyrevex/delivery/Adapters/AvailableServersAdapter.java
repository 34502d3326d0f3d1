/*
 * Lists servers by name and URL and works as a picker. Tapping a row hands the chosen server back
 * to the caller as the activity result and closes the host activity. The same list is read by
 * position both when binding and when a click arrives.
 */
package co.cyrevex.delivery.Adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.cyrevex.delivery.R;
import co.cyrevex.delivery.models.AvailableServerModel;

import java.util.ArrayList;

public class AvailableServersAdapter extends RecyclerView.Adapter<AvailableServersAdapter.MyViewHolder> {

    /**
     * The caller's list is stored as given, so binding and clicks always see its current contents.
     */
    private ArrayList<AvailableServerModel> mAvailableServerModelArrayList;
    private Activity mActivity;

    public AvailableServersAdapter(Activity activity, ArrayList<AvailableServerModel> availableServerModelArrayList) {
        this.mActivity = activity;
        this.mAvailableServerModelArrayList = availableServerModelArrayList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.row_layout_available_servers, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        AvailableServerModel availableServerModel = mAvailableServerModelArrayList.get(position);
        holder.tvName.setText(availableServerModel.getName());
        holder.tvUrl.setText(availableServerModel.getUrl());
    }

    @Override
    public int getItemCount() {
        return mAvailableServerModelArrayList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView tvName;
        private TextView tvUrl;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvUrl = itemView.findViewById(R.id.tvUrl);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            AvailableServerModel availableServerModel = mAvailableServerModelArrayList.get(getAdapterPosition());
            Intent intent = new Intent();
            // "client/" is added to the stored URL, so a URL of "abc/" is returned as
            // "abc/client/". The server name is returned under "server_name".
            intent.putExtra("url", availableServerModel.getUrl() + "client/");
            intent.putExtra("server_name", availableServerModel.getName());
            // The result is set before finish so the caller receives RESULT_OK together with these
            // extras.
            mActivity.setResult(Activity.RESULT_OK, intent);
            mActivity.finish();

        }
    }
}
