/*
 * Shows videos as a list of rounded thumbnails. Glide loads each one from the item's resource id
 * in this app through an android.resource URI. Row and image sizes are recomputed from the screen
 * size on every bind.
 */
package app.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import model.VideoItem;
import cynovik.lyricsvideo.ringtone.R;
import cynovik.lyricsvideo.ringtone.imageview.LYRICS_RINGTONE_RoundedImageView;

public class VideoAdapter extends BaseAdapter {
    Context context;
    ArrayList<VideoItem> videos;

    LayoutInflater inflater = null;


    public VideoAdapter(Context context, ArrayList<VideoItem> videos) {
        this.context = context;
        this.videos = videos;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        if (convertView == null)
            convertView = inflater.inflate(R.layout.lyrics_ringtone_video_adapter, null);

        // Sizes are scaled from a 1080x1920 reference layout.
        RelativeLayout rl=(RelativeLayout)convertView.findViewById(R.id.mainlay);
        int width=context.getResources().getDisplayMetrics().widthPixels;
        int height=context.getResources().getDisplayMetrics().heightPixels;
        // The row is full width by 670/1920 of the height; for example, 2400*670/1920 = 837 on a
        // 2400-pixel-tall screen.
        RelativeLayout.LayoutParams rl_param=new RelativeLayout.LayoutParams(width,height*670/1920);
        rl_param.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rl.setLayoutParams(rl_param);

        LYRICS_RINGTONE_RoundedImageView iv = (LYRICS_RINGTONE_RoundedImageView) convertView.findViewById(R.id.image);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The image is 510/1080 of the width by 644/1920 of the height, which leaves 13/1920 of
        // the height above and below it inside the 670 row.
        RelativeLayout.LayoutParams iv_param=new RelativeLayout.LayoutParams(width*510/1080,height*644/1920);
        iv_param.addRule(RelativeLayout.CENTER_IN_PARENT);
        iv.setLayoutParams(iv_param);

        // Radius is 20/1080 of the width: 20 px on a 1080-wide screen and 13 on a 720-wide one.
        iv.setCornerRadius(width*20/1080);

        String packageName = context.getPackageName();
        Uri uri=Uri.parse("android.resource://"+packageName+"/"+videos.get(position).getResourceId());
        Glide.with(context).load(uri).into(iv);
        return convertView;
    }
}
