/*
 * Holds one entry of the white list or the black list. The same entity class serves both lists,
 * and each list keeps its rows in its own database file. AddNumberPhoneDialog builds new entries
 * through the constructor. BackgroundService compares their numbers with a call's number.
 */
package uit.quocnguyen.automaticcallrecorder.models;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A number on the white or the black list; each list keeps its own database.
 */
@Entity
public class WhiteBlackListItem {
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String numberPhone;
    private String name;
    private String photoUrl;

    /**
     * Room also builds rows through this constructor, matching its parameter names to fields. It
     * sets the id through setId.
     */
    public WhiteBlackListItem(String numberPhone, String name, String photoUrl) {
        this.numberPhone = numberPhone;
        this.name = name;
        this.photoUrl = photoUrl;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNumberPhone() {
        return numberPhone;
    }

    public String getName() {
        return name;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }
}
