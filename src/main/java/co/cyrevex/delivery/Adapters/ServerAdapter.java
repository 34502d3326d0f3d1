/*
 * Lists servers by name and URL with a checkbox that marks the current selection. A row is checked
 * when its URL plus "client/" equals selected_server. A tap finds the server whose URL matches the
 * row's shown URL, ignoring case. It then stores that URL plus "client/" in selected_server and in
 * PhoneNumberActivity.SELECTED_URL and rebinds every row. mContext and selected_server are static,
 * so each new adapter overwrites the values that all instances share.
 */
package co.cyrevex.delivery.Adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.cyrevex.delivery.PhoneNumberActivity;
import co.cyrevex.delivery.R;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.models.Server;

import java.util.ArrayList;

public class ServerAdapter  extends RecyclerView.Adapter<ServerAdapter.ServerHolder> {
    public static Context mContext;
    ArrayList<Server> servers;
    /**
     * This holds the full value with the "client/" suffix. A server URL "U" is stored as
     * "Uclient/".
     */
    public static String selected_server;

    public ServerAdapter(Context context, ArrayList<Server> servers, String selected_server){
        this.mContext = context;
        this.servers = servers;
        this.selected_server = selected_server;
    }

    @Override
    public ServerHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.server_list_item, viewGroup, false);
        return new ServerHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ServerHolder holder, int position) {

        Server server = servers.get(position);

        // Concatenating with "" shows a null name or URL as the text "null" instead of throwing.
        holder.name.setText(""+server.getName());
        holder.url.setText(""+server.getUrl());

        // Here the match is case-sensitive, while the click handler ignores case. selected_server
        // must be non-null, or equals throws.
        if(selected_server.equals(server.getUrl()+"client/"))
            holder.cb.setChecked(true);
        else
            holder.cb.setChecked(false);

    }

    @Override
    public int getItemCount() {
        return servers.size();
    }

    // Item view Holder for recyclerView
    public class ServerHolder extends RecyclerView.ViewHolder {
        TextView name,url;
        CheckBox cb;
        Typeface spartanMBTypeface, spartanMBBoldTypeface;

        public ServerHolder(View v) {
            super(v);

            name = v.findViewById(R.id.name);
            url = v.findViewById(R.id.url);
            cb = v.findViewById(R.id.cb);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The match uses the URL text shown in the tapped row, not the holder's
                    // position. The break makes the first matching server win when URLs repeat.
                    for(int i=0; i<servers.size(); i++){
                        if(servers.get(i).getUrl().toLowerCase().equals(((TextView)v.findViewById(R.id.url)).getText().toString().toLowerCase())) {
                            selected_server = servers.get(i).getUrl()+"client/";
                            ((CheckBox) v.findViewById(R.id.cb)).setChecked(true);
                            notifyDataSetChanged();
                            PhoneNumberActivity.SELECTED_URL = selected_server;
                            break;
                        }
                    }
                }
            });

            setTypeFace();
        }
        /**
         * The null checks always pass on construction because the fields belong to each holder. As
         * a result, every holder loads both fonts from assets again through the static mContext.
         */
        public void setTypeFace() {
            if (spartanMBTypeface == null)
                spartanMBTypeface = Typeface.createFromAsset(mContext.getAssets(), Constants.FONT_PATH);
            if (spartanMBBoldTypeface == null)
                spartanMBBoldTypeface = Typeface.createFromAsset(mContext.getAssets(), Constants.BOLD_FONT_PATH);

            if (spartanMBTypeface != null)
                url.setTypeface(spartanMBTypeface);
            if (spartanMBBoldTypeface != null)
                name.setTypeface(spartanMBBoldTypeface);
        }

    }
}
