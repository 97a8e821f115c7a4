/*
 * Stores and reads the recorder's user settings, per-recording favorite marks and two per-date
 * counters in one preferences file named "Preferences". Every method opens that file with
 * MODE_MULTI_PROCESS. Each setting has a save method that writes one key and calls commit, which
 * writes before returning. Each setting also has a read method that returns a fixed default when
 * the key was never written. The class holds no state beyond its key names: favorites use the
 * app_name string plus a record id, and counters append Utils.getCurrentDate() to their key.
 */
package uit.quocnguyen.automaticcallrecorder.commons;

import android.content.Context;
import android.content.SharedPreferences;

import uit.quocnguyen.automaticcallrecorder.R;

public class SharedPreferenceUtils {

    /**
     * These strings are the keys saved on the device, so renaming one makes its read method fall
     * back to the default for values already stored.
     */
    private static final String CALL_RECORDER_AUDIO_SOURCE = "SAMPLE_DEV_CALL_RECORDER_AUDIO_SOURCE";
    private static final String CALL_RECORDER_ENCODER = "SAMPLE_DEV_CALL_RECORDER_ENCODER";
    private static final String CALL_RECORDER_OUTPUT_FORMAT = "SAMPLE_DEV_CALL_RECORDER_OUTPUT_FORMAT";
    private static final String CALL_RECORDER_ENCODING_BITRATE = "SAMPLE_DEV_CALL_RECORDER_ENCODING_BITRATE";
    private static final String CALL_RECORDER_SAMPLING_RATE = "SAMPLE_DEV_CALL_RECORDER_SAMPLING_RATE";
    private static final String CALL_RECORDER_FILE_TYPE = "SAMPLE_DEV_CALL_RECORDER_FILE_TYPE";
    private static final String DISABLE_CALL_RECORDER_WHEN_BATTERY_BELOW_PERCENT_NUMBER = "DISABLE_CALL_RECORDER_WHEN_BATTERY_BELOW_PERCENT_NUMBER";
    private static final String CALL_RECORDER_NUMBER_OPEN_AUDIO_PLAYER = "CALL_RECORDER_NUMBER_OPEN_AUDIO_PLAYER";
    private static final String ENABLE_CALL_RECORDER_OUT_GOING_CALL_TURN_ON = "ENABLE_CALL_RECORDER_OUT_GOING_CALL_TURN_ON";
    private static final String ENABLE_CALL_RECORDER_INCOMING_CALL_TURN_ON = "ENABLE_CALL_RECORDER_INCOMING_CALL_TURN_ON";
    private static final String CALL_RECORDER_STATUS_RECORD = "CALL_RECORDER_STATUS_RECORD";
    private static final String MAIN_CALL_RECORDER_TURN_ON = "MAIN_CALL_RECORDER_TURN_ON";
    private static final String AGREE_PERMISSION_AND_POLICY = "AGREE_PERMISSION_AND_POLICY";
    private static final String CALL_RECORDER_AUTO_TURN_ON_SPEAKER_PHONE = "CALL_RECORDER_AUTO_TURN_ON_SPEAKER_PHONE";
    private static final String CALLER_RECORDER_STORAGE_CUSTOM_URL = "CALLER_RECORDER_STORAGE_CUSTOM_URL";
    private static final String CALL_RECORDER_SOUND_NOTIFICATION_PHONE_CALL_RECORDING = "CALL_RECORDER_SOUND_NOTIFICATION_PHONE_CALL_RECORDING";
    private static final String CALL_RECORDER_SOUND_NOTIFICATION_SAVED_RECORDING = "CALL_RECORDER_SOUND_NOTIFICATION_SAVED_RECORDING";
    /**
     * Counter keys also get Utils.getCurrentDate() appended, so each distinct value of it starts a
     * fresh count from 0. The stored name keeps its old SOUND part.
     */
    private static final String CALL_RECORDER_NUMBER_CLICK_ADS = "CALL_RECORDER_SOUND_NUMBER_CLICK_ADS";


    /**
     * Stores whether the user accepted the permission and policy terms; the matching read returns
     * false until this has been called with true.
     */
    public static void onSAVE_AGREE_PERMISSION_AND_POLICY(Context mContext, boolean agree) {
        SharedPreferences preferences = mContext.getSharedPreferences(
                "Preferences", Context.MODE_MULTI_PROCESS);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(AGREE_PERMISSION_AND_POLICY, agree);
        editor.commit();
    }

    public static boolean isAGREE_PERMISSION_AND_POLICY(Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences(
                "Preferences", Context.MODE_MULTI_PROCESS);
        return prefs.getBoolean(AGREE_PERMISSION_AND_POLICY, false);
    }

    /**
     * Writes a per-recording flag whose key is the app_name string followed by id_record. For
     * example, id 7 gives app_name + "7", so ids must stay stable for a mark to be found again.
     */
    public static void onSAVE_IS_FAVORITE_RECORDED_CALL(Context mContext, int id_record, boolean choice) {
        SharedPreferences preferences = mContext.getSharedPreferences(
                "Preferences", Context.MODE_MULTI_PROCESS);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(mContext.getResources().getString(R.string.app_name) + id_record, choice);
        editor.commit();
    }

    /**
     * Rebuilds the same app_name + id_record key as the save method and returns false for any
     * recording never marked.
     */
    public static boolean is_FAVORITE_RECORDED_CALL(int id_record, Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences(
                "Preferences", Context.MODE_MULTI_PROCESS);
        return prefs.getBoolean(mContext.getResources().getString(R.string.app_name) + id_record, false);
    }

    public static void onSAVE_MAIN_CALL_RECORDER_TURN_ON(Context mContext, boolean on_off) {
        SharedPreferences preferences = mContext.getSharedPreferences(
                "Preferences", Context.MODE_MULTI_PROCESS);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(MAIN_CALL_RECORDER_TURN_ON, on_off);
        editor.commit();
    }

    /**
     * Defaults to true, so recording counts as switched on until the user saves false.
     */
    public static boolean isMAIN_CALL_RECORDER_TURN_ON(Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences(
                "Preferences", Context.MODE_MULTI_PROCESS);
        return prefs.getBoolean(MAIN_CALL_RECORDER_TURN_ON, true);
    }

    public static void onSAVE_DISABLE_CALL_RECORDER_WHEN_BATTERY_BELOW_PERCENT_NUMBER(int percent, Context mContext) {
        SharedPreferences preferences = mContext.getSharedPreferences(
                "Preferences", Context.MODE_MULTI_PROCESS);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(DISABLE_CALL_RECORDER_WHEN_BATTERY_BELOW_PERCENT_NUMBER, percent);
        editor.commit();
    }

    /**
     * Returns 5 when no percent was ever saved. The value is stored as given, with no range check.
     */
    public static int getDISABLE_CALL_RECORDER_WHEN_BATTERY_BELOW_PERCENT_NUMBER(Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences(
                "Preferences", Context.MODE_MULTI_PROCESS);
        return prefs.getInt(DISABLE_CALL_RECORDER_WHEN_BATTERY_BELOW_PERCENT_NUMBER, 5);
    }

    public static void onSAVE_ENABLE_CALL_RECORDER_INCOMING_CALL_TURN_ON(Context mContext, boolean on_off) {
        SharedPreferences preferences = mContext.getSharedPreferences(
                "Preferences", Context.MODE_MULTI_PROCESS);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(ENABLE_CALL_RECORDER_INCOMING_CALL_TURN_ON, on_off);
        editor.commit();
    }

    /**
     * Incoming-call recording counts as enabled by default.
     */
    public static boolean isENABLE_CALL_RECORDER_INCOMING_CALL_TURN_ON(Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences(
                "Preferences", Context.MODE_MULTI_PROCESS);
        return prefs.getBoolean(ENABLE_CALL_RECORDER_INCOMING_CALL_TURN_ON, true);
    }

    public static void onSAVE_ENABLE_CALL_RECORDER_OUT_GOING_CALL_TURN_ON(Context mContext, boolean on_off) {
        SharedPreferences preferences = mContext.getSharedPreferences(
                "Preferences", Context.MODE_MULTI_PROCESS);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(ENABLE_CALL_RECORDER_OUT_GOING_CALL_TURN_ON, on_off);
        editor.commit();
    }

    /**
     * Outgoing-call recording also defaults to enabled, independent of the incoming flag.
     */
    public static boolean isENABLE_CALL_RECORDER_OUT_GOING_CALL_TURN_ON(Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences(
                "Preferences", Context.MODE_MULTI_PROCESS);
        return prefs.getBoolean(ENABLE_CALL_RECORDER_OUT_GOING_CALL_TURN_ON, true);
    }

    /**
     * Saves an int under CALL_RECORDER_STATUS_RECORD exactly as passed; the read side returns 0 if
     * nothing was saved.
     */
    public static void onSAVE_INDEX_CALL_RECORDER_STATUS_RECORD(Context mContext, int value) {
        SharedPreferences preferences = mContext.getSharedPreferences(
                "Preferences", Context.MODE_MULTI_PROCESS);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(CALL_RECORDER_STATUS_RECORD, value);
        editor.commit();
    }

    public static int getINDEX_CALL_RECORDER_STATUS_RECORD(Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences(
                "Preferences", Context.MODE_MULTI_PROCESS);
        return prefs.getInt(CALL_RECORDER_STATUS_RECORD, 0);
    }

    /**
     * The sampling-rate, bitrate, file-type, output-format, encoder and audio-source methods store
     * a bare int, and the caller gives it meaning. Note the parameter order differs: the first
     * three take (index, context), the others (context, index).
     */
    public static void onSAVE_CALL_RECORDER_SAMPLING_RATE(int index, Context mContext) {
        SharedPreferences preferences = mContext.getSharedPreferences(
                "Preferences", Context.MODE_MULTI_PROCESS);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(CALL_RECORDER_SAMPLING_RATE, index);
        editor.commit();
    }

    public static int getCALL_RECORDER_SAMPLING_RATE(Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences(
                "Preferences", Context.MODE_MULTI_PROCESS);
        // Returns 3 when no sampling-rate value was saved.
        return prefs.getInt(CALL_RECORDER_SAMPLING_RATE, 3);
    }

    public static void onSAVE_CALL_RECORDER_ENCODING_BITRATE(int index, Context mContext) {
        SharedPreferences preferences = mContext.getSharedPreferences(
                "Preferences", Context.MODE_MULTI_PROCESS);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(CALL_RECORDER_ENCODING_BITRATE, index);
        editor.commit();
    }

    public static int getCALL_RECORDER_ENCODING_BITRATE(Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences(
                "Preferences", Context.MODE_MULTI_PROCESS);
        // Returns 5 when no bitrate value was saved.
        return prefs.getInt(CALL_RECORDER_ENCODING_BITRATE, 5);
    }

    public static void onSAVE_CALL_RECORDER_FILE_TYPE(int index, Context mContext) {
        SharedPreferences preferences = mContext.getSharedPreferences(
                "Preferences", Context.MODE_MULTI_PROCESS);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(CALL_RECORDER_FILE_TYPE, index);
        editor.commit();
    }

    public static int getCALL_RECORDER_FILE_TYPE(Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences(
                "Preferences", Context.MODE_MULTI_PROCESS);
        // Returns 0 when no file-type value was saved.
        return prefs.getInt(CALL_RECORDER_FILE_TYPE, 0);
    }

    public static void onSAVE_CALL_RECORDER_OUTPUT_FORMAT(Context mContext, int index) {
        SharedPreferences preferences = mContext.getSharedPreferences(
                "Preferences", Context.MODE_MULTI_PROCESS);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(CALL_RECORDER_OUTPUT_FORMAT, index);
        editor.commit();
    }

    public static int getCALL_RECORDER_OUTPUT_FORMAT(Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences(
                "Preferences", Context.MODE_MULTI_PROCESS);
        // Returns 5 when no output-format value was saved.
        return prefs.getInt(CALL_RECORDER_OUTPUT_FORMAT, 5);
    }

    public static void onSAVE_CALL_RECORDER_ENCODER(Context mContext, int index) {
        SharedPreferences preferences = mContext.getSharedPreferences(
                "Preferences", Context.MODE_MULTI_PROCESS);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(CALL_RECORDER_ENCODER, index);
        editor.commit();
    }

    public static int getCALL_RECORDER_ENCODER(Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences(
                "Preferences", Context.MODE_MULTI_PROCESS);
        // Returns 0 when no encoder value was saved.
        return prefs.getInt(CALL_RECORDER_ENCODER, 0);
    }

    public static void onSAVE_CALL_RECORDER_AUDIO_SOURCE(Context mContext, int index) {
        SharedPreferences preferences = mContext.getSharedPreferences(
                "Preferences", Context.MODE_MULTI_PROCESS);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(CALL_RECORDER_AUDIO_SOURCE, index);
        editor.commit();
    }

    public static int getCALL_RECORDER_AUDIO_SOURCE(Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences(
                "Preferences", Context.MODE_MULTI_PROCESS);
        // Returns 2 when no audio-source value was saved.
        return prefs.getInt(CALL_RECORDER_AUDIO_SOURCE, 2);
    }

    public static void onSAVE_CALL_RECORDER_AUTO_TURN_ON_SPEAKER_PHONE(Context mContext, boolean choice) {
        SharedPreferences preferences = mContext.getSharedPreferences(
                "Preferences", Context.MODE_MULTI_PROCESS);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(CALL_RECORDER_AUTO_TURN_ON_SPEAKER_PHONE, choice);
        editor.commit();
    }

    public static boolean isCALL_RECORDER_AUTO_TURN_ON_SPEAKER_PHONE(Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences(
                "Preferences", Context.MODE_MULTI_PROCESS);
        // Defaults to true, so the speaker-phone option is on until the user saves false.
        return prefs.getBoolean(CALL_RECORDER_AUTO_TURN_ON_SPEAKER_PHONE, true);
    }

    /**
     * Stores the custom storage location string as given. A null url is passed straight to
     * putString.
     */
    public static void onSAVE_CALLER_RECORDER_STORAGE_CUSTOM_URL(Context mContext, String url) {
        SharedPreferences preferences = mContext.getSharedPreferences(
                "Preferences", Context.MODE_MULTI_PROCESS);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(CALLER_RECORDER_STORAGE_CUSTOM_URL, url);
        editor.commit();
    }

    public static String getCALLER_RECORDER_STORAGE_CUSTOM_URL(Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences(
                "Preferences", Context.MODE_MULTI_PROCESS);
        // Returns null when no custom location was saved, so callers must handle null.
        return prefs.getString(CALLER_RECORDER_STORAGE_CUSTOM_URL, null);
    }

    public static void onSAVE_CALL_RECORDER_SOUND_NOTIFICATION_PHONE_CALL_RECORDING(Context mContext, boolean choice) {
        SharedPreferences preferences = mContext.getSharedPreferences(
                "Preferences", Context.MODE_MULTI_PROCESS);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(CALL_RECORDER_SOUND_NOTIFICATION_PHONE_CALL_RECORDING, choice);
        editor.commit();
    }

    public static boolean isCALL_RECORDER_SOUND_NOTIFICATION_PHONE_CALL_RECORDING(Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences(
                "Preferences", Context.MODE_MULTI_PROCESS);
        // Defaults to false; the user must save true to turn this notification sound on.
        return prefs.getBoolean(CALL_RECORDER_SOUND_NOTIFICATION_PHONE_CALL_RECORDING, false);
    }

    public static void onSAVE_CALL_RECORDER_SOUND_NOTIFICATION_SAVED_RECORDING(Context mContext, boolean choice) {
        SharedPreferences preferences = mContext.getSharedPreferences(
                "Preferences", Context.MODE_MULTI_PROCESS);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(CALL_RECORDER_SOUND_NOTIFICATION_SAVED_RECORDING, choice);
        editor.commit();
    }

    public static boolean isCALL_RECORDER_SOUND_NOTIFICATION_SAVED_RECORDING(Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences(
                "Preferences", Context.MODE_MULTI_PROCESS);
        // Also defaults to false, separate from the recording-sound flag above.
        return prefs.getBoolean(CALL_RECORDER_SOUND_NOTIFICATION_SAVED_RECORDING, false);
    }


    /**
     * Increments the ad-click count kept under the key for the current Utils.getCurrentDate()
     * value. It reads the current count through the getter and writes count + 1. For example, a
     * stored 2 becomes 3, and when the date value changes the count starts again from 0 + 1 = 1.
     */
    public static void onSAVE_CALL_RECORDER_NUMBER_CLICK_ADS(Context mContext) {
        SharedPreferences preferences = mContext.getSharedPreferences(
                "Preferences", Context.MODE_MULTI_PROCESS);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(CALL_RECORDER_NUMBER_CLICK_ADS + Utils.getCurrentDate(), getCALL_RECORDER_NUMBER_CLICK_ADS(mContext) + 1);
        editor.commit();
    }

    /**
     * Builds the same dated key as the save method, so only counts from the current date value are
     * seen; keys from earlier dates stay in the file and are not read.
     */
    public static int getCALL_RECORDER_NUMBER_CLICK_ADS(Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences(
                "Preferences", Context.MODE_MULTI_PROCESS);
        return prefs.getInt(CALL_RECORDER_NUMBER_CLICK_ADS + Utils.getCurrentDate(), 0);
    }

    /**
     * Same read-then-write increment as the ad-click counter, but under the audio-player key for
     * the current date value.
     */
    public static void onSAVE_CALL_RECORDER_NUMBER_OPEN_AUDIO_PLAYER(Context mContext) {
        SharedPreferences preferences = mContext.getSharedPreferences(
                "Preferences", Context.MODE_MULTI_PROCESS);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(CALL_RECORDER_NUMBER_OPEN_AUDIO_PLAYER + Utils.getCurrentDate(), getCALL_RECORDER_NUMBER_OPEN_AUDIO_PLAYER(mContext) + 1);
        editor.commit();
    }

    /**
     * Writes 0 only under the current date's key; counts stored under earlier date values are left
     * untouched.
     */
    public static void onRESET_CALL_RECORDER_NUMBER_OPEN_AUDIO_PLAYER(Context mContext){
        SharedPreferences preferences = mContext.getSharedPreferences(
                "Preferences", Context.MODE_MULTI_PROCESS);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(CALL_RECORDER_NUMBER_OPEN_AUDIO_PLAYER + Utils.getCurrentDate(), 0);
        editor.commit();
    }
    /**
     * Returns 0 until the current date's key has been written by the increment or reset method.
     */
    public static int getCALL_RECORDER_NUMBER_OPEN_AUDIO_PLAYER(Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences(
                "Preferences", Context.MODE_MULTI_PROCESS);
        return prefs.getInt(CALL_RECORDER_NUMBER_OPEN_AUDIO_PLAYER + Utils.getCurrentDate(), 0);
    }
}
