/*
 * Supplies the VideoItem currently in use through its single method, currentVideo.
 */
package app.movie.detail;

import com.rallerex.movie.data.model.VideoItem;

public interface VideoItemSource {
    VideoItem currentVideo();
}
