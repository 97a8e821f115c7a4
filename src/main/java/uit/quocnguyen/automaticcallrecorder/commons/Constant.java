package uit.quocnguyen.automaticcallrecorder.commons;

public class Constant {
    public final static int COMMON_DATABASE_VERSION = 3;

    public final static String RECORD_ITEM = "record_item";
    /**
     * HH is the 24-hour field, so 14:05 formats as 14:05 and 02:05 as 02:05.
     */
    public final static String DATE_FORMAT = "dd/MM/yyyy HH:mm:ss.SSS";
    public static String SPACE = " ";
}
