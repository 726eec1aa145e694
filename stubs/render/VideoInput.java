// Stands in for EZFilter's video.VideoInput (cn.ezandroid.ezfilter): the start point that plays a video into a
// pipeline. It prepares and loops the video in a MediaPlayer; with no GL, no frame is drawn.
package render;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;

public class VideoInput extends BaseFilter {
    private final MediaPlayer player = new MediaPlayer();

    public VideoInput(Context context, Uri uri, MediaPlayer.OnPreparedListener listener) {
        player.setLooping(true);
        player.setOnPreparedListener(listener);
        try {
            player.setDataSource(context, uri);
            player.prepareAsync();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Pauses the video while it plays (the screens call it when they go to the background). */
    public void pause() {
        if (player.isPlaying()) {
            player.pause();
        }
    }

    /** Plays the video on again after pause. */
    public void start() {
        if (!player.isPlaying()) {
            player.start();
        }
    }
}
