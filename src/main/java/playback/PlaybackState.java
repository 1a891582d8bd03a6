/*
 * A plain holder that the crop screen fills through setters. start, end and position stay 0 until
 * they are set, and videoPath can be written but has no getter here.
 */
package playback;

/**
 * The crop screen's video, its slice (start and end) and the playing position, in milliseconds.
 */
public class PlaybackState {
    String videoPath;
    int start, end, position;

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
