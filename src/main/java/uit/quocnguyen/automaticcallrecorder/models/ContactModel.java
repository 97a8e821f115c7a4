/*
 * Plain mutable holder with public fields for a contact's id, name, mobile number, and photo as a
 * Bitmap or a Uri.
 */
package uit.quocnguyen.automaticcallrecorder.models;

import android.graphics.Bitmap;
import android.net.Uri;

public class ContactModel {
    public String id;
    public String name;
    public String mobileNumber;
    public Bitmap photo;
    public Uri photoURI;
}
