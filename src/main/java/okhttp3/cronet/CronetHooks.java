package okhttp3.cronet;

/** Optional hooks the app hands the Cronet layer; the app overrides none of them. */
public abstract class CronetHooks {
}
