/*
 * A grid tab over one folder. loadFiles lists the folder named in the arguments through
 * StatusManager. open either plays a tapped .mp4, or passes the whole list and the tapped index to
 * FullViewActivity.
 */
package downloader;

import android.content.Intent;
import android.os.Bundle;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cynovik.lyricsvideo.ringtone.sdownloader.FullViewActivity;
import cynovik.lyricsvideo.ringtone.sdownloader.VideoPlayerActivity;

import statussaver.StatusGridFragment;
import statussaver.StatusItem;
import statussaver.StatusManager;

/**
 * One gallery tab: the files downloaded into its folder. A video plays; an image opens the full
 * view over the tab's files. The folder is kept in the arguments, so the system can re-create
 * the tab.
 */
public class TabFragment extends StatusGridFragment {

    /**
     * The system re-creates fragments through the empty constructor and then restores their
     * arguments.
     */
    public TabFragment() {
    }

    public TabFragment(String folder) {
        Bundle args = new Bundle();
        args.putString("folder", folder);
        setArguments(args);
    }

    @Override
    public List<StatusItem> loadFiles() {
        // requireArguments throws if the tab was built without arguments.
        return new StatusManager().getStatusFiles(requireArguments().getString("folder"), "", "");
    }

    @Override
    public void open(int position) {
        File file = statuses.get(position).file;
        if (file.getName().endsWith(".mp4")) {
            startActivity(new Intent(getActivity(), VideoPlayerActivity.class).putExtra("PathVideo", file.getPath()));
            return;
        }
        // The full view gets every file of the tab, so the user can swipe through them starting at
        // the tapped one.
        ArrayList<File> files = new ArrayList<>();
        for (StatusItem item : statuses) {
            files.add(item.file);
        }
        // An ArrayList of File is Serializable, so the whole list goes as one extra.
        startActivity(new Intent(getActivity(), FullViewActivity.class)
                .putExtra("ImageDataFile", files)
                .putExtra("Position", position));
    }
}
