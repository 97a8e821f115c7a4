package uit.quocnguyen.automaticcallrecorder.commons;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Locale;

public class FileUtils {

    /**
     * The size as a reader sees it, for example "512 B", "1.50 KB" or "2.25 MB". A missing file
     * throws FileNotFoundException.
     */
    public static String getFileSize(File file) throws FileNotFoundException {
        if (!file.isFile()) {
            throw new FileNotFoundException(file.getAbsolutePath());
        }
        long bytes = file.length();
        if (bytes < 1024) {
            return bytes + " B";
        }
        if (bytes < 1024 * 1024) {
            return String.format(Locale.US, "%.2f KB", bytes / 1024f);
        }
        return String.format(Locale.US, "%.2f MB", bytes / (1024f * 1024f));
    }
}
