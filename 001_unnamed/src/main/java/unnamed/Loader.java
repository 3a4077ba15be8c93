package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.Signature;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.Properties;

import com.evdelor.CertificateRecord;
import com.evdelor.SignedPayload;

/**
 * Reads the licence file. The file is a properties file holding the signed payload: its
 * BeanCodec text and its Base64 signature. The signature is verified against the public key of
 * the key store that the settings' key store source opens, with the signature algorithm of that
 * key's certificate; only then is the payload decoded into a CertificateRecord, which is kept
 * only while it is current. Any failure throws, and no record is kept.
 */
final class Loader
{
    private final SettingsSource settings;

    private CertificateRecord record;

    Loader(SettingsSource settings)
    {
        this.settings = settings;
    }

    /**
     * Reads and checks the licence file; the record is available from getRecord() afterwards.
     */
    public final void load(File file) throws Exception
    {
        // Cleared first so a failed load leaves getRecord() returning null, not the previous
        // record.
        record = null;
        Properties stored = new Properties();
        // Read as UTF-8 rather than the ISO-8859-1 that Properties uses for byte streams.
        try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))
        {
            stored.load(in);
        }
        SignedPayload signed = new SignedPayload();
        signed.setPayload(stored.getProperty("payload"));
        signed.setSignature(stored.getProperty("signature"));

        ResourceSource3 source = settings.getResourceSource();
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        try (InputStream in = source.openStream())
        {
            // The source's name serves as the key store password, and its base path below as the
            // certificate alias.
            keyStore.load(in, source.getName().toCharArray());
        }
        X509Certificate certificate = (X509Certificate) keyStore.getCertificate(source.getBasePath());
        if (certificate == null)
        {
            throw new KeyStoreException(source.getBasePath());
        }
        // Must precede read() so no payload is decoded before its signature is checked.
        signed.verify(certificate.getPublicKey(), Signature.getInstance(certificate.getSigAlgName()));

        CertificateRecord read = (CertificateRecord) signed.read();
        Date now = new Date();
        // A null bound leaves that side open; a record with neither bound never expires.
        if (read.getValidFrom() != null && now.before(read.getValidFrom()))
        {
            throw new CertificateNotYetValidException(String.valueOf(read.getValidFrom()));
        }
        if (read.getValidUntil() != null && now.after(read.getValidUntil()))
        {
            throw new CertificateExpiredException(String.valueOf(read.getValidUntil()));
        }
        // Assigned last, so only a record that passed every check is kept.
        record = read;
    }

    /**
     * The record of the last load that succeeded, or null.
     */
    public final CertificateRecord getRecord()
    {
        return record;
    }
}
