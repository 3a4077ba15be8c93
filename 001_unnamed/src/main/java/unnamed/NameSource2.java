package unnamed;

/**
 * Source of the secret string handed to the licence loader with the key store source.
 */
interface NameSource2
{
    /**
     * Reaches the loader through SettingsSource.getNameSource.
     */
    String getName();
}
