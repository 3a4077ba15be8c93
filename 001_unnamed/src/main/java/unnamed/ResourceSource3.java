package unnamed;

import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Source of the key store that holds the public key the licence file is checked against: the
 * bundled key store resource, the alias of its entry and its password.
 */
interface ResourceSource3
{
    /**
     * Opens the key store resource; a missing resource gives FileNotFoundException.
     */
    InputStream openStream() throws FileNotFoundException;

    /**
     * The alias of the key store entry whose certificate holds the public key.
     */
    String getBasePath();

    /**
     * The password of the key store.
     */
    String getName();
}
