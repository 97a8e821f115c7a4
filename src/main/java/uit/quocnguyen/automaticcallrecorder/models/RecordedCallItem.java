/*
 * Holds one recorded call as a Room row of the RecordedCallItem table. BackgroundService fills it
 * when a recording stops, and the dialogs edit its name and note. Each field maps to a column in
 * RecordedCallDatabase_Impl's CREATE statement, so a new field needs a matching column there. As a
 * Serializable, it is also passed between screens and in broadcasts.
 */
package uit.quocnguyen.automaticcallrecorder.models;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/**
 * One recorded call, as RecordedCallItemDao stores it. It travels between screens as a
 * Serializable under "record_item".
 */
@Entity
public class RecordedCallItem implements Serializable {
    /**
     * Stays 0 until insert. Room treats 0 as unset and assigns the next id.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    /**
     * The number as the phone broadcast gave it, with no formatting removed.
     */
    private String numberPhone;
    /**
     * Starts as the tap-to-add-name placeholder unless the contacts give a name.
     */
    private String callerName;
    /**
     * The contact photo URI as text, or null when no contact matched.
     */
    private String photoUrl;
    /** 0 is incoming, 1 is outgoing. */
    private int callType;
    /**
     * Text produced by TimeUtils.getDate, not milliseconds.
     */
    private String startTime;
    /**
     * Taken when the recording is saved, in the same text form as startTime.
     */
    private String endTime;
    /** In seconds. */
    private int duration;
    /**
     * The recording's absolute path, built from the number and the start time.
     */
    private String recordedFileName;
    private String noteContent;
    /**
     * Stored as 0 or 1. BackgroundService leaves it and isViewed false.
     */
    private boolean isSaved;
    private boolean isViewed;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNumberPhone() {
        return numberPhone;
    }

    public void setNumberPhone(String numberPhone) {
        this.numberPhone = numberPhone;
    }

    public String getCallerName() {
        return callerName;
    }

    public void setCallerName(String callerName) {
        this.callerName = callerName;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public int getCallType() {
        return callType;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getRecordedFileName() {
        return recordedFileName;
    }

    public void setRecordedFileName(String recordedFileName) {
        this.recordedFileName = recordedFileName;
    }

    public String getNoteContent() {
        return noteContent;
    }

    public void setNoteContent(String noteContent) {
        this.noteContent = noteContent;
    }

    public boolean isSaved() {
        return isSaved;
    }

    public void setSaved(boolean saved) {
        isSaved = saved;
    }

    public boolean isViewed() {
        return isViewed;
    }

    public void setViewed(boolean viewed) {
        isViewed = viewed;
    }
}
