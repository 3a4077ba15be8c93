package com.evdelor;

import java.beans.PropertyChangeEvent;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;

import unnamed.BeanCodec;
import unnamed.ByteDecoder;
import unnamed.LongStringDecoder;
import unnamed.NotVerifiedException;
import unnamed.ReadOnlyException;
import unnamed.SignatureMismatchException;

/**
 * A cryptographically signed data payload.
 * <p>
 * The following properties are defined:
 * <ul>
 * <li>A {@code String} named <em>payload</em>, holding the encoded payload.</li>
 * <li>A {@code String} named <em>signature</em> for the encoded signature itself.</li>
 * <li>A {@code String} named <em>algorithm</em>, representing the signature
 * algorithm used.</li>
 * <li>A {@code String} named <em>status</em>, set when the signature has been
 * verified.</li>
 * </ul>
 */
@SuppressWarnings("serial")
public final class SignedPayload implements Serializable {

    /**
     * Character set used to encode signatures as strings.
     */
    private static final String signatureCharset =
            new LongStringDecoder(new long[] {-5165643939031162410L, 4039295102229057562L}).toString();


    /**
     * {@code status} property value signaling that signature verification has
     * been successful.
     */
    private static final String verifiedMarker = new LongStringDecoder(
            new long[] {2506599974365271538L, -6828809081942201835L, 6083344710743843184L}).toString();


    /**
     * Whether signature has been positively verified.
     */
    private transient boolean verified;


    /**
     * Encoded payload.
     * 
     * @see #getPayload()
     * @see #setPayload(String)
     */
    private String payload;


    /**
     * Encoded signature.
     * 
     * @see #getSignature()
     * @see #setSignature(String)
     */
    private String signature;

    /**
     * Signature algorithm.
     * 
     * @see #getAlgorithm()
     * @see #setAlgorithm(String)
     */
    private String algorithm;

    /**
     * Signature status.
     * 
     * @see #getStatus()
     * @see #setStatus(String)
     */
    private String status;

    /**
     * Verifies the signature and makes the object read-only.
     * <p>
     * <b>Requirement:</b> All of the other properties for this object have already been
     * specified.
     * 
     * @param key the identity key.
     * @param sign a signature object to verify with.
     * @throws NullPointerException if either argument is {@code null}.
     * @throws InvalidKeyException
     * @throws SignatureException
     * @throws SignatureMismatchException unable to verify the signature.
     * @throws ReadOnlyException object has already been verified.
     * @synchronized
     */
    public final synchronized void verify(final PublicKey key, final Signature sign)
            throws InvalidKeyException, SignatureException, SignatureMismatchException, ReadOnlyException {
        // The key is checked before anything else, so a null key fails here and not later inside
        // initVerify.
        if (key == null) {
            throw new NullPointerException(new LongStringDecoder(
                    new long[] {2115746397607424174L, -8285936854479983417L, 3896921378877170175L}).toString());
        }
        if (sign == null) {
            throw new NullPointerException(new LongStringDecoder(new long[] {-5256579774436821883L,
                    -1620945890618240834L, 4642749252470961022L, 2203669801322211228L}).toString());
        }
        // The event is built before the read-only check so the ReadOnlyException can carry the old
        // verified value and the attempted true.
        final PropertyChangeEvent event = new PropertyChangeEvent(this,
                new LongStringDecoder(new long[] {-7496544363412002426L, 8749868608511165721L}).toString(),
                verified, true);
        // A second verify on the same object is rejected, so the verified state is reached at most
        // once per object.
        if (verified) {
            throw new ReadOnlyException(event);
        }
        // The signature bytes come from getSignature() in signatureCharset and are passed through
        // ByteDecoder before the check. The payload is signed as its UTF-8 bytes, so both sides
        // must agree on that encoding.
        try {
            final byte[] payload = getPayload().getBytes("UTF-8");
            sign.initVerify(key);
            sign.update(payload);
            if (!sign.verify(ByteDecoder.decode(getSignature().getBytes(SignedPayload.signatureCharset)))) {
                // A mismatch leaves verified false and algorithm and status unchanged, so the
                // caller may fix the properties and try again.
                throw new SignatureMismatchException();
            }
            // These setters must run before verified is set, because afterwards they throw
            // ReadOnlyException. Status is only set to verifiedMarker when the check succeeds.
            this.setAlgorithm(sign.getAlgorithm());
            this.setStatus(SignedPayload.verifiedMarker);
        } catch (final UnsupportedEncodingException uee) {
            // Every Java platform is required to support UTF-8, so this branch is not expected to
            // be reached for the payload encoding.
            throw new AssertionError(uee);
        }
        // Set last, so any exception above leaves the object writable. From here on every setter
        // that gets a different reference throws.
        this.verified = true;
    }


    /**
     * Reads the payload by decoding it.
     * 
     * @return the decoded object.
     * @throws NotVerifiedException signature has not been verified.
     */
    public final Object read() {
        // Decoding is refused until verify has succeeded. The flag is transient, so a deserialized
        // copy must be verified again before it can be read.
        if (!this.verified) {
            throw new NotVerifiedException();
        }
        return BeanCodec.decode(getPayload());
    }

    /**
     * Queries payload.
     * 
     * @return encoded content of payload.
     */
    public final String getPayload() {
        return payload;
    }

    /**
     * Updates payload.
     * 
     * @param payload encoded content for new payload.
     * @throws ReadOnlyException object is in a read-only state.
     * @synchronized
     */
    public final synchronized void setPayload(final String payload) throws ReadOnlyException {
        // This is a reference comparison, not equals. Passing the very same reference returns
        // early, even when the object is already verified.
        if (payload == this.payload) {
            return;
        }
        // The old and new values are captured so the ReadOnlyException can describe the rejected
        // change.
        final PropertyChangeEvent event = new PropertyChangeEvent(this,
                new LongStringDecoder(new long[] {-495349228770383781L, 3996866366140220010L}).toString(),
                getPayload(), payload);
        if (verified) {
            throw new ReadOnlyException(event);
        }
        this.payload = payload;
    }

    /**
     * Queries signature.
     * 
     * @return encoded signature.
     */
    public final String getSignature() {
        return signature;
    }

    /**
     * Updates signature.
     * 
     * @param signature encoded signature.
     * @throws ReadOnlyException object is in a read-only state.
     * @synchronized
     */
    public final synchronized void setSignature(final String signature) throws ReadOnlyException {
        // This is a reference comparison. The same reference is a no-op and never throws, even
        // after verification.
        if (signature == this.signature) {
            return;
        }
        final PropertyChangeEvent event = new PropertyChangeEvent(this,
                new LongStringDecoder(new long[] {-9082525800270709720L, -1969734480278525874L}).toString(),
                getSignature(), signature);
        if (verified) {
            throw new ReadOnlyException(event);
        }
        this.signature = signature;
    }


    /**
     * Queries signature algorithm used.
     * 
     * @return signature algorithm.
     */
    public final String getAlgorithm() {
        return algorithm;
    }

    /**
     * Sets signature algorithm.
     * 
     * @param algorithm the new algorithm.
     * @throws ReadOnlyException object is in a read-only state.
     * @synchronized
     */
    public final synchronized void setAlgorithm(final String algorithm) throws ReadOnlyException {
        // This is a reference comparison. The verify method reaches this path with
        // sign.getAlgorithm() while verified is still false.
        if (algorithm == this.algorithm) {
            return;
        }
        final PropertyChangeEvent event = new PropertyChangeEvent(this,
                new LongStringDecoder(new long[] {7807461241304107364L, 5359133786046304118L}).toString(),
                getAlgorithm(), algorithm);
        if (verified) {
            throw new ReadOnlyException(event);
        }
        this.algorithm = algorithm;
    }

    /**
     * Queries status.
     * 
     * @return verification status.
     */
    public final String getStatus() {
        return status;
    }

    /**
     * Sets status.
     * 
     * @param status the new status.
     * @throws ReadOnlyException object is in a read-only state.
     * @synchronized
     */
    public final synchronized void setStatus(final String status) throws ReadOnlyException {
        // This is a reference comparison. Once verified is true, status stays at the value verify
        // stored.
        if (status == this.status) {
            return;
        }
        final PropertyChangeEvent event = new PropertyChangeEvent(this,
                new LongStringDecoder(new long[] {3489116671007487606L, -7247269594555185204L}).toString(),
                getStatus(), status);
        if (verified) {
            throw new ReadOnlyException(event);
        }
        this.status = status;
    }
}
