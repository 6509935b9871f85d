/*
 * Hooks Robolectric's media player so tests can see which mp3 assets the app plays and whether it
 * releases players and closes their descriptors. record() maps each asset's start offset to its
 * name and installs the listeners; it must run before the activity under test is built.
 * Afterwards, played lists clip names in order, and live(), playing() and open() count players and
 * descriptors by state. The lists are static, so each record() call clears the previous test's
 * data.
 */
package com.bravovel;

import android.content.Context;
import android.content.res.AssetFileDescriptor;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Records, by asset name, each clip handed to a MediaPlayer; every clip lasts 300 ms.
 */
public final class Sounds {
    public static final List<String> played = new ArrayList<String>();
    private static final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
    private static final List<FileDescriptor> clips = new ArrayList<FileDescriptor>();

    public static void record() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        // Assets opened by descriptor share one file, so a clip is identified by its start offset.
        // Two assets at the same offset would share one entry.
        final Map<Long, String> names = new HashMap<Long, String>();
        for (String name : context.getAssets().list("")) {
            if (name.endsWith(".mp3")) {
                AssetFileDescriptor descriptor = context.getAssets().openFd(name);
                names.put(descriptor.getStartOffset(), name);
                descriptor.close();
            }
        }
        // The lists are static and outlive each test, so they are cleared before new listeners are
        // installed.
        played.clear();
        players.clear();
        clips.clear();
        // Every created player's shadow is kept, so live() and playing() can count by state.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // Each descriptor data source records its descriptor and asset name; the name becomes the
        // key that the media-info provider receives.
        DataSource.setFileDescriptorTransform((fd, offset) -> {
            clips.add(fd);
            played.add(names.get(offset));
            return names.get(offset);
        });
        // Every clip lasts 300 ms and prepares with no delay, which sets the timing of the chained
        // sounds the tests wait for.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(300, 0));
    }

    /** The players not yet released. */
    public static long live() {
        // A player is in the END state after release(), so this counts players not yet released.
        return players.stream().filter(p -> p.getState() != ShadowMediaPlayer.State.END).count();
    }

    /** The players now playing. */
    public static long playing() {
        return players.stream().filter(p -> p.getState() == ShadowMediaPlayer.State.STARTED).count();
    }

    /** The clips' file descriptors not yet closed. */
    public static long open() {
        // A descriptor stops being valid once it is closed.
        return clips.stream().filter(FileDescriptor::valid).count();
    }

    public static String last() {
        // Throws IndexOutOfBoundsException when nothing has been played yet.
        return played.get(played.size() - 1);
    }
}
