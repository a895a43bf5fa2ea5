package ep.odyssey;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the vendor PDF SDK's page range: the URLs of one partial download of an issue's PDF,
 * the pages it covers and how far its download has got (percent).
 */
public final class PdfRange {
    public final List<String> urls = new ArrayList<>();
    public int startPage;
    public int endPage;
    public int progress;
}
