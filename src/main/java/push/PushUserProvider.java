package push;

/**
 * Supplies app id, grade id and cuid to PushManager; prepare runs before each uid request.
 */
public interface PushUserProvider {
    String getAppId();

    int getGradeId();

    String getCuid();

    void prepare();
}
