/*
 * Holds app-wide sound playback as a static instance created by init. getInstance returns null
 * until init runs. OggSoundPlayer keeps a SoundPool of up to four streams and maps each raw
 * resource id to its sound id. The first play of a resource starts loading it and the
 * load-complete listener plays it. Later plays go straight to the pool.
 */
package jp.co.renmeto.quiz_kit.model;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.util.SparseIntArray;

/** アプリ全体で使うリソース（効果音） */
public final class GR {
    private static GR sInstance;

    private final OggSoundPlayer oggSoundPlayer;

    private GR(Context context) {
        // Keeps the application context rather than the caller's context.
        oggSoundPlayer = new OggSoundPlayer(context.getApplicationContext());
    }

    public static void init(Context context) {
        sInstance = new GR(context);
    }

    public static GR getInstance() {
        return sInstance;
    }

    public OggSoundPlayer getOggSoundPlayer() {
        return oggSoundPlayer;
    }

    /** raw リソースの効果音を鳴らす。初回は読み込みが終わってから鳴らす */
    public static final class OggSoundPlayer {
        private final Context context;
        private final SoundPool pool;
        private final SparseIntArray soundIds = new SparseIntArray();

        OggSoundPlayer(Context context) {
            this.context = context;
            pool = new SoundPool.Builder().setMaxStreams(4).setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME).build()).build();
            pool.setOnLoadCompleteListener((soundPool, soundId, status) -> {
                // Status 0 means the load succeeded. Loads start only from play, so each finished
                // load plays exactly the sound that was asked for.
                if (status == 0) {
                    soundPool.play(soundId, 1f, 1f, 1, 0, 1f);
                }
            });
        }

        public void play(int rawResId) {
            int soundId = soundIds.get(rawResId);
            // SparseIntArray returns 0 for a missing key, so 0 marks a resource not yet loaded.
            if (soundId == 0) {
                // The id is stored at once, so later calls play it rather than loading it again.
                soundIds.put(rawResId, pool.load(context, rawResId, 1));
            } else {
                pool.play(soundId, 1f, 1f, 1, 0, 1f);
            }
        }
    }
}
