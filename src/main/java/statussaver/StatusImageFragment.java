/*
 * Takes a file path through the arguments and loads it with Glide into a plain ImageView that the
 * pager sizes. Glide.with(this) ties the load to this fragment, so the load stops when the page is
 * destroyed.
 */
package statussaver;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * A status image shown full screen, one page of StatusPagerAdapter.
 */
public class StatusImageFragment extends Fragment {

    public static StatusImageFragment newInstance(String path) {
        StatusImageFragment fragment = new StatusImageFragment();
        Bundle args = new Bundle();
        args.putString("path", path);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = new ImageView(getContext());
        // FIT_CENTER keeps the whole image visible and letterboxed, rather than cropped as in the
        // grid.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Glide.with(this).load(new File(requireArguments().getString("path"))).into(imageView);
        return imageView;
    }
}
