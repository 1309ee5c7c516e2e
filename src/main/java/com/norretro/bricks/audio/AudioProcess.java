/*
 * Static hub for game audio. prepare clears the registries and registers a SoundAsset for each
 * AudioType name under the path "audio/" plus that name. loadSound then queues every sound on an
 * AssetManager and loadFinished fetches the loaded objects, so the three must be called in that
 * order. playSound throttles repeats per name and caps overlapping one-shot sounds, while looped
 * sounds are tracked by name for pause, resume and stop. Background music is tracked through
 * currMusic, which holds the key of the current track or an empty string.
 */
package com.norretro.bricks.audio;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.norretro.bricks.constant.Constant;
import com.norretro.bricks.constant.ConstantInstance;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public class AudioProcess {
    /**
     * Keyed by the bare AudioType file name, while the asset itself holds the "audio/" path.
     */
    public static HashMap<String, SoundAsset> soundAssets = new HashMap<String, SoundAsset>();
    public static HashMap<String, MusicAsset> musicAssets = new HashMap<String, MusicAsset>();
    public static HashMap<String, String> musics = new HashMap<String, String>();
    /**
     * An empty string means there is no current track; resumeMusic and playMusic compare against
     * it.
     */
    private static String currMusic = "";
    /**
     * Names started by playSoundLoop; stopSoundLoop leaves a name here, and only stopAllSound
     * empties the set.
     */
    private static HashSet<String> currSoundLoop = new HashSet<String>();
    private static boolean onFocus = true;
    private static boolean prepared = false;
    private static long soundStartTime = 0L;
    private static final long soundTimeSpan = 100L;
    /**
     * Time in milliseconds of the last accepted play of each sound name; rejected plays do not
     * update it.
     */
    private static HashMap<String, Long> currentAudioLastPlayTime = new HashMap<String, Long>();


    public static void prepare() {
        // Starting from cleared maps lets prepare be called again without keeping stale entries.
        clear();

        soundAssets.put(AudioType.BALLBUMP_1, Asset.registerSoundAsset("audio/" + AudioType.BALLBUMP_1));
        soundAssets.put(AudioType.BALLBUMP_2, Asset.registerSoundAsset("audio/" + AudioType.BALLBUMP_2));
        soundAssets.put(AudioType.BALLUNLOCKSHOW1, Asset.registerSoundAsset("audio/" + AudioType.BALLUNLOCKSHOW1));
        soundAssets.put(AudioType.BALLUNLOCKSHOW2, Asset.registerSoundAsset("audio/" + AudioType.BALLUNLOCKSHOW2));
        soundAssets.put(AudioType.DAILYQUESTCLAIMCLICK, Asset.registerSoundAsset("audio/" + AudioType.DAILYQUESTCLAIMCLICK));
        soundAssets.put(AudioType.GAMEOVERSHOW, Asset.registerSoundAsset("audio/" + AudioType.GAMEOVERSHOW));
        soundAssets.put(AudioType.DAMAGEPROP, Asset.registerSoundAsset("audio/" + AudioType.DAMAGEPROP));
        soundAssets.put(AudioType.DANGERSHOW, Asset.registerSoundAsset("audio/" + AudioType.DANGERSHOW));
        soundAssets.put(AudioType.DANGERSHOW1, Asset.registerSoundAsset("audio/" + AudioType.DANGERSHOW1));
        soundAssets.put(AudioType.ELIMINATEPROP, Asset.registerSoundAsset("audio/" + AudioType.ELIMINATEPROP));
        soundAssets.put(AudioType.FROZENPROP, Asset.registerSoundAsset("audio/" + AudioType.FROZENPROP));
        soundAssets.put(AudioType.GETTHEBALL, Asset.registerSoundAsset("audio/" + AudioType.GETTHEBALL));
        soundAssets.put(AudioType.LEVELCOMPLETE, Asset.registerSoundAsset("audio/" + AudioType.LEVELCOMPLETE));
        soundAssets.put(AudioType.POISONPROP, Asset.registerSoundAsset("audio/" + AudioType.POISONPROP));
        soundAssets.put(AudioType.PROPCLICK_1, Asset.registerSoundAsset("audio/" + AudioType.PROPCLICK_1));
        soundAssets.put(AudioType.PROPCLICK_2, Asset.registerSoundAsset("audio/" + AudioType.PROPCLICK_2));
        soundAssets.put(AudioType.PROPCLICK_3, Asset.registerSoundAsset("audio/" + AudioType.PROPCLICK_3));
        soundAssets.put(AudioType.PROPCLICK_4, Asset.registerSoundAsset("audio/" + AudioType.PROPCLICK_4));
        soundAssets.put(AudioType.PROPCLICK_5, Asset.registerSoundAsset("audio/" + AudioType.PROPCLICK_5));
        soundAssets.put(AudioType.PROPBREAK, Asset.registerSoundAsset("audio/" + AudioType.PROPBREAK));
        soundAssets.put(AudioType.REVIVESHOW, Asset.registerSoundAsset("audio/" + AudioType.REVIVESHOW));
        soundAssets.put(AudioType.ROCKETPROP1, Asset.registerSoundAsset("audio/" + AudioType.ROCKETPROP1));
        soundAssets.put(AudioType.ROCKETPROP2, Asset.registerSoundAsset("audio/" + AudioType.ROCKETPROP2));
        soundAssets.put(AudioType.STARTCLICK, Asset.registerSoundAsset("audio/" + AudioType.STARTCLICK));
        soundAssets.put(AudioType.THUNDERPROP, Asset.registerSoundAsset("audio/" + AudioType.THUNDERPROP));
        soundAssets.put(AudioType.RELIVESHOW, Asset.registerSoundAsset("audio/" + AudioType.RELIVESHOW));
        soundAssets.put(AudioType.PROPBUYCLICK, Asset.registerSoundAsset("audio/" + AudioType.PROPBUYCLICK));
        soundAssets.put(AudioType.WAVEPROP, Asset.registerSoundAsset("audio/" + AudioType.WAVEPROP));
        soundAssets.put(AudioType.WRECKPROP, Asset.registerSoundAsset("audio/" + AudioType.WRECKPROP));
        soundAssets.put(AudioType.COINGAIN, Asset.registerSoundAsset("audio/" + AudioType.COINGAIN));
        soundAssets.put(AudioType.LASERPROP, Asset.registerSoundAsset("audio/" + AudioType.LASERPROP));
        soundAssets.put(AudioType.BUTTON_1,Asset.registerSoundAsset("audio/" + AudioType.BUTTON_1));
        soundAssets.put(AudioType.BUTTON_2,Asset.registerSoundAsset("audio/" + AudioType.BUTTON_2));
        soundAssets.put(AudioType.BUTTON_3,Asset.registerSoundAsset("audio/" + AudioType.BUTTON_3));
        soundAssets.put(AudioType.BUTTON_4,Asset.registerSoundAsset("audio/" + AudioType.BUTTON_4));

        prepared = true;
        currMusic = "";
    }

    public static void unloadSound(String name) {
        SoundAsset as = soundAssets.get(name);
        // Unknown names are ignored; after removal, playSound for that name finds no asset and
        // does nothing.
        if (as != null) {
            as.dispose(ConstantInstance.ASSETMANAGERINSTANCE);
            soundAssets.remove(name);
        }
    }

    public static boolean isPrepared() {
        return prepared;
    }

    public static void setOnFocus(boolean on) {
        // The flag is stored even before prepare, but music is only paused or resumed once
        // prepared is true.
        onFocus = on;
        if (!prepared) {
            return;
        }
        if (onFocus) {
            resumeMusic();
        } else {
            pauseAllMusic();
        }
    }

    public static void loadSound(AssetManager am) {
        Iterator<SoundAsset> iter = soundAssets.values().iterator();
        while (iter.hasNext()) {
            SoundAsset as = iter.next();
            // Each asset queues itself; the manager still has to finish loading before
            // loadFinished can pick the objects up.
            as.loading(am);
        }
    }

    public static void loadFinished(AssetManager am) {
        Iterator<SoundAsset> iter = soundAssets.values().iterator();
        while (iter.hasNext()) {
            SoundAsset as = iter.next();
            as.finished(am);
        }
    }

    public static void playSound(String s, float volume) {
        if (s != null) playsound(s, volume);
    }

    public static void playSound(String s) {
        if (s != null) playsound(s, 1f);
    }

    public static void playSoundLoop(String s, float volume) {
        SoundAsset as = getSoundAsset(s);
        if (as != null) {
            // currSoundLoop is a set, so looping the same name twice keeps only one entry.
            as.loop(volume);
            currSoundLoop.add(s);
        }
    }

    public static void stopSoundLoop(String s) {
        if (null == s)
            return;
        if (soundAssets.get(s) != null)
            soundAssets.get(s).stop();
    }

    public static void stopAllSound() {
        // Stops every tracked loop and forgets it, unlike pauseAllSound, which keeps the set for
        // resumeAllSound.
        Iterator<String> iter = currSoundLoop.iterator();
        while (iter.hasNext()) {
            String tempSound = iter.next();
            if (null == tempSound)
                continue;
            if (soundAssets.get(tempSound) != null)
                soundAssets.get(tempSound).stop();
        }
        currSoundLoop.clear();
    }

    public static void pauseAllSound() {
        Iterator<String> iter = currSoundLoop.iterator();
        while (iter.hasNext()) {
            String tempSound = iter.next();
            if (null == tempSound)
                continue;
            if (soundAssets.get(tempSound) != null)
                soundAssets.get(tempSound).pause();
        }
    }

    public static void resumeAllSound() {
        Iterator<String> iter = currSoundLoop.iterator();
        while (iter.hasNext()) {
            String tempSound = iter.next();
            if (null == tempSound)
                continue;
            if (soundAssets.get(tempSound) != null)
                soundAssets.get(tempSound).resume();
        }
    }

    /********
     * 播放音效方法：距离上次播放同一音效的时间过短时取消播放（默认70ms，部分音效更长），
     * 最多保留12个播放中的音效，超出时停止最早的一个
     */

    private static Array<SoundAsset> soundAssetTemp = new Array<SoundAsset>();
    private static Array<Long> soundLong = new Array<Long>();

    private static void playsound(String s, float volume) {
        if (!Constant.isMute) {
            return;
        }
        SoundAsset as = getSoundAsset(s);
        if (as != null) {
            // The first play of a name skips the time check. Example: THUNDERPROP is accepted at
            // 1000 ms; a request at 1500 is dropped because 500 < 800, and a request at 1800 plays
            // because the stored time is still 1000.
            if (currentAudioLastPlayTime.containsKey(s)) {
                Long currentAudioLastPlayTimeValue = currentAudioLastPlayTime.get(s);
                if (s.equals(AudioType.BALLBUMP_1)) {
                    if (System.currentTimeMillis() - currentAudioLastPlayTimeValue < 100) {
                        return;
                    }
                } else if (s.equals(AudioType.BALLBUMP_2)) {
                    if (System.currentTimeMillis() - currentAudioLastPlayTimeValue < 100) {
                        return;
                    }
                } else if (s.equals(AudioType.WAVEPROP)) {
                    if (System.currentTimeMillis() - currentAudioLastPlayTimeValue < 300) {
                        return;
                    }
                } else if(s.equals(AudioType.THUNDERPROP)){
                    if (System.currentTimeMillis() - currentAudioLastPlayTimeValue < 800) {
                        return;
                    }
                }else{
                    if (System.currentTimeMillis() - currentAudioLastPlayTimeValue < 70) {
                        return;
                    }
                }
                currentAudioLastPlayTime.remove(s);
            }
            currentAudioLastPlayTime.put(s, System.currentTimeMillis());
            // The id returned by play identifies this one playback so that it can be stopped
            // later.
            long id = as.play(volume);
            // soundAssetTemp and soundLong are parallel queues: entry i of the first is the asset
            // and entry i of the second is its playback id.
            soundAssetTemp.add(as);
            soundLong.add(id);
            // On the thirteenth entry, the oldest pair is removed from both queues and that single
            // playback is stopped by its id.
            if (soundLong.size > 12) {
                Long l = soundLong.removeIndex(0);
                SoundAsset assetTemp = soundAssetTemp.removeIndex(0);
                assetTemp.stop(l);
            }
        }
    }

    private static SoundAsset getSoundAsset(String s) {
        return soundAssets.get(s);
    }

    public static void clear() {
        // Only drops the map entries and resets state; the native objects are released by destory
        // or unloadSound.
        soundAssets.clear();
        musicAssets.clear();
        prepared = false;
        currMusic = "";
    }

    public static void resumeMusic() {
        // A null or empty currMusic means there is nothing to resume.
        if (currMusic == null || currMusic.equals("")) {
            return;
        }
        musicAssets.get(currMusic).resumeMusic();
    }

    private static void pausemusic(String s) {
        MusicAsset music = musicAssets.get(s);
        music.pauseMusic();
    }

    public static void playMusic(String s) {
        // Asking for the track that is already current does nothing, so a playing track is not
        // restarted.
        if (s.equals(currMusic)) {
            return;
        }
        // stopmusic tolerates the empty name or an unregistered one, so the very first call works.
        stopmusic(currMusic);
        currMusic = s;
        // s must be registered in musicAssets; otherwise music is null and the next call throws a
        // NullPointerException.
        MusicAsset music = musicAssets.get(s);
        music.playMusicLoop();
    }

    public static void stopMusic() {
        // Stops playback but keeps currMusic, so resumeMusic or setOnFocus(true) can play it
        // again, and playMusic with the same name still returns early.
        if (currMusic != null) stopmusic(currMusic);
    }

    public static void stopMusic(String s) {
        // Names other than the current track are ignored, and that track keeps playing.
        if (!currMusic.equals(s)) {
            return;
        }
        stopmusic(s);
        currMusic = "";
    }

    private static void stopmusic(String s) {
        if (musicAssets.get(s) != null) musicAssets.get(s).stopMusic();
    }

    public static void pauseAllMusic() {
        // Pauses every registered track, not just the current one; currMusic is kept for
        // resumeMusic.
        Iterator<MusicAsset> iter = musicAssets.values().iterator();
        while (iter.hasNext()) {
            MusicAsset music = iter.next();
            music.pauseMusic();
        }
    }

    public static void stopAllMusic() {
        Iterator<MusicAsset> iter = musicAssets.values().iterator();
        while (iter.hasNext()) {
            MusicAsset music = iter.next();
            music.stopMusic();
        }
        currMusic = "";
    }

    public static FileHandle[] getAllSoundName() {
        // Lists the files of the internal "sfx" folder.
        return Gdx.files.internal("sfx").list();
    }

    public static FileHandle[] getAllMusciName() {
        return Gdx.files.internal("music").list();
    }

    public static void destory() {
        // Disposes the underlying objects directly but leaves the maps and the asset fields as
        // they are. The assets still hold the disposed objects, so nothing should play after this.
        for (MusicAsset m : musicAssets.values()) {
            if (m.music != null) m.music.dispose();
        }
        for (SoundAsset s : soundAssets.values()) {
            if (s.sound != null) s.sound.dispose();
        }
    }
}
