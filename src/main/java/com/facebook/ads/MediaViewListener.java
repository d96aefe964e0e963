/*
 * Callbacks a media view's listener receives on play, pause, volume change, completion, entering
 * or leaving fullscreen, and fullscreen backgrounding or foregrounding.
 */
package com.facebook.ads;

public interface MediaViewListener {
    void onPlay(MediaView mediaView);

    void onPause(MediaView mediaView);

    void onVolumeChange(MediaView mediaView, float volume);

    void onComplete(MediaView mediaView);

    void onEnterFullscreen(MediaView mediaView);

    void onExitFullscreen(MediaView mediaView);

    void onFullscreenBackground(MediaView mediaView);

    void onFullscreenForeground(MediaView mediaView);
}
