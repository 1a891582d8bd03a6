/*
 * Binds a list of AppModel entries to RecyclerView rows inflated from item_app. Each row shows the
 * entry's name and loads its icon with Glide from imageBaseUrl joined to the entry's image value.
 * A tap starts a view intent on the entry's link. The constructor stores the list reference as
 * given, so rows and the item count reflect whatever that list holds when the RecyclerView binds
 * and counts.
 */
package helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import model.AppModel;

import cynovik.lyricsvideo.ringtone.R;

/**
 * The promoted apps: icon and name. A tap opens the app's store page.
 */
public class AppsAdapter extends RecyclerView.Adapter<AppsAdapter.ViewHolder> {
    public final Context context;
    public final List<AppModel> apps;
    /**
     * Joined to each entry's image value by plain string concatenation, so any separator must
     * already be in one of the two parts; for example, a prefix ending in a slash plus a bare file
     * name.
     */
    public final String imageBaseUrl;

    public AppsAdapter(Context context, List<AppModel> apps, String imageBaseUrl) {
        this.context = context;
        this.apps = apps;
        this.imageBaseUrl = imageBaseUrl;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is passed
        // only so the layout's params are resolved against it.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_app, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final AppModel app = apps.get(position);
        holder.name.setText(app.name);
        Glide.with(context).load(imageBaseUrl + app.image).into(holder.icon);
        // A new listener is set on every bind and replaces the one from the row's previous entry,
        // so a recycled row always opens the link of the entry it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app.link)));
            }
        });
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    /**
     * Looks up the icon and name views once per inflated row, so binding does not search the
     * layout again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_app_icon);
            name = (TextView) itemView.findViewById(R.id.tv_app_name);
        }
    }
}
