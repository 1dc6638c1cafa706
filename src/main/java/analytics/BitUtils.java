package analytics;

/** Callback of the NLog uploader (told of each upload's start and end). */
public interface BitUtils {
}
