/*
 * Gives every pool thread the same fixed name; the editor passed to the constructor is not kept or
 * used.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

/** A simple ThreadFactory for creating named threads. */
final class NamedThreadFactory implements ThreadFactory {

    NamedThreadFactory(ClipEditorPanel e) {
    }

    public Thread newThread(Runnable r) {
        return new Thread(r,new LongStringDecoder(new long[]{4978580268777647850L, -6410823798149954738L}).toString());
    }
}
