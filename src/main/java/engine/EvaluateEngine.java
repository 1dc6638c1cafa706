package engine;

import java.io.IOException;

/**
 * The voice engine as its callers see it: the engine that
 * com.dradenor.voice.v1.evaluate.news.EvaluateManager creates and the voice service hands out.
 */
public interface EvaluateEngine {
    void start() throws IOException;

    void stop();

    void cancel();

    void destroy();
}
