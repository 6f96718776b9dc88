// Stand-in for EmojiCompat's load callback: onLoaded with the font's metadata, onFailed on failure.
package emoji;

public interface LoadCallback {
    void onLoaded(MetadataRepo metadata);

    void onFailed(Throwable error);
}
