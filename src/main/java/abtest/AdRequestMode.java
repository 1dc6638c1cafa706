package abtest;

/**
 * Which configuration the launch config request asks for: the test one (QA/debug builds) or the
 * release one.
 */
public enum AdRequestMode {
    DEBUG,
    RELEASE
}
