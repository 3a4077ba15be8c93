package unnamed;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.interfaces.RSAPublicKey;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.Properties;
import java.util.prefs.Preferences;

import javax.security.auth.x500.X500Principal;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.evdelor.CertificateRecord;
import com.evdelor.SignedPayload;

/**
 * The licence Loader leaves the program in its demo state (it throws and holds no record) without a
 * licence file, and with a licence file whose signature does not verify. There is no licence key;
 * the key store here is the JDK's trust store, whose certificates carry public keys only.
 */
class LoaderTest {

    private static final File TRUST_STORE =
            new File(System.getProperty("java.home"), "lib/security/cacerts");

    private static String alias;

    private static int signatureLength;

    @TempDir
    Path dir;

    @BeforeAll
    static void pickRsaCertificate() throws Exception {
        Assumptions.assumeTrue(TRUST_STORE.isFile(), "no JDK trust store");
        KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
        try (InputStream in = new FileInputStream(TRUST_STORE)) {
            // A null password loads the store without its integrity check, which is enough here
            // because only public certificates are read.
            store.load(in, null);
        }
        for (String name : Collections.list(store.aliases())) {
            if (store.getCertificate(name).getPublicKey() instanceof RSAPublicKey key) {
                alias = name;
                // Signature length in bytes, rounded up from the modulus bits: a 2048-bit key
                // gives (2048 + 7) / 8 = 256 bytes.
                signatureLength = (key.getModulus().bitLength() + 7) / 8;
                return;
            }
        }
        // Aborting skips every test in the class rather than failing it, because no usable key
        // exists.
        Assumptions.abort("no RSA certificate in the JDK trust store");
    }

    private static Loader loader() {
        ResourceSource3 keyStore = new ResourceSource3() {
            public InputStream openStream() throws FileNotFoundException {
                return new FileInputStream(TRUST_STORE);
            }

            public String getBasePath() {
                // The alias of the RSA certificate picked above.
                return alias;
            }

            public String getName() {
                return "changeit";
            }
        };
        return new Loader(new SettingsSource() {
            public String getName() {
                return "test";
            }

            public Preferences getPreferences() {
                return null;
            }

            public ResourceSource3 getResourceSource() {
                return keyStore;
            }

            public NameSource2 getNameSource() {
                return () -> "unused";
            }
        });
    }

    @Test
    void noLicenceFileLeavesDemoState() {
        Loader loader = loader();
        // A missing file must both throw and leave no record behind.
        assertThrows(FileNotFoundException.class, () -> loader.load(dir.resolve("absent").toFile()));
        assertNull(loader.getRecord());
    }

    @Test
    void unverifiedSignatureLeavesDemoState() throws Exception {
        // A current, full-level record whose signature is not one made by the key's owner.
        CertificateRecord record = new CertificateRecord();
        record.setSubject(new X500Principal("CN=Somebody"));
        record.setAttachment(Integer.valueOf(7));
        // Valid from one day ago until one day ahead (86,400,000 ms each way), so the dates are
        // current and only the signature is at fault.
        record.setValidFrom(new Date(System.currentTimeMillis() - 86_400_000L));
        record.setValidUntil(new Date(System.currentTimeMillis() + 86_400_000L));
        Properties licence = new Properties();
        licence.setProperty("payload", BeanCodec.encode(record));
        // Zero bytes of exactly the length a signature from this key has, so the mismatch comes
        // from the content and not from the size.
        licence.setProperty("signature", Base64.getEncoder().encodeToString(new byte[signatureLength]));
        File file = dir.resolve("licence").toFile();
        try (Writer out = new OutputStreamWriter(Files.newOutputStream(file.toPath()), StandardCharsets.UTF_8)) {
            licence.store(out, null);
        }

        Loader loader = loader();
        assertThrows(SignatureMismatchException.class, () -> loader.load(file));
        // A rejected signature must not leave the decoded record in place.
        assertNull(loader.getRecord());
    }

    @Test
    void payloadIsNotReadBeforeVerification() throws Exception {
        SignedPayload signed = new SignedPayload();
        signed.setPayload(BeanCodec.encode(new CertificateRecord()));
        // The payload is set but never verified, so read must refuse it.
        assertThrows(NotVerifiedException.class, signed::read);
    }
}
