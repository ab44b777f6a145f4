/*
 * Forwards playback commands. seekTo, openUrl, reportEpisode, clearCache, pausePlayback and
 * stopPlayback call BackgroundTasks methods directly. startPlayback, resumePlayback, nextEpisode,
 * previousEpisode, replayEpisode and playUrl each start a new thread, and that thread runs one
 * PlaybackTask, which sends a numbered command. For reportEpisode, buildEpisodeJson packs the
 * episode details into a JSONObject, whose string form is sent. A String value is kept through its
 * getter and setter.
 */
package com.nortator.tvmgr.e;

import com.nortator.tvmgr.net2.BackgroundTasks;

import org.json.JSONObject;

public class PlaybackBridge {

    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void seekTo(long value) {
        BackgroundTasks.startSizeReport(value);
    }

    public void openUrl(String playUrl, long value) {
        BackgroundTasks.startStringSend(playUrl);
    }

    public void reportEpisode(String title, String availableEpisodes, String episodeCurIndex, String episodeCurName,
                              String curUrl, int curPosition) {

        // The + "" turns a null index or list into the text "null", so those keys are always
        // present.
        JSONObject output = buildEpisodeJson(title, availableEpisodes + "", episodeCurIndex + "",
                episodeCurName, curUrl, curPosition);

        BackgroundTasks.startStringSend(output.toString());
    }

    public void startPlayback() {
        // Each call starts its own thread, so commands from quick repeated calls may go out in any
        // order.
        Thread mPlayTaskThread134 = new Thread(new PlaybackTask134(this));
        mPlayTaskThread134.start();
    }

    public void clearCache() {
        BackgroundTasks.startMonitor();
    }

    public void resumePlayback() {
        Thread mPlayTaskThread132 = new Thread(new PlaybackTask132(this));
        mPlayTaskThread132.start();
    }

    public void pausePlayback() {
        BackgroundTasks.stopMonitor();
    }

    public void stopPlayback() {
        BackgroundTasks.startHeartbeat();
    }

    /**
     * A null title, name or URL drops its key, because org.json removes a mapping that is put with
     * a null value. Any exception is swallowed, and the object built so far is returned.
     */
    public JSONObject buildEpisodeJson(String title, String availableEpisodes, String episodeCurIndex,
                                       String episodeCurName, String curUrl,
                                       int curPosition) {
        JSONObject output = new JSONObject();
        try {
            output.put("title", title);
            output.put("available_episodes", availableEpisodes);
            output.put("episode_cur_index", episodeCurIndex);
            output.put("episode_cur_name", episodeCurName);
            output.put("cur_url", curUrl);
            output.put("cur_position", curPosition);
        } catch (Exception e) {
        }
        return output;
    }

    public void nextEpisode() {
        Thread mPlayTaskThread125 = new Thread(new PlaybackTask125(this));
        mPlayTaskThread125.start();
    }

    public void previousEpisode() {
        Thread mPlayTaskThread126 = new Thread(new PlaybackTask126(this));
        mPlayTaskThread126.start();
    }

    public void replayEpisode() {
        Thread mPlayTaskThread124 = new Thread(new PlaybackTask124(this));
        mPlayTaskThread124.start();
    }

    public void playUrl(String url) {
        Thread mPlayUrlTaskThread218 = new Thread(new PlaybackUrlTask(this, url));
        mPlayUrlTaskThread218.start();
    }

}
