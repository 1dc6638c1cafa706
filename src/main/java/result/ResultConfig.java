package result;

/**
 * Identity values the launch config request sends.
 */
public interface ResultConfig {
    String getAppId();

    String getCuid();

    String getChannel();

    String getUserId();

    String getGradeId();
}
