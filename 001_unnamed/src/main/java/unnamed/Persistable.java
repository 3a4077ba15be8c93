/*
 * Declares three boolean-returning operations: save to a WriteInterface, load from a
 * ReadInterface, and release.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

public interface Persistable {
    boolean saveTo(WriteInterface writeInterface);
    boolean loadFrom(ReadInterface readInterface);
    boolean release();
}
