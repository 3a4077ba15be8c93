/*
 * Holds three boolean preferences, all true by default, and persists them through the Persistable
 * contract: saveTo writes them as three booleans and loadFrom reads them back in the same order,
 * optionOne, optionTwo, optionThree.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.io.IOException;

public final class CheckOptions implements Persistable {
   public boolean optionThree = true;
   public boolean optionOne = true;
   public boolean optionTwo = true;

   @Override
   public final boolean saveTo(WriteInterface writer) {
      try {
         writer.writeBoolean(this.optionOne);
         writer.writeBoolean(this.optionTwo);
         writer.writeBoolean(this.optionThree);
         return true;
      } catch (IOException e) {
         ErrorLog.logMessage((new LongStringDecoder(new long[]{4866707098233527472L, -7429986936225828497L, 3972499928608076154L, -7672150778615327692L, -3669716606461790688L})).toString() + e);
         return false;
      }
   }

   @Override
   public final boolean loadFrom(ReadInterface reader) {
      try {
         this.optionOne = reader.readBoolean();
         this.optionTwo = reader.readBoolean();
         this.optionThree = reader.readBoolean();
         return true;
      } catch (IOException e) {
         ErrorLog.logMessage((new LongStringDecoder(new long[]{5695765016121795576L, 4960353699921997100L, 8643369265198979166L, -6824862116590650824L, 7902008031053341579L})).toString() + e);
         return false;
      }
   }

   @Override
   public final boolean release() {
      return true;
   }
}
