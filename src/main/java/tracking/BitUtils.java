package tracking;

/**
 * Service key that ServiceLoader registers trackingimpl.BitUtilsImpl under; nothing looks it up.
 */
public interface BitUtils {
}
