package uit.quocnguyen.automaticcallrecorder.commons;

public class Constant {
    public final static int COMMON_DATABASE_VERSION = 3;

    public final static String RECORD_ITEM = "record_item";
    /**
     * hh is the 12-hour field and there is no am/pm marker, so 14:05 formats as 02:05.
     */
    public final static String DATE_FORMAT = "dd/MM/yyyy hh:mm:ss.SSS";
    public static String SPACE = " ";
}
