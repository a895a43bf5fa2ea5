package app.news.reader.main.util.common;

public final class Values {

    private Values() {
    }

    /** Whether value equals one of the candidates. */
    public static boolean isOneOf(int value, int... candidates) {
        for (int candidate : candidates) {
            if (candidate == value) {
                return true;
            }
        }
        return false;
    }
}
