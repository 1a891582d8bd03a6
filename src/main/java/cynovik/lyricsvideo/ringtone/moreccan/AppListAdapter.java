/*
 * Binds a RecyclerView of app entries. Each row shows a name and a logo requested through Glide,
 * and tapping it opens the entry's link. Holders are built from the applist layout and set up
 * their click handling once, while binding fills only the name and logo.
 */
package cynovik.lyricsvideo.ringtone.moreccan;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.ArrayList;

import cynovik.lyricsvideo.ringtone.R;

public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppViewHolder> {

    Context context;
    ArrayList<AppItem> apps = new ArrayList<>();

    LayoutInflater inflater;

    public AppListAdapter(Context context, ArrayList<AppItem> appListArrayList) {
        this.context = context;
        // The adapter holds the caller's list itself, replacing the empty initial list, so later
        // changes to that list are what it shows.
        this.apps = appListArrayList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, int position) {

        holder.nameView.setText(apps.get(position).getName());

        RequestBuilder requestBuilder=Glide.with(context).j();
        requestBuilder.u0(apps.get(position).getLogo());
        ((RequestBuilder) ((RequestBuilder) requestBuilder.g()).Q(R.mipmap.ic_launcher)).into(holder.logoView);

    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated with attachToRoot false so the RecyclerView can attach the row itself.
        View v = inflater.inflate(R.layout.applist, parent, false);
        AppViewHolder holder = new AppViewHolder(v);
        return holder;

    }

    class AppViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        ImageView logoView;
        LinearLayout container;

        public AppViewHolder(final View itemView) {
            super(itemView);
            logoView = (ImageView) itemView.findViewById(R.id.applogo);
            nameView = (TextView) itemView.findViewById(R.id.appname);
            container = (LinearLayout) itemView.findViewById(R.id.ll_app);
            LinearLayout llbg = (LinearLayout) itemView.findViewById(R.id.llbg);
            // Selecting the name is what lets a TextView scroll as a marquee when its layout uses
            // marquee ellipsizing.
            nameView.setSelected(true);
            // Set once per holder. It indexes apps with j() at click time instead of capturing a
            // position, so it follows whatever row the holder now shows.
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apps.get(j()).getLink())));
                    } catch (ActivityNotFoundException anfe) {
                        Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

}
